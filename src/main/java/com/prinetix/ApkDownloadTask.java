/*
 * Downloads a file from a URL into the external storage root and shows the percentage in a
 * horizontal progress dialog. The dialog is shown before the background copy, fed from published
 * percentages, and dismissed when the result arrives. A non-null path is handed to the package
 * installer. A null path shows the network-problem toast instead.
 */
package com.prinetix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloadTask extends AsyncTask<Void, Integer, String> {
    Activity activity;
    ProgressDialog progressDialog;
    String url;

    public ApkDownloadTask(Activity activity, ProgressDialog progressDialog, String url) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    // the apk's path in external storage, or null when the download fails
    @Override
    protected String doInBackground(Void... voids) {
        // The name is everything after the last slash: ".../app-2.apk" saves as "app-2.apk", and
        // any query text stays part of the name.
        File file = new File(Environment.getExternalStorageDirectory(), url.substring(url.lastIndexOf("/") + 1));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int length = connection.getContentLength();
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long total = 0;
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                    total += count;
                    if (length > 0) // unknown (-1) when the answer is chunked
                        publishProgress((int) (100 * total / length));
                }
            } finally {
                // Closed in finally, so a read or write error mid-copy still closes the streams
                // before the catch returns null.
                output.close();
                input.close();
            }
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(String path) {
        progressDialog.dismiss();
        if (path != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, activity.getString(R.string.net_problem), Toast.LENGTH_LONG).show();
        }
    }
}
