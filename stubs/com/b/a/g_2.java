// Stands in for Glide (obfuscated com.b.a.g); hands on to com.bumptech.glide 3.7.0. Glide.with() goes through its
// RequestManagerRetriever, which needs the absent android.support.v4 classes, so one application-wide RequestManager is made here.
package com.b.a;

import android.app.Activity;
import android.content.Context;
import com.bumptech.glide.RequestManager;
import java.util.Collections;

public class g_2 {
    private static RequestManager manager;
    private static Context app;

    public static j a(Activity a) {
        return b(a);
    }

    public static synchronized j b(Context c) {
        if (manager == null || app != c.getApplicationContext()) {
            app = c.getApplicationContext();
            manager = new RequestManager(app, listener -> { }, Collections::emptySet);
        }
        return new j(manager);
    }
}
