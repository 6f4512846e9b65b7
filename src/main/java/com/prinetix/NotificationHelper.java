package com.prinetix;

import android.content.Context;

import java.util.Map;

public class NotificationHelper {

    public static void handleData(Context context, Map<String, String> data) {
    }

    public static void showNewsNotification(Context context, Map<String, String> data, String title, String body, String news) {
    }

    public static void showNormalNotification(Context context, Map<String, String> data, String title, String body, String action) {
    }
}
