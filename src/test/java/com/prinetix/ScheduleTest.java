/*
 * Checks the schedule screens, the satellite list and the program row adapters. The expected data
 * comes from the stub panel and from responses fed straight into ProgramDatabase.storeResponse.
 * Expected values are rebuilt from the panel's programs.tsv by panelPrograms and column. They are
 * compared with the texts that shown collects from the activity's view tree after letting the main
 * looper run for a second. satellite and program build the JSON for stored responses. Tests that
 * change the default time zone or the panel's satellites version restore them in finally.
 */
package com.prinetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "h800dp") // every row of a list shows
public class ScheduleTest extends AppHarness {
    /**
     * Listed in Calendar order, so DAYS.indexOf(code) + 1 equals Calendar.DAY_OF_WEEK: MON has
     * index 1 and maps to 2, Calendar.MONDAY.
     */
    static final List<String> DAYS = Arrays.asList("SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT");

    // the panel's programs (id, id_tekecast, name, .., day, time, ..) in week order; of one Calendar day when day > 0
    static List<String[]> panelPrograms(int day) throws Exception {
        List<String[]> rows = new ArrayList<>();
        // subList(1, 18) skips the header and keeps the 17 program rows after it; field 7 holds
        // the day code and field 8 the HH:mm time.
        for (String line : Files.readAllLines(Paths.get("stubs/panel/data/programs.tsv")).subList(1, 18)) {
            String[] f = line.split("\t");
            // Day 0 keeps every row; otherwise a row stays only when its day code maps to the
            // asked day, e.g. day 7 keeps the SAT rows.
            if (day == 0 || DAYS.indexOf(f[7]) + 1 == day)
                rows.add(f);
        }
        return rows;
    }

    /**
     * Field i of each row, in row order; i = 2 gives the program names a list is expected to show.
     */
    static List<String> column(List<String[]> rows, int i) {
        List<String> found = new ArrayList<>();
        for (String[] f : rows)
            found.add(f[i]);
        return found;
    }

    // HH:mm in the locale the app sets (Persian digits in fa)
    static String localDigits(String time) throws Exception {
        // Parsing under Locale.US reads the file's ASCII digits whatever the default locale is;
        // only the formatting step follows the default.
        return new java.text.SimpleDateFormat("HH:mm").format(new java.text.SimpleDateFormat("HH:mm", java.util.Locale.US).parse(time));
    }

