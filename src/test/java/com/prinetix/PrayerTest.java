/*
 * Checks the prayer-time screen, location changes, alarm scheduling and the adhan service
 * prayService, and compares PrayerCalculator with the adhan library. Before each scenario the
 * device clock is set with SystemClock.setCurrentTimeMillis. Most tests take their expected times
 * from PrayerCalculator for the same place and zone, so they check how the app uses the times; the
 * last test checks the numbers themselves. A day's times are seven "HH:mm" strings, indexed 0 to
 * 6: Fajr, sunrise, Dhuhr, Asr, sunset, Maghrib and Isha, the same order as the adhan values
 * compared at the end. Alarms are read from Robolectric's AlarmManager shadow.
 */
package com.prinetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Madhab;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

// the alarm and the adhan service are instrumented so that their System.currentTimeMillis() reads Robolectric's clock
@Config(instrumentedPackages = {"com.prinetix.alarmBroadCast", "com.prinetix.prayService"})
public class PrayerTest extends AppHarness {
    // The location the screen starts with, since the first test expects Tehran's name with
    // tehranToday() times.
    static final double TEHRAN_LAT = 35.6969331, TEHRAN_LNG = 51.2796076;

    static double zone(String id) {
        // Offset in hours at the present instant, daylight saving included; for example 12600000
        // ms for Asia/Tehran gives 3.5.
        return TimeZone.getTimeZone(id).getOffset(new Date().getTime()) / 3600000.0;
    }

    static List<String> times(double lat, double lng, String zone, Calendar day) {
        // Expected times for a place and day, from the app's own calculator given the zone's
        // present offset in hours.
        return PrayerCalculator.create(lat, lng, zone(zone), app()).getPrayerTimes(day, lat, lng, zone(zone));
    }

    static List<String> tehranToday() {
        return times(TEHRAN_LAT, TEHRAN_LNG, "Asia/Tehran", Calendar.getInstance());
    }

    // today (tomorrow with days 1) at an "HH:mm" time plus some minutes, on the device's clock
    static long at(String time, int days, int minutes) {
        // Calendar is lenient, so minutes past 59 or below 0 roll into the hour: at("12:05", 0,
        // -11) sets minute -6, which gives 11:54 today.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
        c.set(Calendar.MINUTE, Integer.parseInt(time.substring(3)) + minutes);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    static long nextAlarmMinute() {
        // Truncates the trigger time to the whole minute, so 12:05:37.250 becomes 12:05:00,
        // matching at(), which has no seconds.
        return alarms().peekNextScheduledAlarm().triggerAtTime / 60000 * 60000;
    }

    static PrayerTimeFragment prayerScreen() {
        // At 00:01 every time of the day is still ahead, so the first alarm is today's Fajr.
        SystemClock.setCurrentTimeMillis(at("00:01", 0, 0));
        MainActivity main = startApp();
        openMenuItem(main, R.string.pray_time);
        return main.prayTimeFragment;
    }

    // the change button's dialog, answered with the given button
    static void changeLocation(PrayerTimeFragment screen, int button) {
        // The negative button opens the manual city list and the positive one the automatic path;
        // waitFor with a true condition just idles the main looper once.
        screen.changeButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        waitFor(() -> true);
    }

    // the list holds the times but Maghrib (index 5); the first rows are on screen
    static void assertShows(PrayerTimeFragment screen, List<String> times) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays out the list
        List<String> listed = new ArrayList<>();
        for (PrayerTime item : screen.prayerTimes)
            listed.add(item.time);
        // Index 5 is left out, and any other order or any missing time fails.
        assertEquals(List.of(times.get(0), times.get(1), times.get(2), times.get(3), times.get(4), times.get(6)), listed);
        // Each shown text is framed by "|", so the Dhuhr time must be the whole text of one view,
        // not part of a longer string.
        String shown = "";
        for (TextView view : texts(screen.getView()))
            shown += view.getText() + "|";
        assertTrue(shown, shown.contains("|" + times.get(2) + "|"));
    }

