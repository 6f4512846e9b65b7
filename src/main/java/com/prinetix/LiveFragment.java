package com.prinetix;

public class LiveFragment extends android.support.v4.a.h {

    public void refreshContent() {
    }
}
