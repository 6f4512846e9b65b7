/*
 * Sets the activity_upload layout when created, then passes a new SendUploadFragment and its frame
 * id to a chained call.
 */
package com.prinetix;

import android.os.Bundle;

public class activity_upload extends android.support.v7.app.c {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        e().a().b(R.id.activity_upload_frame, new SendUploadFragment()).c();
    }
}
