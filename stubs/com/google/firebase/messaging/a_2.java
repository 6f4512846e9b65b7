// Stands in for Firebase's RemoteMessage (obfuscated ...messaging.a); a plain stand-in built from an intent's extras:
// a() the data (keys not starting "gcm."), b() the notification ("gcm.notification.*" keys) or null.
package com.google.firebase.messaging;

import android.os.Bundle;
import java.util.LinkedHashMap;
import java.util.Map;

public class a_2 {
    private final Map<String, String> data = new LinkedHashMap<>();
    private final Map<String, String> gcm = new LinkedHashMap<>();

    public a_2(Bundle extras) {
        for (String k : extras.keySet()) {
            Object v = extras.get(k);
            (k.startsWith("gcm.") ? gcm : data).put(k, v == null ? null : v.toString());
        }
    }

    public Map<String, String> a() {
        return data;
    }

    public Notification b() {
        for (String k : gcm.keySet()) {
            if (k.startsWith("gcm.notification.")) {
                return new Notification();
            }
        }
        return null;
    }

    public class Notification {
        public String a() {
            return gcm.get("gcm.notification.title");
        }

        public String b() {
            return gcm.get("gcm.notification.body");
        }

        public String c() {
            return gcm.get("gcm.notification.click_action");
        }
    }
}
