package com.prinetix;

public class SatelliteListFragment extends android.support.v4.a.h {

    public void loadSatellites() {
    }
}
