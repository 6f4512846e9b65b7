/*
 * Keeps one wake-up alarm pending for the next computed prayer time and fires prayService when it
 * goes off. scheduleAlarm reads the stored coordinates and time zone, gets today's times from
 * PrayerCalculator and takes the earliest future entry, never taking index 1 or 5. If none is left
 * it falls back to tomorrow's first entry. onReceive starts prayService's foreground action only
 * when notification_pray is on, then always calls scheduleAlarm again, so the chain keeps going.
 * Every schedule uses an equal PendingIntent, so a new alarm replaces any pending one.
 */
package com.prinetix;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class alarmBroadCast extends android.support.v4.b.e {

    public static void scheduleAlarm(Context context) {

        long alarmTime = 0;
        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);


        // The values are stored as strings, and the defaults apply when nothing is saved; a stored
        // value that cannot be parsed throws NumberFormatException.
        double latitude = Double.parseDouble(settings.getString("strLatitude", "35.6969331"));
        double longitude = Double.parseDouble(settings.getString("strLongitude", "51.2796076"));


        TimeZone tz = TimeZone.getTimeZone(settings.getString("strTimeZone", "Asia/Tehran"));
        int offsetInMillis = tz.getRawOffset();

        if (tz.inDaylightTime(new Date())) {
            offsetInMillis = offsetInMillis + tz.getDSTSavings();
        }

        // Builds the offset in decimal hours as the text "hours.fraction", where fraction is
        // minutes*100/60. For example, +3:30 (12,600,000 ms) gives 3 and 50, so "3.50" becomes
        // 3.5, while -3:30 gives "-3.50" because Math.abs drops the sign of the minute part.
        double timeZone = Double.parseDouble(
                (offsetInMillis / 1000) / 60 / 60 + "." + Math.abs((((offsetInMillis / 1000) / 60) % 60) * 100 / 60));


        PrayerCalculator prayerCalculator = PrayerCalculator.create(latitude, longitude, timeZone, context);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        ArrayList<String> times = prayerCalculator.getPrayerTimes(now, latitude, longitude, timeZone);

        boolean alarmSet = false;
        for (int i = 0; i < times.size(); i++) {
            // Each entry is split at its colon into hours and minutes and set on today's date with
            // seconds at 0.
            int hours = Integer.parseInt(times.get(i).substring(0, times.get(i).indexOf(":")));
            int minutes = Integer.parseInt(times.get(i).substring(times.get(i).indexOf(":") + 1));

            Calendar prayerTime = Calendar.getInstance();
            prayerTime.set(Calendar.HOUR_OF_DAY, hours);
            prayerTime.set(Calendar.MINUTE, minutes);
            prayerTime.set(Calendar.SECOND, 0);

            // alarmSet locks in the first qualifying future entry, so later entries never
            // overwrite it.
            if (!alarmSet && i != 1 && i != 5) {
                if (prayerTime.getTimeInMillis() > System.currentTimeMillis()) {
                    alarmTime = prayerTime.getTimeInMillis();
                    alarmSet = true;
                }
            }
        }

        // no time left today: use the first time of tomorrow
        if (!alarmSet) {
            now = Calendar.getInstance();

            // Adding 24 hours moves the calendar to tomorrow's date before the hour and minute
            // fields of entry 0 are set.
            now.setTimeInMillis(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
            ArrayList<String> tomorrowTimes = prayerCalculator.getPrayerTimes(now, latitude, longitude, timeZone);
            int hours = Integer.parseInt(tomorrowTimes.get(0).substring(0, tomorrowTimes.get(0).indexOf(":")));
            int minutes = Integer.parseInt(tomorrowTimes.get(0).substring(tomorrowTimes.get(0).indexOf(":") + 1));

            now.set(Calendar.HOUR_OF_DAY, hours);
            now.set(Calendar.MINUTE, minutes);
            now.set(Calendar.SECOND, 0);
            alarmTime = now.getTimeInMillis();
        }


        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, alarmBroadCast.class);
        // With request code 0 and the same explicit intent, each call yields an equal
        // PendingIntent, so AlarmManager replaces the earlier alarm instead of adding one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        // From API 23, setExactAndAllowWhileIdle also fires during Doze; from API 19, set may be
        // inexact, so setExact is used; older versions treat set as exact.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            manager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        } else {
            manager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Notifications are off unless notification_pray has been stored as true.
        if (settings.getBoolean("notification_pray", false)) {
            Intent serviceIntent = new Intent(context, prayService.class);
            serviceIntent.setAction(prayService.actionStartForeground);
            context.startService(serviceIntent);
        }

        // The next alarm is scheduled even when notifications are off, so turning them on later
        // needs no new start.
        scheduleAlarm(context);
    }
}
