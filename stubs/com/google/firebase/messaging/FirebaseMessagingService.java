// Stands in for Firebase's FirebaseMessagingService; a plain Service: a start whose intent has extras delivers them as
// a message to a(a_2) (onMessageReceived); as Google Play services does, the same message also reaches the app's
// receivers of com.google.android.c2dm.intent.RECEIVE as a broadcast.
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
            sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(getPackageName()).putExtras(intent.getExtras()));
            a(new a_2(intent.getExtras()));
        }
        return START_NOT_STICKY;
    }

    public void a(a_2 message) {
    }
}
