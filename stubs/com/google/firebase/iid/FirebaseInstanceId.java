// Stands in for Firebase's FirebaseInstanceId; a plain stand-in: c() (getToken) is a random UUID made once, kept in
// SharedPreferences "firebase" once FirebaseInstanceIdService has given the application context.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    static Context context;
    private static String token;

    public static FirebaseInstanceId a() {
        return INSTANCE;
    }

    public synchronized String c() {
        SharedPreferences p = context == null ? null : context.getSharedPreferences("firebase", Context.MODE_PRIVATE);
        if (token == null && p != null) {
            token = p.getString("token", null);
        }
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        if (p != null) {
            p.edit().putString("token", token).apply();
        }
        return token;
    }
}
