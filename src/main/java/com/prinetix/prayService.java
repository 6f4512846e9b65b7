/*
 * Foreground service that, when created, checks whether now is within ten minutes of a time from
 * PrayerCalculator for the saved location. If so, it shows a notification and plays the raw
 * resource adan once; otherwise it schedules the next alarm and stops. Location and zone come from
 * the settings preferences. The mediaPlayer field is shared by the callbacks: completion or an
 * error ends the service, and onDestroy releases the player. The notification's stop button sends
 * actionStopForeground back to onStartCommand.
 */
package com.prinetix;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class prayService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    /**
     * Apart from the stop action, these strings equal radioService's; the Intents here name their
     * target class, so the shared strings are still routed apart.
     */
    public static String actionMain = "com.kalemeh.customnotification.action.main";
    public static String actionPrev = "com.kalemeh.customnotification.action.prev";
    public static String actionPlay = "com.kalemeh.customnotification.action.play";
    public static String actionNext = "com.kalemeh.customnotification.action.next";
    public static String actionStartForeground = "com.kalemeh.customnotification.action.startforeground";
    public static String actionStopForeground = "com.kalemeh.customnotification.action.stopforeground";

    MediaPlayer mediaPlayer;
    private final IBinder binder = new PrayServiceBinder();

    public class PrayServiceBinder extends Binder {
    }
    /**
     * Needs mediaPlayer already created. It registers this service for the prepared, completion
     * and error callbacks, and holds a partial wake lock so the CPU keeps running during playback
     * with the screen off.
     */
    public void  configurePlayer(){
        mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }


public void showPrayNotification(Context context){
    Intent notificationIntent = new Intent(this, MainActivity.class);
    notificationIntent.setAction(actionMain);
    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
            Intent.FLAG_ACTIVITY_CLEAR_TASK);

    // FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent. The NEW_TASK and
    // CLEAR_TASK flags make a tap open MainActivity in a fresh task.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
            notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    RemoteViews notificationView = new RemoteViews(this.getPackageName(),
            R.layout.notifaction_pray);

    Intent stopIntent = new Intent(this, prayService.class);
    stopIntent.setAction(prayService.actionStopForeground);
    PendingIntent pendingStopIntent = PendingIntent.getService(this, 0,
            stopIntent, 0);
    notificationView.setOnClickPendingIntent(R.id.notification_btnStop, pendingStopIntent);

    SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);

    // Coordinates are stored as strings; a stored value that is not a number makes parseDouble
    // throw, and the defaults apply only when the key is absent.
    double latitude = Double.parseDouble(prefs.getString("strLatitude", "35.6969331"));
    double longitude = Double.parseDouble(prefs.getString("strLongitude", "51.2796076"));
    String cityName = prefs.getString("nameCity", "تهران");

    String timeZoneId = prefs.getString("strTimeZone", "Asia/Tehran");
    // An unknown id yields GMT, and DST savings are added only when today falls in daylight time.
    // Example: a raw +05:45 zone gives 5 and 75, which parse as 5.75.
    TimeZone tz = TimeZone.getTimeZone(timeZoneId);
    int offsetInMillis = tz.getRawOffset();
    if (tz.inDaylightTime(new Date())) {
        offsetInMillis += tz.getDSTSavings();
    }
    // Offset in hours as "hours.fraction", e.g. 3.50 for +03:30, -3.50 for -03:30
    double timeZone =  Double.parseDouble(offsetInMillis / 1000 / 60 / 60 + "." + Math.abs(offsetInMillis / 1000 / 60 % 60 * 100 / 60));


    PrayerCalculator prayerCalculator = PrayerCalculator.create(latitude, longitude, timeZone, getApplicationContext());
    Date date = new Date();
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);

    // Times and names are parallel lists indexed alike; each time must be H:mm or HH:mm text, or
    // the parsing below throws.
    ArrayList<String> prayerTimes = prayerCalculator.getPrayerTimes(cal, latitude, longitude, timeZone);
    ArrayList<String> prayerNames = prayerCalculator.getPrayerNames();
    boolean show = false;
    // Notify when now is within ten minutes of a listed time; entries 1 and 5 are skipped
    for(int i = 0 ; i< prayerTimes.size() ; i++){
        int hours = Integer.parseInt(prayerTimes.get(i).substring(0, prayerTimes.get(i).indexOf(":")));
        int minutes =Integer.parseInt(prayerTimes.get(i).substring(prayerTimes.get(i).indexOf(":") + 1));
        // Today's date with the listed hour and minute in the device's default zone, with seconds
        // zeroed.
        Date prayerTime = new Date(System.currentTimeMillis());
        prayerTime.setHours(hours);
        prayerTime.setMinutes(minutes);
        prayerTime.setSeconds(0);

        if(i != 1 && i != 5 ) {
            if (prayerTime.getTime() + (1000 * 60 * 10) >= System.currentTimeMillis() && prayerTime.getTime() - (1000 * 60 * 10) <= System.currentTimeMillis()) {
                // If several entries match, each overwrites the notification text, so the last
                // matching entry is the one that shows.
                show = true;
                String msg = prayerNames.get(i) + getString(R.string.witch_time) + cityName + " " + prayerTimes.get(i);
                notificationView.setTextViewText(R.id.notification_btnStop_txtStatus, "نور");
                notificationView.setTextViewText(R.id.notification_btnStop_txtStatus2, msg);
            }
        }
    }

        if (show) {
            android.support.v4.a.ab.c notificationBuilder = new android.support.v4.a.ab.c(getApplicationContext())
                    .a(R.drawable.ic_mosque)
                    .a("اذان")
                    .a(notificationView)
                    .a(true)
                    .a(pendingIntent);

            // MediaPlayer.create returns an already prepared player, so start can follow directly
            // and onPrepared has nothing to do.
            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.adan);
            configurePlayer();
            mediaPlayer.setLooping(false); // Set looping
            mediaPlayer.setVolume(100, 100);
            mediaPlayer.start();
            // Id 1 is also used by radioService's foreground notification.
            startForeground(1,
                    notificationBuilder.a());
        } else {
            alarmBroadCast.scheduleAlarm(getApplicationContext());
            // nothing to play: the next alarm creates the service anew
            stopSelf();
        }
}

