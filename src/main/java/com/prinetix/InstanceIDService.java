/*
 * When a new token arrives, stores it as fcm_id with fcm_status false in the settings preferences,
 * commits, and then passes it with an endpoint URL to ServerConfig.registerDevice.
 */
package com.prinetix;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class InstanceIDService extends FirebaseInstanceIdService {


    @Override
    public void a() {
        String token = FirebaseInstanceId.a().c();

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("fcm_id", token);
        editor.putBoolean("fcm_status", false);

        editor.commit();


        // The endpoint path is appended with no separator, so the value from loadHostUrl must end
        // with a slash.
        ServerConfig.registerDevice(getApplicationContext(), token, ServerConfig.loadHostUrl(getApplicationContext()) + "firebase/fire_add_token.php");

    }


}
