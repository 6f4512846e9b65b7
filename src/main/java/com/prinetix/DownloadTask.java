/*
 * Downloads one URL on a background thread into savePath, naming the file after the URL's last
 * path segment plus .tmp, and reports percent progress. On the main thread it then renames the
 * file and notifies a listener with the task's id. doInBackground delegates to download,
 * onProgressUpdate to updateProgress and onPostExecute to finish, so the listeners set through the
 * three setters are only read on the main thread, and any of them may be null.
 */
package com.prinetix;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

public class DownloadTask extends AsyncTask<Void, Long, Boolean> {
    public String url;
    public String savePath;
    /**
     * Not used by the download itself; it is only passed back to the listeners so callers can tell
     * tasks apart.
     */
    public int id;
    ProgressListener progressListener;
    FailureListener failureListener;
    CompletionListener completionListener;
    File tempFile;

    public DownloadTask(int id, String url, String savePath) {
        this.id = id;
        this.url = url;
        this.savePath = savePath;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return download(voids);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        finish(result);
    }

    @Override
    protected void onProgressUpdate(Long... progress) {
        updateProgress(progress);
    }

    protected Boolean download(Void... voids) {
        a.e call = new a.w.a_2()
                .a(10L, TimeUnit.SECONDS)
                .c(10L, TimeUnit.SECONDS)
                .b(30L, TimeUnit.SECONDS)
                .a()
                .a(new a.z.a_2()
                        .a(url)
                        .a()
                        .b());


        // try-with-resources closes the response. Any IOException, from the call or from the file,
        // is logged and turns into a false result.
        try (a.ab response = call.a()) {
            if (response.b() == HttpURLConnection.HTTP_OK) {
                // For a url ending in /files/ep1.mp3 this is ep1.mp3.tmp inside savePath; finish
                // derives the same name when it renames the file.
                tempFile = new File(savePath, url.substring(url.lastIndexOf("/") + 1, url.length()) + ".tmp");
                long length = response.e().a();
                b.e input = response.e().b();

                try (b.d output = b.l.a(b.l.b(tempFile))) {
                    long total = 0;
                    long count;
                    b.c buffer = output.c();
                    // Each pass reads up to 8192 bytes, and -1 marks the end of the body.
                    while ((count = input.a(buffer, 8192)) != -1) {
                        output.e();
                        // With length 2000 and total 500, the published value is 100*500/2000 =
                        // 25; multiplying before dividing keeps small fractions from rounding down
                        // to zero.
                        total += count;
                        if (length > 0) // unknown (-1) when the answer is chunked
                            publishProgress(100L * total / length);
                    }
                }
            }

           // Any status other than HTTP_OK yields false, and in that case no temp file is created.
           return response.b() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }

    public void setCompletionListener(CompletionListener c) {
        this.completionListener = c;
    }

    public void setFailureListener(FailureListener c) {
        this.failureListener = c;
    }

    public void setProgressListener(ProgressListener c) {
        this.progressListener = c;
    }

    /**
     * The rename from .tmp to the final name happens only when a completion listener is set. A
     * false result reaches only the failure listener.
     */
    protected void finish(Boolean result) {
        if (result) {
            if (completionListener != null) {
                File tempFile = new File(savePath, url.substring(url.lastIndexOf("/") + 1, url.length()) + ".tmp");
                File file = new File(savePath, url.substring(url.lastIndexOf("/") + 1, url.length()));
                if (tempFile.exists()) {
                    tempFile.renameTo(file);
                }
                completionListener.onComplete(id);
            }
        } else {
            if (failureListener != null) {
                failureListener.onFailure(id);
            }
        }
    }

    protected void updateProgress(Long... progress) {
        if (progressListener != null) {
            // intValue truncates the percent, which is then widened to the float parameter, so 25
            // arrives as 25.0.
            progressListener.onProgress(progress[0].intValue(), id);
        }
    }

     interface ProgressListener {
        void onProgress(float progress, int id);
    }

     interface CompletionListener {
        void onComplete(int id);
    }

     interface FailureListener {
        void onFailure(int id);
    }
}
