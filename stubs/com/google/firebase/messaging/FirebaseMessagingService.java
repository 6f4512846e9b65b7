// Stands in for Firebase's FirebaseMessagingService; a plain Service: a start whose intent has extras delivers them as
// a message to a(a_2) (onMessageReceived).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            a(new a_2(intent.getExtras()));
        }
        return START_NOT_STICKY;
    }

    public void a(a_2 message) {
    }
}
