/*
 * Covers the first start, which fetches the schedule from the stub panel or fails when no server
 * answers. It also covers the side menu's screens and links, the order of the back key's steps and
 * UrlBuilder's query encoding. Tests point the host preference at the panel or at a local port,
 * then start the app with startApp or launch. shown reads the fragment in activity_main_framTv.
 */
package com.prinetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

// The first start, the side menu and the back key.
public class StartTest extends AppHarness {

    /**
     * The fragment currently in the main container, which menu items and the back key replace.
     */
    static Fragment shown(MainActivity main) {
        return main.getFragmentManager().findFragmentById(R.id.activity_main_framTv);
    }

    @Test
    public void firstStartFetchesTheScheduleAndOpensHome() {
        MainActivity main = startApp();
        // Versions above 0 in update and satUpdate show that both the schedule and the satellite
        // list were stored.
        assertTrue(prefs().getInt("update", 0) > 0);
        assertTrue(prefs().getInt("satUpdate", 0) > 0);
        assertTrue(shown(main) instanceof LiveFragment);
        assertEquals("پخش زنده", main.getTitle().toString());
    }

    @Test
    public void firstStartWithoutNetworkSaysSoAndCanTryAgain() throws Exception {
        // Port 0 lets the system pick a free port; closing the socket right after leaves a port
        // where connections are refused.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        prefs().edit().putString("host", "http://127.0.0.1:" + closed.getLocalPort()).commit();
        closed.close();
        MainActivity main = launch(MainActivity.class, new Intent(app(), MainActivity.class));
        assertTrue(main.isFinishing()); // the start screen alone stays, once
        final activity_start start = next(main, activity_start.class);
        final View retry = start.findViewById(R.id.activity_start_btnRetry);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(start.getString(R.string.net_problem), ShadowToast.getTextOfLatestToast());
        // No schedule was stored, so update keeps its default of 0.
        assertEquals(0, prefs().getInt("update", 0));

        // With the host now at the panel, retry loads the data and moves on to MainActivity.
        prefs().edit().putString("host", panel.url()).commit();
        retry.performClick();
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs().getInt("update", 0) > 0);
    }

    @Test
    public void aStartScreenLeftWhileLoadingLoadsAgainOnReturn() throws Exception {
        // This socket stays open but never accepts, so the first request gets no answer;
        // try-with-resources closes it when the block ends.
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
            prefs().edit().putString("host", "http://127.0.0.1:" + silent.getLocalPort()).commit();
            ActivityController<activity_start> screen = Robolectric.buildActivity(activity_start.class).setup();
            // The screen is paused and stopped while its first request hangs, and the host is
            // switched before restart and resume. Reaching the next activity therefore needs a new
            // load on return.
            screen.pause().stop();
            prefs().edit().putString("host", panel.url()).commit();
            screen.restart().resume();
            waitFor(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        }
        assertTrue(prefs().getInt("update", 0) > 0);
    }

    @Test
    public void menuItemsOpenTheirScreensAndSetTheTitle() {
        MainActivity main = startApp();
        // LinkedHashMap keeps insertion order, so the items open one after another and home comes
        // last; each value holds the expected fragment class and title.
        Map<Integer, Object[]> items = new LinkedHashMap<>();
        items.put(R.string.news, new Object[]{NewsFragment.class, "اخبار"});
        items.put(R.string.fatva, new Object[]{FatvaFragment.class, "فتوا"});
        items.put(R.string.upluad_user, new Object[]{UploadFragment.class, "ارسال کاربران"});
        items.put(R.string.frc, new Object[]{SatelliteListFragment.class, "فرکانس شبکه"});
        items.put(R.string.pray_time, new Object[]{PrayerTimeFragment.class, "اوقات شرعی"});
        items.put(R.string.table_week, new Object[]{WeekFragment.class, "برنامه هفتگی"});
        items.put(R.string.about_program, new Object[]{ProgramListFragment.class, "معرفی برنامه ها"});
        items.put(R.string.connect_to_me, new Object[]{AboutFragment.class, AboutFragment.linkLabel});
        items.put(R.string.home, new Object[]{LiveFragment.class, "پخش زنده"});
        for (Map.Entry<Integer, Object[]> item : items.entrySet()) {
            openMenuItem(main, item.getKey());
            assertEquals(item.getValue()[0], shown(main).getClass());
            assertEquals(item.getValue()[1], main.getTitle().toString());
            // The search button shows only on the fatva screen.
            assertEquals(item.getKey() == R.string.fatva ? View.VISIBLE : View.GONE, main.searchButton.getVisibility());
        }
        // Settings opens an activity, not a fragment, so it is checked through the
        // started-activity queue.
        openMenuItem(main, R.string.settings);
        assertEquals(activity_settings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void socialButtonsInTheOpenedMenuOpenTheChannelPages() {
        MainActivity main = startApp();
        main.findViewById(R.id.title_bar_right_menu).performClick();
        // The looper runs 200 ms so the opened menu is in place before its buttons are tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Map<Integer, String> pages = new LinkedHashMap<>();
        pages.put(R.id.btn_share_Insta, "http://instagram.com/_u/examplechannel");
        pages.put(R.id.btn_share_fb, AboutFragment.facebookUrl);
        pages.put(R.id.btn_share_telegram, "https://telegram.me/examplechannel");
        pages.put(R.id.btn_share_twiter, "https://twitter.com/examplechannel");
        pages.put(R.id.btn_share_youtube, "https://www.youtube.com/examplechannel");
        pages.put(R.id.btn_share_Nour, "http://www.tvchannel.example");
        for (Map.Entry<Integer, String> page : pages.entrySet()) {
            main.findViewById(page.getKey()).performClick();
            // Each tap must start an ACTION_VIEW intent on that button's page address.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(page.getValue(), intent.getDataString());
        }
    }

    @Test
    public void backClosesTheMenuThenTheSearchThenReturnsHomeThenLeaves() {
        MainActivity main = startApp();
        openMenuItem(main, R.string.fatva);
        main.searchButton.performClick();
        main.findViewById(R.id.title_bar_right_menu).performClick();
        waitFor(() -> MainActivity.menu.b());

        // First back: the menu closes, while the search field opened earlier stays visible.
        main.onBackPressed();
        waitFor(() -> !MainActivity.menu.b());
        assertEquals(View.VISIBLE, main.searchField.getVisibility());

        // Second back hides the search field but keeps the fatva screen.
        main.onBackPressed();
        assertEquals(View.GONE, main.searchField.getVisibility());
        assertTrue(shown(main) instanceof FatvaFragment);

        // Third back returns to the home fragment without starting or finishing any activity.
        main.onBackPressed();
        waitFor(() -> shown(main) instanceof LiveFragment);
        assertEquals("پخش زنده", main.getTitle().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        // Fourth back, from home, starts the launcher's home intent.
        main.onBackPressed();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void urlBuilderEncodesEachParameter() {
        Map<String, String> params = new LinkedHashMap<>();
        // An empty map gives an empty string, with no question mark.
        assertEquals("", new UrlBuilder().buildQuery(params));
        params.put("getFatva", "نماز جمعه");
        params.put("a&b", "1=2");
        // Keys and values are each form-encoded as UTF-8 in insertion order, after a leading ? and
        // joined by &. A space becomes +, & becomes %26 and = becomes %3D.
        assertEquals("?getFatva=%D9%86%D9%85%D8%A7%D8%B2+%D8%AC%D9%85%D8%B9%D9%87&a%26b=1%3D2", new UrlBuilder().buildQuery(params));
    }
}
