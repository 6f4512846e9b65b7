/*
 * Drives push handling, device registration, the update prompt and the menu links through
 * Robolectric, using AppHarness's startApp, prefs and panel. A push enters as an intent to
 * MessagingService. The tests then read the shadow NotificationManager, the latest AlertDialog or
 * the activities the app started. Tests that raise the panel's app version or switch the language
 * restore the old value in a finally block, so a failed assertion does not leave the next test
 * with an update prompt or another language. The helpers take items off Robolectric's
 * started-service and started-activity queues, so each later read sees only newer starts.
 */
package com.prinetix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class PushTest extends AppHarness {

    // a message from the push server: the service started with its extras, as the library does
    static void push(String kind, String value, String title, String body) {
        // The kind extra names the push type and carries its value: push_news with 12 ends up as
        // the news extra on the notification's tap intent. The three gcm.notification extras give
        // the title, the body and the click action.
        Intent message = new Intent(app(), MessagingService.class).putExtra(kind, value)
                .putExtra("gcm.notification.title", title).putExtra("gcm.notification.body", body)
                .putExtra("gcm.notification.click_action", "OPEN_MAIN");
        // create followed by startCommand with flags 0 and start id 1 runs onCreate and
        // onStartCommand directly, so the message is handled within this call.
        Robolectric.buildService(MessagingService.class, message).create().startCommand(0, 1);
        // Work the service posted to the main thread runs here, so the notifications exist by the
        // time the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every notification the app posted through its NotificationManager, as the shadow recorded
     * them; the tests index them in push order.
     */
    static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    // runs the started service of the given class as the system would
    static void runStartedService(Class<? extends android.app.Service> type) {
        Intent intent;
        // getNextStartedService removes each intent it returns, so starts of other service classes
        // are thrown away on the way and a later call sees only newer starts.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            if (intent.getComponent().getClassName().equals(type.getName())) {
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
                return;
            }
        // Reached when the queue runs out without a start of the wanted class.
        throw new AssertionError(type.getName() + " not started");
    }

    // the activity the app started last (the list is newest first)
    static Intent lastStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pushesShowTheirNotificationsAndANormalBodyOnceOnTheNextStart() {
        // The app is started before the pushes arrive; the normal body appears as a dialog only on
        // a later start.
        startApp();
        push("push_news", "12", "خبر فوری", "متن خبر");
        push("push_normal", "1", "پیام", "سلام به بینندگان");
        List<Notification> shown = notifications();
        assertEquals(2, shown.size());
        assertEquals("خبر فوری", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent unwraps the PendingIntent, so the tap target and its news extra can be
        // checked without sending it.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("12", tap.getStringExtra("news"));
        assertEquals("سلام به بینندگان", shown.get(1).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), shadowOf(shown.get(1).contentIntent).getSavedIntent().getComponent().getClassName());

        // The second start shows the stored normal body in an AlertDialog. reset clears the
        // shadow's latest dialog, so a null after the third start shows the body is shown only
        // once.
        startApp();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("سلام به بینندگان", shadowOf(dialog).getMessage().toString());
        ShadowAlertDialog.reset();
        startApp();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newsNotificationsOnlyWhileTheSettingIsOn() {
        startApp();
        // With notification_news false, a news push posts nothing.
        prefs().edit().putBoolean("notification_news", false).commit();
        push("push_news", "12", "خبر فوری", "متن خبر");
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void tokenRefreshRegistersTheDeviceWithThePanel() {
        startApp();
        // Runs the InstanceIDService the start queued; an AssertionError is thrown if it queued
        // none.
        runStartedService(InstanceIDService.class);
        waitFor(() -> prefs().getBoolean("fcm_status", false));
        // The token saved in fcm_id must be among the tokens the stub panel received.
        assertTrue(panel.tokens().contains(prefs().getString("fcm_id", "")));
    }

    @Test
    public void refusedRegistrationKeepsStatusFalseAndTheNextStartRegistersAgain() {
        // Overwrites the token in the firebase preferences before the app starts.
        app().getSharedPreferences("firebase", Context.MODE_PRIVATE).edit().putString("token", "").commit();
        startApp();
        Robolectric.buildService(InstanceIDService.class).create().startCommand(0, 1);
        // waitFor serves as a 1.5-second pause here: its condition only turns true once the clock
        // passes end, which gives the registration attempt time to finish.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        // With a default of true, a false result can only come from a stored value, so this shows
        // the status was written as false and not merely left unset.
        assertFalse(prefs().getBoolean("fcm_status", true));

        // A token is set by hand so the next start has one to register; the panel must then hold
        // exactly that value.
        prefs().edit().putString("fcm_id", "kept-token").commit();
        startApp();
        waitFor(() -> prefs().getBoolean("fcm_status", false));
        assertTrue(panel.tokens().contains("kept-token"));
    }

    @Test
    public void newVersionAsksAndYesOpensTheInstallerOnTheApk() throws Exception {
        // 67 is above 66, the version restored in finally, at which no prompt appears; so this
        // start offers an update.
        panel.setAppVersion(67);
        try {
            // With storage permission denied, Yes must first request it, and downloadPending marks
            // the download as waiting on that request.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            MainActivity main = startApp();
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(main.getString(R.string.push_update_text), shadowOf(ask).getMessage().toString());
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
            assertTrue(main.downloadPending);
            // A result with another request code and permission must not start a download, so no
            // ProgressDialog appears.
            main.onRequestPermissionsResult(1001, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
            assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog); // another grant downloads nothing
            // Granting the recorded request starts the download and clears downloadPending.
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            assertFalse(main.downloadPending);
            // The installer is only started once the download ends, so the test waits until the
            // newest started activity is an ACTION_VIEW.
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null
                    && Intent.ACTION_VIEW.equals(shadowOf(main).peekNextStartedActivity().getAction()));
            Intent installer = lastStarted();
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            assertEquals("application/vnd.android.package-archive", installer.getType());
            // The downloaded file must equal, byte for byte, the panel's file of the same name
            // under /uploade/app/.
            assertArrayEquals(panel.fileBytes("/uploade/app/" + installer.getData().getLastPathSegment()),
                    Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
        } finally {
            panel.setAppVersion(66);
        }
    }

    @Test
    public void theAppsOwnVersionOrANoAsksNothingMore() {
        // At the panel's default version, the start asks nothing.
        startApp();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        panel.setAppVersion(67);
        try {
            MainActivity main = startApp();
            // No on the prompt must neither request the storage permission nor leave a download
            // pending.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(main).getLastRequestedPermission());
            assertFalse(main.downloadPending);
        } finally {
            panel.setAppVersion(66);
        }
    }

    @Test
    public void contactAndMenuButtonsOpenTheChannelsPages() {
        MainActivity main = startApp();
        openMenuItem(main, R.string.connect_to_me);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the first start's slide-in
        main.findViewById(R.id.fragment_about_btnTelegram).performClick();
        assertEquals("https://telegram.me/examplechannel", lastStarted().getDataString());

        // The side menu opens from the title bar. The test then waits on MainActivity.menu.b() and
        // lets the looper run 200 ms more before tapping a button inside the menu.
        main.findViewById(R.id.title_bar_right_menu).performClick();
        waitFor(() -> MainActivity.menu.b());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        main.findViewById(R.id.btn_share_youtube).performClick();
        assertEquals("https://www.youtube.com/examplechannel", lastStarted().getDataString());
    }

    @Test
    public void languageItemRestartsInArabic() {
        MainActivity main = startApp();
        try {
            main.findViewById(R.id.title_bar_right_menu).performClick();
            // The language entry is tapped through the parent of its text view.
            waitFor(() -> MainActivity.menu.b());
            ((View) findText(main, "لغة: عربية").getParent()).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Choosing a language finishes this activity and starts a fresh MainActivity, which
            // next takes from the started-activity queue.
            assertTrue(main.isFinishing());
            MainActivity restarted = next(main, MainActivity.class);
            // The test waits for swipeRefresh to stop so the restarted screen's load is done
            // before ServerConfig.languageId is checked against 1.
            waitFor(() -> !restarted.swipeRefresh.isRefreshing());
            assertEquals(1, ServerConfig.languageId);
            restarted.findViewById(R.id.title_bar_right_menu).performClick();
            waitFor(() -> MainActivity.menu.b());
            assertNotNull(findText(restarted, "اتصل بنا"));
        } finally {
            // Sets the language preference back to fa, whether or not the assertions passed.
            prefs().edit().putString("lan", "fa").commit();
        }
    }
}
