package com.prinetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import panel.PanelServer;

// Runs the app as a device would against the panel stand-in on 127.0.0.1 (the app's `host` setting).
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /**
     * A single server serves every test in the JVM. Port 0 lets the system pick a free port on
     * first use.
     */
    static PanelServer panel;

    @Before
    public void pointAtPanel() throws Exception {
        if (panel == null)
            panel = PanelServer.start(0);
        // The host is rewritten before each test, since some tests point it elsewhere.
        prefs().edit().putString("host", panel.url()).commit();
        ServerConfig.loadHostUrl(app()); // no screen opened first may reach the address written in ServerConfig
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    // runs the main looper (and its clock) until the condition holds: answers come from other threads
    static void waitFor(BooleanSupplier condition) {
        // Waits at most 20000 ms (20 s) in total.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Advances the main looper's clock by 50 ms and runs what is due. The short sleep
            // gives network threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A final idle runs whatever the last step posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // the activity that `from` started last, started in its turn (the ones started before it are dropped)
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (shadowOf(from).getNextStartedActivity() != null) ;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    // the app as the launcher starts it; on the first start it follows activity_start to the home screen
    static MainActivity startApp() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app(), MainActivity.class);
        MainActivity main = launch(MainActivity.class, intent);
        // An "update" of 0 means no schedule is stored yet, so the app goes through activity_start
        // first.
        if (prefs().getInt("update", 0) == 0) {
            final activity_start start = next(main, activity_start.class);
            waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
            main = next(start, MainActivity.class);
        }
        final MainActivity home = main;
        // Returns only once the home screen's first load has stopped refreshing.
        waitFor(() -> !home.swipeRefresh.isRefreshing());
        return home;
    }

    static List<TextView> texts(View root) {
        List<TextView> found = new ArrayList<>();
        // Only shown views count, so text on hidden pages or a closed menu never matches.
        if (root instanceof TextView && root.isShown())
            found.add((TextView) root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(texts(((ViewGroup) root).getChildAt(i)));
        return found;
    }

    static TextView findText(Activity activity, String text) {
        for (TextView view : texts(activity.getWindow().getDecorView()))
            if (view.getText().toString().contains(text))
                return view;
        return null;
    }

    // opens the side menu with the title-bar button and taps the item of the given title
    static void openMenuItem(MainActivity main, int title) {
        main.findViewById(R.id.title_bar_right_menu).performClick();
        waitFor(() -> MainActivity.menu.b());
        View item = findText(main, main.getString(title));
        assertNotNull(main.getString(title), item);
        // Climbs from the text to its nearest com.d.a.b_2 ancestor, and that ancestor gets the
        // click.
        while (!(item instanceof com.d.a.b_2))
            item = (View) item.getParent();
        item.performClick();
        waitFor(() -> !MainActivity.menu.b());
    }
}
