package com.prinetix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

public class ApkDownloadTask extends AsyncTask<Void, Integer, String> {

    public ApkDownloadTask(Activity activity, ProgressDialog progressDialog, String url) {
    }

    @Override
    protected String doInBackground(Void... voids) {
        return null;
    }
}
