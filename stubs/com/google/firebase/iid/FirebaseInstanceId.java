// Stands in for Firebase's FirebaseInstanceId; a plain stand-in: c() (getToken) is a random UUID made once, kept in
// SharedPreferences "firebase". As the real library does, the first token made starts the app's INSTANCE_ID_EVENT
// service (its token refresh): see FirebaseApp.getApps.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    static Context context;

    public static FirebaseInstanceId a() {
        return INSTANCE;
    }

    public synchronized String c() {
        SharedPreferences p = context.getSharedPreferences("firebase", Context.MODE_PRIVATE);
        if (!p.contains("token")) {
            p.edit().putString("token", UUID.randomUUID().toString()).commit();
        }
        return p.getString("token", null);
    }

    // the library sees the app: with no token kept yet it makes one and starts the app's token refresh
    public static void start(Context c) {
        context = c.getApplicationContext();
        if (!context.getSharedPreferences("firebase", Context.MODE_PRIVATE).contains("token")) {
            INSTANCE.c();
            Intent refresh = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(context.getPackageName());
            context.startService(refresh.setClassName(context, context.getPackageManager().resolveService(refresh, 0).serviceInfo.name));
        }
    }
}
