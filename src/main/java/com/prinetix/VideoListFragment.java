package com.prinetix;

public class VideoListFragment extends android.support.v4.a.h {

    public void stopRefresh() {
    }
}