    static List<String> shown(android.app.Activity activity, int id) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000)); // lets the list lay out
        // Matching texts are collected in the order texts returns the views, so the compared lists
        // follow the rows' order on screen.
        List<String> found = new ArrayList<>();
        for (TextView view : texts(activity.getWindow().getDecorView()))
            if (view.getId() == id)
                found.add(view.getText().toString());
        return found;
    }

    // taps the list row that shows this program name
    static void tapRow(android.app.Activity activity, String name) {
        View v = null;
        // If several rows show the name, the last match wins; at least one must be on screen,
        // since the climb below starts from it.
        for (TextView view : texts(activity.getWindow().getDecorView()))
            if (view.getId() == R.id.row_program_txtName && view.getText().toString().equals(name))
                v = view;
        // Walks up from the name text to the enclosing CardView and clicks that card.
        while (!(v instanceof CardView))
            v = (View) v.getParent();
        v.performClick();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheSliderAndTodaysProgramsAndOpensThem() throws Exception {
        MainActivity main = startApp();
        // The device clock's DAY_OF_WEEK selects today's panel rows, whose names the home list
        // must show in file order.
        List<String[]> today = panelPrograms(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        assertEquals(column(today, 2), shown(main, R.id.row_program_txtName));
        // The two slider titles are awaited one after the other, so the slider must move from the
        // first to the second on its own.
        waitFor(() -> shown(main, R.id.fragment_slider_txtTitle).equals(Arrays.asList("پخش زنده شبکه")));
        waitFor(() -> shown(main, R.id.fragment_slider_txtTitle).equals(Arrays.asList("نماز جمعه این هفته")));
        ((View) findText(main, "نماز جمعه این هفته").getParent()).performClick();
        // Tapping the parent of the second title started activity_online.
        assertEquals(activity_online.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The first of today's rows opens activity_about_program. Its times text must list every
        // week row with the same id_tekecast, each as the day name plus the local time, one per
        // line in file order.
        tapRow(main, today.get(0)[2]);
        activity_about_program about = next(main, activity_about_program.class);
        assertEquals(today.get(0)[2], text(about, R.id.activity_about_program_txtName));
        List<String> times = new ArrayList<>();
        for (String[] f : panelPrograms(0))
            if (f[1].equals(today.get(0)[1]))
                times.add(WeekdayHelper.getDayName(DAYS.indexOf(f[7]) + 1, about) + " " + localDigits(f[8]));
        assertEquals(String.join("\n", times), text(about, R.id.activity_about_program_txtTimes));
    }

    @Test
    public void weekScreenSelectsTodayAndListsEachDaysPrograms() throws Exception {
        MainActivity main = startApp();
        openMenuItem(main, R.string.table_week);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // The tabs run Saturday to Friday, so today % 7 gives the tab: Saturday (7) is tab 0,
        // Sunday (1) is tab 1 and Friday (6) is tab 6.
        waitFor(() -> tabs.getSelectedTabPosition() == today % 7); // the tabs run Saturday .. Friday
        Calendar date = Calendar.getInstance();
        // Going back today % 7 days reaches this week's Saturday. The loop then checks that tab i
        // ends with a newline and that day's MMM dd date, moving one day per tab.
        date.add(Calendar.DAY_OF_MONTH, -(today % 7)); // this week's Saturday
        for (int i = 0; i < 7; i++, date.add(Calendar.DAY_OF_MONTH, 1))
            assertTrue(((TextView) tabs.getChildAt(i)).getText().toString().endsWith("\n" + new SimpleDateFormat("MMM dd").format(date.getTime())));
        assertEquals(column(panelPrograms(today), 2), shown(main, R.id.row_program_txtName));
        // The next tab is (today + 1) % 7 and its Calendar day is today % 7 + 1. On a Friday (6)
        // that is tab 0 and day 7, Saturday; on a Saturday (7) it is tab 1 and day 1, Sunday.
        tabs.getChildAt((today + 1) % 7).performClick();
        assertEquals(column(panelPrograms(today % 7 + 1), 2), shown(main, R.id.row_program_txtName));
    }

    @Test
    public void programIntrosListEachProgramOnceAndOpenIt() throws Exception {
        MainActivity main = startApp();
        openMenuItem(main, R.string.about_program);
        // Six rows, one per distinct program, while the times text of the tapped one lists both of
        // its weekly slots.
        assertEquals(6, shown(main, R.id.row_program_txtName).size());
        tapRow(main, "مستند");
        activity_about_program about = next(main, activity_about_program.class);
        assertEquals("مستند", text(about, R.id.activity_about_program_txtName));
        assertEquals("سفر به سرزمین‌ها", text(about, R.id.activity_about_program_txtInfo));
        assertEquals("دوشنبه " + localDigits("21:00") + "\nچهارشنبه " + localDigits("21:00"), text(about, R.id.activity_about_program_txtTimes));
    }

    static String satellite(String name) {
        // Only name varies; the other satellite fields are fixed short strings.
        return "{\"name\":\"" + name + "\",\"frequency\":\"1\",\"fec\":\"1\",\"symbol_rate\":\"1\",\"transmitter\":\"t\",\"polarization\":\"p\"}";
    }

    static void pull(View view) {
        // A drag down from y 20 to y 400 at x 100, sent as down, move and up events 50 ms apart;
        // the test expects it to start a refresh.
        long t = SystemClock.uptimeMillis();
        float[] ys = {20, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
    }

    @Test
    public void satellitesScreenListsTheStoredOnesAndThePullReloadsThemFromThePanel() {
        MainActivity main = startApp();
        // A stored list with Old Sat comes first, so the screen shows it before any reload.
        ProgramDatabase.storeResponse("{\"satellites\":{\"update\":1,\"list\":[" + satellite("Old Sat") + "]}}", app());
        openMenuItem(main, R.string.frc);
        assertEquals(Arrays.asList("Old Sat"), shown(main, R.id.row_frequence_txtName));
        // Raising the panel's satellites version to 2 gives the pull a newer list to fetch, and
        // satUpdate must follow it to 2.
        panel.setSatellitesVersion(2);
        try {
            pull(main.swipeRefresh);
            assertTrue(main.swipeRefresh.isRefreshing());
            waitFor(() -> !main.swipeRefresh.isRefreshing());
            assertEquals(Arrays.asList("Nilesat 201", "Badr 6", "Yahsat 1A"), shown(main, R.id.row_frequence_txtName));
            assertEquals(2, prefs().getInt("satUpdate", 0));
        } finally {
            panel.setSatellitesVersion(1);
        }
    }

    @Test
    public void storeResponseKeepsVersionsAndReplacesOnlyTheListsSent() {
        // The first response stores programs at version 3 and two satellites at version 4; the
        // second sends only satellites, at version 5.
        ProgramDatabase.storeResponse("{\"tekecas\":{\"update\":3,\"list\":[" + program(1, "A", 0, 0) + "]},"
                + "\"satellites\":{\"update\":4,\"list\":[" + satellite("S1") + "," + satellite("S2") + "]}}", app());
        ProgramDatabase.storeResponse("{\"satellites\":{\"update\":5,\"list\":[" + satellite("S3") + "]}}", app());
        // update stays 3 because the second response had no tekecas part, while satUpdate moves to
        // 5.
        assertEquals(3, prefs().getInt("update", 0));
        assertEquals(5, prefs().getInt("satUpdate", 0));
        assertEquals(Arrays.asList("A"), names(ProgramDatabase.readPrograms(app(), (String) null)));
        // Reads the satellite table directly: a single row, S3, shows a sent list replaces the
        // stored one rather than adding to it.
        Cursor cursor = new ProgramDatabase(app()).getReadableDatabase().rawQuery("select name from satellite", null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("S3", cursor.getString(0));
        cursor.close();
    }

    static String program(int id, String name, long startSeconds, int status) {
        // start_time is in seconds and duration is fixed at 60; id doubles as id_tekecast.
        return "{\"id\":" + id + ",\"id_tekecast\":" + id + ",\"name\":\"" + name + "\",\"name_ae\":\"x\",\"info\":\"i\",\"info_ae\":\"i\","
                + "\"image\":\"a.png\",\"start_time\":" + startSeconds + ",\"duration\":60,\"status\":" + status + "}";
    }

    static List<String> names(List<ProgramInfo> programs) {
        List<String> found = new ArrayList<>();
        for (ProgramInfo p : programs)
            found.add(p.name);
        return found;
    }

    @Test
    public void homeListsOnlyTheProgramsOfTodaysLocalDayInTimeOrderWithTheirStatus() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        // Local midnight in whole seconds; dividing by 1000 drops the milliseconds that set() left
        // in place.
        long m = midnight.getTimeInMillis() / 1000;
        // a version above the panel's keeps these rows through the home screen's own loadData
        ProgramDatabase.storeResponse("{\"tekecas\":{\"update\":100,\"list\":[" + program(1, "late", m + 86399, 1) + ","
                + program(2, "yesterday", m - 1, 0) + "," + program(3, "noon", m + 43200, 0) + ","
                + program(4, "tomorrow", m + 86400, 0) + "," + program(5, "early", m, 2) + "]}}", app());
        // Only rows in [m, m + 86400) fall on today: m - 1 is the day before and m + 86400 is the
        // next midnight. So early, noon and late remain, sorted by start time even though they
        // were stored out of order.
        MainActivity main = startApp();
        assertEquals(Arrays.asList("early", "noon", "late"), shown(main, R.id.row_program_txtName));
        // Status 2 shows the retry text and status 1 the live text; the status-0 row adds no
        // entry.
        assertEquals(Arrays.asList(main.getString(R.string.retry), main.getString(R.string.live)), shown(main, R.id.row_program_txtStatus));
    }

    // Tehran's short name (IRST) is no zone id: the times still show in the device's zone
    @Test
    public void programTimesShowInTheDevicesZone() {
        TimeZone zone = TimeZone.getDefault();
        // Tehran becomes the default zone and is restored in finally, so other tests keep the
        // machine's own zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
        try {
            ProgramInfo program = new ProgramInfo(app());
            program.startTime = System.currentTimeMillis() + 2 * 86400000L; // not today: no live colours or texts
            // The expected text is formatted in that same default zone, so both adapters must
            // render times in the device's zone.
            String time = " زمان پخش " + new SimpleDateFormat("HH:mm").format(new Date(program.startTime));
            ProgramAdapter adapter = new ProgramAdapter(Arrays.asList(program), app());
            // Rows are created and bound by hand on a bare FrameLayout parent, with no
            // RecyclerView involved.
            ProgramAdapter.ProgramViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app()), 0);
            adapter.onBindViewHolder(row, 0);
            assertEquals(time, row.timeText.getText().toString());
            ProgramIntroAdapter intros = new ProgramIntroAdapter(Arrays.asList(program), app());
            ProgramIntroAdapter.ProgramViewHolder row2 = (ProgramIntroAdapter.ProgramViewHolder) intros.onCreateViewHolder(new FrameLayout(app()), 0);
            intros.onBindViewHolder(row2, 0);
            assertEquals(time, row2.timeText.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void statusTextFollowsTheProgramWhenARowIsReused() {
        ProgramInfo plain = new ProgramInfo(app()), live = new ProgramInfo(app());
        live.broadcastStatus = 1;
        List<ProgramInfo> items = new ArrayList<>(Arrays.asList(plain));
        ProgramAdapter adapter = new ProgramAdapter(items, app());
        ProgramAdapter.ProgramViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app()), 0);
        // The plain program is bound first and hides the status text.
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.GONE, row.statusText.getVisibility());
        // Putting the live program in the same slot and binding the same holder again checks that
        // binding resets both the visibility and the text of the status.
        items.set(0, live);
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.statusText.getVisibility());
        assertEquals(app().getString(R.string.live), row.statusText.getText().toString());
    }
}
