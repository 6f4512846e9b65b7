// Stands in for Firebase's FirebaseInstanceIdService; a plain Service: each start is a token refresh, a() (onTokenRefresh).
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FirebaseInstanceId.context = getApplicationContext();
        a();
        return START_NOT_STICKY;
    }

    public void a() {
    }
}