@Override
public IBinder onBind(Intent intent) {
    // Binding returns a Binder subclass that exposes no methods.
    return binder;
}

@Override
public void onCompletion(MediaPlayer mediaPlayer) {
    // Runs once the clip ends; stopping the service leads to onDestroy, which releases the player.
    stopForeground(true);
    stopSelf();
}

@Override
public void onCreate(){
    super.onCreate();
    showPrayNotification(getApplicationContext());
}

@Override
public void onDestroy(){
    super.onDestroy();
    // Null when the service was created outside the ten-minute window, since only the show branch
    // creates a player.
    if (mediaPlayer != null)
        mediaPlayer.release();
    stopForeground(true);
    stopSelf();
}

@Override
public boolean onError(MediaPlayer mp, int what, int extra) {
    stopForeground(true);
    stopSelf();
    // Returning false makes MediaPlayer also invoke onCompletion, so both paths end in
    // stopForeground and stopSelf.
    return false;
}

@Override
public void onPrepared(MediaPlayer mediaPlayer) {

}

@Override
public int onStartCommand(Intent intent, int flags, int startId) {

    // A null intent arrives when the system restarts this START_STICKY service, after onCreate has
    // already re-run the check. Previous, play and next are only logged.
    if (intent != null) {
        if (!intent.getAction().equals(actionStartForeground)) {
            if (intent.getAction().equals(actionPrev)) {
                Log.i(prayService.class.getSimpleName(), "Clicked Previous");
            } else if (intent.getAction().equals(actionPlay)) {
                Log.i(prayService.class.getSimpleName(), "Clicked Play");
            } else if (intent.getAction().equals(actionNext)) {
                Log.i(prayService.class.getSimpleName(), "Clicked Next");
            } else if (intent.getAction().equals(actionStopForeground)) {
                Log.i(prayService.class.getSimpleName(), "Received Stop Foreground Intent");
                // The player is only stopped here; it is released in onDestroy after stopSelf.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
                stopForeground(true);
                stopSelf();
            }
        }
    }

    return Service.START_STICKY;
}

@Override
public void onTaskRemoved(Intent rootIntent) {
    super.onTaskRemoved(rootIntent);
    stopForeground(true);
    // Removing the app's task from recents also ends the service and its playback.
    stopSelf();
}

@Override
public boolean onUnbind(Intent intent) {
    mediaPlayer.stop();
    mediaPlayer.release();
    return false;
}
}