    @Test
    public void prayerScreenShowsTodaysTimesForTehran() {
        PrayerTimeFragment screen = prayerScreen();
        assertShows(screen, tehranToday());
        assertTrue(screen.cityNameView.getText().toString().endsWith("تهران"));
        assertEquals(3, screen.timeView.getText().toString().split("\n").length); // weekday, Persian and Hijri dates
        // The third row carries the Dhuhr name.
        assertEquals("اذان ظهر", screen.prayerTimes.get(2).name);
    }

    @Test
    public void manualChangeMovesCityTimesAndAlarm() {
        PrayerTimeFragment screen = prayerScreen();
        // Before any change, the next alarm is today's Tehran Fajr.
        assertEquals(at(tehranToday().get(0), 0, 0), nextAlarmMinute());
        changeLocation(screen, DialogInterface.BUTTON_NEGATIVE);
        ManualLocationDialog dialog = (ManualLocationDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) ((FrameLayout) dialog.findViewById(android.R.id.content)).getChildAt(0);
        int cairo = 0;
        // The manual dialog's content holds one ListView of city names; the loop finds Cairo's
        // position by its label.
        while (!list.getItemAtPosition(cairo).equals("قاهره"))
            cairo++;
        // With a null view, the item listener still receives the position and id.
        list.performItemClick(null, cairo, cairo);
        waitFor(() -> !dialog.isShowing());

        // Choosing Cairo saves its zone id and moves the label, the listed times and the next
        // alarm to Cairo's values.
        assertEquals("Africa/Cairo", prefs().getString("strTimeZone", ""));
        assertTrue(screen.cityNameView.getText().toString().endsWith("قاهره"));
        List<String> cairoTimes = times(30.0444, 31.2357, "Africa/Cairo", Calendar.getInstance());
        assertShows(screen, cairoTimes);
        assertEquals(at(cairoTimes.get(0), 0, 0), nextAlarmMinute());
    }

