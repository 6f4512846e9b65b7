/*
 * Shows notifications that open MainActivity and keeps normal push bodies in the "settings"
 * preferences. News notifications appear only while "notification_news" is on (default on) and
 * carry the news value as an extra. Normal ones carry an action instead. Each kind uses a fixed
 * id, so a new notification replaces the previous one of its kind.
 */
package com.prinetix;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Map;

public class NotificationHelper {

    // as FirebaseDataReceiver: a push_normal's body is kept for MainActivity's next start
    public static void handleData(Context context, Map<String, String> data) {
        String body = data.get("gcm.notification.body");
        // Needs both the push_normal key and a body; a new body overwrites any earlier "msg".
        if (data.containsKey("push_normal") && body != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
            editor.putString("msg", body);
            editor.commit();
        }
    }

    public static void showNewsNotification(Context context, Map<String, String> data, String title, String body, String news) {
        if (context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("notification_news", true)) {
            show(context, 2, title, body, new Intent(context, MainActivity.class).putExtra("news", news));
        }
    }

    public static void showNormalNotification(Context context, Map<String, String> data, String title, String body, String action) {
        show(context, 3, title, body, new Intent(context, MainActivity.class).setAction(action));
    }

    private static void show(Context context, int id, String title, String body, Intent intent) {
        // With CLEAR_TOP, an existing MainActivity in the task gets the intent after the
        // activities above it close.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The id doubles as the request code. FLAG_UPDATE_CURRENT replaces the extras of an
        // existing matching PendingIntent, so a tap opens with the latest news value.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        android.support.v4.a.ab.c notificationBuilder = new android.support.v4.a.ab.c(context)
                .a(R.mipmap.ic_launcher)
                .a(title)
                .b(body)
                .a(pendingIntent);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notificationBuilder.a());
    }
}
