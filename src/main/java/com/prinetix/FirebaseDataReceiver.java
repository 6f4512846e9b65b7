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

        boolean find = false;
        for (String key : intent.getExtras().keySet()) {
            String value = intent.getExtras().get(key).toString();

            Log.e("" + key, " " + value);
            if (key.equals("gcm.notification.body"))
                data = value;
            if (key.equals("push_normal")) {
                find = true;
            }
        }
        if (find) {
            SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor spe = sp.edit();
            spe.putString("msg",data);
            spe.commit();
        }


    }
}