    @Test
    public void automaticChangeAsksPermissionThenSavesTheDeviceLocation() {
        PrayerTimeFragment screen = prayerScreen();
        changeLocation(screen, DialogInterface.BUTTON_POSITIVE);
        // The automatic answer first asks for fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(screen.getActivity()).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf((Application) app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(-33.8688);
        location.setLongitude(151.2093);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        // After the grant, a network last-known location is set and the result is delivered with
        // request code 1001, which opens a LocationDialog.
        screen.getActivity().onRequestPermissionsResult(1001, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        LocationDialog dialog = (LocationDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !dialog.isShowing());

        assertTrue(dialog.locationFound);
        // The location is saved as strings, the zone as the device default and the city name as
        // "lat, lng"; the screen then shows times for those values.
        assertEquals("-33.8688 151.2093", prefs().getString("strLatitude", "") + " " + prefs().getString("strLongitude", ""));
        assertEquals(TimeZone.getDefault().getID(), prefs().getString("strTimeZone", ""));
        assertEquals("-33.8688, 151.2093", prefs().getString("nameCity", ""));
        assertEquals(app().getString(R.string.location_found), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.cityNameView.getText().toString().endsWith("-33.8688, 151.2093"));
        assertShows(screen, times(-33.8688, 151.2093, TimeZone.getDefault().getID(), Calendar.getInstance()));
    }

    @Test
    public void alarmStartsPrayServiceOnlyWhenNotificationPrayIsOn() {
        SystemClock.setCurrentTimeMillis(at("00:01", 0, 0));
        // At 00:01 the first alarm is today's Fajr. Firing it with notification_pray unset starts
        // no service, yet an alarm stays scheduled.
        alarmBroadCast.scheduleAlarm(app());
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        waitFor(() -> true);
        assertNull(shadowOf((Application) app()).getNextStartedService());
        assertNotNull(alarms().peekNextScheduledAlarm());

        // With notification_pray on, the same firing starts prayService with the start-foreground
        // action.
        prefs().edit().putBoolean("notification_pray", true).commit();
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        waitFor(() -> true);
        Intent started = shadowOf((Application) app()).getNextStartedService();
        assertEquals(prayService.class.getName(), started.getComponent().getClassName());
        assertEquals(prayService.actionStartForeground, started.getAction());
    }

    // the adhan is registered so that MediaPlayer.create finds it
    static prayService startPrayService() {
        // Registered as sixty seconds long with no preparation delay; the service is then created
        // and started with startId 1.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.prinetix/" + R.raw.adan), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent(app(), prayService.class).setAction(prayService.actionStartForeground);
        return Robolectric.buildService(prayService.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void prayServiceNearAPrayerTimeShowsItsNotificationPlaysAndStops() {
        // Three minutes after today's Tehran Dhuhr, inside the service's window.
        SystemClock.setCurrentTimeMillis(at(tehranToday().get(2), 0, 3));
        prayService service = startPrayService();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        TextView text = (TextView) notification.contentView.apply(app(), new FrameLayout(app())).findViewById(R.id.notification_btnStop_txtStatus2);
        // The status line names the prayer, the city and its time. The stop action then ends
        // playback, the foreground state and the service.
        assertEquals("اذان ظهر به افق تهران " + tehranToday().get(2), text.getText().toString());
        assertTrue(service.mediaPlayer.isPlaying());

        service.onStartCommand(new Intent(app(), prayService.class).setAction(prayService.actionStopForeground), 0, 2);
        assertFalse(service.mediaPlayer.isPlaying());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void prayServiceShowsOnlyWithinTenMinutesOfATime() {
        String asr = tehranToday().get(3);
        List<Boolean> shown = new ArrayList<>(), stopped = new ArrayList<>();
        // Minutes around Asr: -10 and +10 show the notification and -11 and +11 do not, so the
        // window includes exactly ten minutes each way.
        for (int minutes : new int[]{-11, -10, 10, 11}) {
            SystemClock.setCurrentTimeMillis(at(asr, 0, minutes));
            prayService service = startPrayService();
            shown.add(shadowOf(service).getLastForegroundNotification() != null);
            stopped.add(shadowOf(service).isStoppedBySelf());
        }
        assertEquals(List.of(false, true, true, false), shown);
        assertEquals(List.of(true, false, false, true), stopped);
        // outside the window it only sets the next alarm (Sunset) and stops, so that the alarm creates it anew
        assertEquals(at(tehranToday().get(4), 0, 0), nextAlarmMinute());
    }

    // St. John's is 3:30 (2:30 in summer) behind Greenwich
    @Test
    public void aHalfHourZoneWestOfGreenwichGivesTimesAlarmAndAdhanService() {
        // Place and zone are stored before prayerScreen, so startApp reads them instead of the
        // default.
        prefs().edit().putString("strLatitude", "47.56").putString("strLongitude", "-52.71")
                .putString("nameCity", "St. John's").putString("strTimeZone", "America/St_Johns").commit();
        PrayerTimeFragment screen = prayerScreen();
        // Times, an alarm and a self-stopping service must all come out for an offset of -3.5 or
        // -2.5 hours.
        assertShows(screen, times(47.56, -52.71, "America/St_Johns", Calendar.getInstance()));
        assertNotNull(alarms().peekNextScheduledAlarm());
        assertTrue(shadowOf(startPrayService()).isStoppedBySelf());
    }

    @Test
    public void nextAlarmSkipsMaghribAndPassesToTomorrowsFajrAfterIsha() {
        List<String> today = tehranToday();
        // One minute after sunset (index 4), the next alarm jumps to Isha (index 6), skipping
        // Maghrib.
        SystemClock.setCurrentTimeMillis(at(today.get(4), 0, 1));
        alarmBroadCast.scheduleAlarm(app());
        assertEquals(at(today.get(6), 0, 0), nextAlarmMinute());

        SystemClock.setCurrentTimeMillis(at(today.get(6), 0, 1));
        alarmBroadCast.scheduleAlarm(app());
        // One minute after Isha nothing is left today, so the alarm is tomorrow's Fajr, computed
        // for tomorrow's date and placed a day ahead.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(at(times(TEHRAN_LAT, TEHRAN_LNG, "Asia/Tehran", tomorrow).get(0), 1, 0), nextAlarmMinute());
    }

    @Test
    public void settingsSwitchesPersistAndReschedule() {
        SystemClock.setCurrentTimeMillis(at("00:01", 0, 0));
        MainActivity main = startApp();
        // Pops the alarm startApp scheduled, so the queue is empty; with notification_pray off,
        // opening settings must leave it empty.
        alarms().getNextScheduledAlarm();
        openMenuItem(main, R.string.settings);
        activity_settings settings = next(main, activity_settings.class);
        Switch pray = settings.findViewById(R.id.settings_switchPray), news = settings.findViewById(R.id.settings_switchNews);
        // Defaults: prayer alarm off, news notifications on.
        assertFalse(pray.isChecked());
        assertTrue(news.isChecked());
        assertNull(alarms().peekNextScheduledAlarm());

        // Each click stores its switch at once; turning the prayer switch on schedules today's
        // Fajr.
        pray.performClick();
        news.performClick();
        assertTrue(prefs().getBoolean("notification_pray", false));
        assertFalse(prefs().getBoolean("notification_news", true));
        assertEquals(at(tehranToday().get(0), 0, 0), nextAlarmMinute());

        // A new settings activity reads both switches back from the stored settings.
        activity_settings again = launch(activity_settings.class, new Intent(app(), activity_settings.class));
        assertTrue(((Switch) again.findViewById(R.id.settings_switchPray)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.settings_switchNews)).isChecked());
    }

    // against adhan 1.2.1 with the same angles: Tehran, Sydney and (half-night rule in June) London
    @Test
    public void calculatorAgreesWithAdhanWithinTwoMinutes() {
        // Latitude, longitude and a fixed UTC offset in hours; both dates of a place use the same
        // offset.
        double[][] places = {{35.6969331, 51.2796076, 3.5}, {-33.8688, 151.2093, 10}, {51.5074, -0.1278, 1}};
        for (double[] place : places)
            for (int[] date : new int[][]{{2024, 3, 20}, {2024, 6, 21}}) {
                Calendar day = Calendar.getInstance();
                // Calendar months start at 0, so March is set as 2.
                day.set(date[0], date[1] - 1, date[2]);
                List<String> ours = PrayerCalculator.create(place[0], place[1], place[2], app()).getPrayerTimes(day, place[0], place[1], place[2]);
                Coordinates coordinates = new Coordinates(place[0], place[1]);
                DateComponents components = new DateComponents(date[0], date[1], date[2]);
                // Fajr angle 17.7 and Isha angle 14 with the Shafi Asr; a second set with Isha at
                // 4.5 gives the time compared at index 5.
                CalculationParameters parameters = new CalculationParameters(17.7, 14.0);
                parameters.madhab = Madhab.SHAFI;
                PrayerTimes adhan = new PrayerTimes(coordinates, components, parameters);
                PrayerTimes maghrib = new PrayerTimes(coordinates, components, new CalculationParameters(17.7, 4.5));
                Date[] theirs = {adhan.fajr, adhan.sunrise, adhan.dhuhr, adhan.asr, adhan.maghrib, maghrib.isha, adhan.isha};
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                // A fixed-offset zone from the place's hours (3.5 gives 12600000 ms) formats the
                // adhan instants like the calculator's output.
                format.setTimeZone(new java.util.SimpleTimeZone((int) (place[2] * 3600000), "place"));
                for (int i = 0; i < 7; i++) {
                    String expected = format.format(theirs[i]);
                    int diff = Math.abs(minutes(ours.get(i)) - minutes(expected));
                    // The gap is taken around midnight: 23:59 against 00:01 is 1438 one way and 2
                    // the other, which passes.
                    assertTrue(place[0] + " " + date[1] + " #" + i + " " + ours.get(i) + " vs " + expected, Math.min(diff, 1440 - diff) <= 2);
                }
            }
    }

    static int minutes(String time) {
        // "13:07" gives 13 * 60 + 7 = 787.
        return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3));
    }
}
