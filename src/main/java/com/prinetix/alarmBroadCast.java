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

        Long alarmTime = Long.valueOf(0);
        SharedPreferences settings = context.getSharedPreferences("settings", 0);


        double latitude = Double.parseDouble(settings.getString("strLatitude", "35.6969331"));
        double longitude = Double.parseDouble(settings.getString("strLongitude", "51.2796076"));


        settings.getString("nameCity", "تهران");


        TimeZone tz = Calendar.getInstance(TimeZone.getTimeZone(settings.getString("strTimeZone", "Asia/Tehran"))).getTimeZone();
        int utcTime = tz.getRawOffset();

        if (tz.inDaylightTime(new Date())) {
            utcTime = utcTime + tz.getDSTSavings();
        }

        double timezone = Double.parseDouble(
                (utcTime / 1000) / 60 / 60 + "." + Math.abs((((utcTime / 1000) / 60) % 60) * 100 / 60));


        PrayerCalculator prayerCalculator = PrayerCalculator.create(latitude, longitude, timezone, context);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        ArrayList<String> timestemp = prayerCalculator.getPrayerTimes(now, latitude, longitude, timezone);

        boolean setA = false;
        for (int i = 0; i < timestemp.size(); i++) {
            int hours = Integer.parseInt(timestemp.get(i).substring(0, timestemp.get(i).indexOf(":")));
            int min = Integer.parseInt(timestemp.get(i).substring(timestemp.get(i).indexOf(":") + 1));

            Calendar c = Calendar.getInstance();
            now.setTimeInMillis(System.currentTimeMillis());
            c.set(Calendar.HOUR_OF_DAY, hours);
            c.set(Calendar.MINUTE, min);
            c.set(Calendar.SECOND, 0);

            if (!setA && i != 1 && i != 5) {
                if (c.getTimeInMillis() > System.currentTimeMillis()) {
                    alarmTime = c.getTimeInMillis();
                    setA = true;
                }
            }
        }

        // no time left today: use the first time of tomorrow
        if (setA == false) {
            now = Calendar.getInstance();

            now.setTimeInMillis(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
            prayerCalculator.getPrayerTimes(now, latitude, longitude, timezone);
            ArrayList<String> timestemp2 = prayerCalculator.getPrayerTimes(now, latitude, longitude, timezone);
            int hours = Integer.parseInt(timestemp2.get(0).substring(0, timestemp2.get(0).indexOf(":")));
            int min = Integer.parseInt(timestemp2.get(0).substring(timestemp2.get(0).indexOf(":") + 1));

            now.set(Calendar.HOUR_OF_DAY, hours);
            now.set(Calendar.MINUTE, min);
            now.set(Calendar.SECOND, 0);
            alarmTime = now.getTimeInMillis();
        }


        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent myIntent = new Intent(context, alarmBroadCast.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, 0);
        if (Build.VERSION.SDK_INT > 22)
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        else if (Build.VERSION.SDK_INT > 18) {
            manager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        } else {
            manager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences settings = context.getSharedPreferences("settings", 0);
        if (settings.getBoolean("notification_pray", false)) {
            Intent serviceIntent = new Intent(context, prayService.class);
            serviceIntent.setAction(prayService.actionStartForeground);
            context.startService(serviceIntent);
        }

        scheduleAlarm(context);
    }
}
