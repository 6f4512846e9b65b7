/*
 * Passes each incoming message's data map to NotificationHelper.handleData first. It then shows a
 * news notification for a push_news key and a normal one for a push_normal key, so a message
 * carrying both keys produces both notifications.
 */
package com.prinetix;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MessagingService extends FirebaseMessagingService {
    @Override
    public void a(com.google.firebase.messaging.a_2 message) {
        NotificationHelper.handleData(getApplicationContext(), message.a());
        // Keys and values are read at the same index of keySet and values. For push_news that
        // value is passed on, while push_normal passes message.b().c() instead.
        for (int i = 0; i < message.a().size(); i++) {
            String key = "" + message.a().keySet().toArray()[i];
            String data = "" + message.a().values().toArray()[i];
            if (key.equals("push_news")) {
                NotificationHelper.showNewsNotification(getApplicationContext(), message.a(), message.b().a(),message.b().b(),data);
            }

            if (key.equals("push_normal")) {
                NotificationHelper.showNormalNotification(getApplicationContext(), message.a(), message.b().a(),message.b().b(),message.b().c());
            }



        }

    }


}
