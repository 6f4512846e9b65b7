package com.prinetix;

public class NewsFragment extends android.support.v4.a.h {

    public void disableRefresh() {
    }

    public void loadNews(String query) {
    }
}
