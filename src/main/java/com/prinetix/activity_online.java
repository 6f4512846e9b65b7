/*
 * Activity with no logic of its own: it only shows the activity_online layout.
 */
package com.prinetix;

import android.os.Bundle;

public class activity_online extends android.support.v7.app.c {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online);
    }
}
