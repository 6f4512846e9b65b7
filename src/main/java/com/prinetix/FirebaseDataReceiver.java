/*
 * Scans every extra of an incoming push broadcast and logs each key with its value. It keeps the
 * value stored under gcm.notification.body, and only when a push_normal key is also present does
 * it save that body as msg in the private settings preferences.
 */
package com.prinetix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * دریافت دیتا از فایربیس و بازنخش دیتا به برنامه
 */

public class FirebaseDataReceiver extends android.support.v4.b.e {

    @Override
    public void onReceive(Context context, Intent intent) {
        String data = "";

        boolean normalPush = false;
        for (String key : intent.getExtras().keySet()) {
            String value = intent.getExtras().get(key).toString();

            Log.e("" + key, " " + value);
            if (key.equals("gcm.notification.body"))
                data = value;
            if (key.equals("push_normal")) {
                normalPush = true;
            }
        }
        if (normalPush) {
            SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("msg",data);
            // commit writes synchronously, so the message is stored before onReceive returns.
            editor.commit();
        }


    }
}
