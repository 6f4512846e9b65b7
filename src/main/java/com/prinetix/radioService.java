/*
 * Foreground service that owns no player: it only keeps a notification with a stop button.
 * Playback lives in the static VideoPlayerFragment.videoView. onCreate posts the notification.
 * actionStopForeground tears that view down and stops the service, while onUnbind does the same
 * teardown without stopping it.
 */
package com.prinetix;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class radioService extends Service {



    public static String actionMain = "com.kalemeh.customnotification.action.main";
    public static String actionPrev = "com.kalemeh.customnotification.action.prev";
    public static String actionPlay = "com.kalemeh.customnotification.action.play";
    public static String actionNext = "com.kalemeh.customnotification.action.next";

    public static String actionStartForeground = "com.kalemeh.customnotification.action.startforeground";
    /**
     * Differs from prayService's stop string, while the remaining action strings are identical to
     * prayService's.
     */
    public static String actionStopForeground = "radio.stopforeground";





    private final IBinder binder = new RadioServiceBinder();

    public class RadioServiceBinder extends Binder {
    }

    /**
     * Reuses the notification layout of the prayer service with fixed text; the context argument
     * is used only for the activity PendingIntent.
     */
    public void showRadioNotification(Context context) {

        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setAction(actionMain);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews notificationView = new RemoteViews(this.getPackageName(),
                R.layout.notifaction_pray);


        Intent stopIntent = new Intent(this, radioService.class);
        stopIntent.setAction(actionStopForeground);
        // Request code 0 and no flags: a later call gets back any matching existing PendingIntent
        // unchanged.
        PendingIntent pendingStopIntent = PendingIntent.getService(this, 0,
                stopIntent, 0);
        notificationView.setOnClickPendingIntent(R.id.notification_btnStop, pendingStopIntent);

        notificationView.setTextViewText(R.id.notification_btnStop_txtStatus,"رادیو نور");
        notificationView.setTextViewText(R.id.notification_btnStop_txtStatus2,"برای خاموش کردن رادیو کلیک کنید");
        android.support.v4.a.ab.c notificationBuilder = new android.support.v4.a.ab.c(getApplicationContext())
                .a(R.mipmap.ic_launcher)
                .a("رادیو")
                .a(notificationView)
                .a(true)
                .a(pendingIntent);
        // Id 1 matches prayService's notification id; the service becomes foreground as soon as it
        // is created.
        startForeground(1,
                notificationBuilder.a());

    }


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
       showRadioNotification(getApplicationContext());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            // A null intent comes from a START_STICKY restart and is ignored; previous, play and
            // next are only logged.
            if (!intent.getAction().equals(actionStartForeground)) {
                if (intent.getAction().equals(actionPrev)) {
                    Log.i(radioService.class.getSimpleName(), "Clicked Previous");
                } else if (intent.getAction().equals(actionPlay)) {
                    Log.i(radioService.class.getSimpleName(), "Clicked Play");
                } else if (intent.getAction().equals(actionNext)) {
                    Log.i(radioService.class.getSimpleName(), "Clicked Next");
                } else if (intent.getAction().equals(actionStopForeground)) {
                    Log.i(radioService.class.getSimpleName(), "Received Stop Foreground Intent");
                    // Teardown depends on the static VideoPlayerFragment.videoView; when it is
                    // null nothing is stopped, and the service still stops.
                    if (VideoPlayerFragment.videoView != null) {
                        VideoPlayerFragment.videoView.stopPlayback();
                        VideoPlayerFragment.videoView.release(true);
                        VideoPlayerFragment.videoView.stopBackgroundPlay();
                        IjkMediaPlayer.native_profileEnd();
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
        // Ends the notification and the service when the task is removed, but playback is not torn
        // down here.
        stopForeground(true);
        stopSelf();
    }


    @Override
    public boolean onUnbind(Intent intent) {
        // Same teardown as the stop action, but the service keeps running with its notification
        // until stopped.
        if(VideoPlayerFragment.videoView !=null) {

            VideoPlayerFragment.videoView.stopPlayback();
            VideoPlayerFragment.videoView.release(true);
            VideoPlayerFragment.videoView.stopBackgroundPlay();
            IjkMediaPlayer.native_profileEnd();

        }
        return false;
    }




}
