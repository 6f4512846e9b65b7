/*
 * Shows today's prayer times for a stored location, with the weekday and the Persian and Hijri
 * dates, and lets the user change the location. View creation binds the views, builds the adapter
 * around the prayerTimes list and then calls refreshPrayerTimes. That method reads the location
 * from the "settings" preferences, computes the times and refills that same list in place. The
 * location button opens an automatic or a manual dialog; when either closes with its success flag
 * set, the times are refreshed and alarmBroadCast.scheduleAlarm is called again.
 */
package com.prinetix;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class PrayerTimeFragment extends android.support.v4.a.h {

    TextView cityNameView, timeView;
    Button changeButton;
    /**
     * Filled only by refreshPrayerTimes and handed to the adapter once at view creation; it is
     * cleared and refilled rather than replaced, so the adapter's list object stays the same.
     */
    List<PrayerTime> prayerTimes = new ArrayList<>();
    private RecyclerView recyclerView;
    private PrayTimeAdapter adapter;
    String cityName = "";


    /**
     * Needs cityNameView, timeView and adapter to be bound already. Coordinates are stored as
     * strings and parsed here, so a stored value that is not a number makes parseDouble throw
     * NumberFormatException.
     */
    public void refreshPrayerTimes() {
        prayerTimes.clear();
        SharedPreferences sharedPreferences = d().getSharedPreferences("settings", Context.MODE_PRIVATE);
        double latitude = Double.parseDouble(sharedPreferences.getString("strLatitude", "35.6969331"));
        double longitude = Double.parseDouble(sharedPreferences.getString("strLongitude", "51.2796076"));
        cityName = sharedPreferences.getString("nameCity", "تهران");
        TimeZone tz = TimeZone.getTimeZone(sharedPreferences.getString("strTimeZone", "Asia/Tehran"));
        int offsetInMillis = tz.getRawOffset();
        Date now = new Date();
        // Daylight saving is added only if it is in effect at this moment, so the times use
        // today's actual UTC offset.
        if (tz.inDaylightTime(now)) {
            offsetInMillis += tz.getDSTSavings();
        }
        // Builds decimal hours as text from whole hours and hundredths of an hour. For
        // Asia/Tehran, 12600000 ms gives 3 hours and 210 % 60 = 30 minutes, then 30 * 100 / 60 =
        // 50, so "3.50" parses to 3.5. A -3:30 offset gives "-3" and abs(-50), so -3.5.
        double timeZone = Double.parseDouble((offsetInMillis / 1000 / 60 / 60) + "." + Math.abs((((offsetInMillis / 1000 / 60) % 60) * 100) / 60));
        PrayerCalculator prayerCalculator = PrayerCalculator.create(latitude, longitude, timeZone, c());
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        UmmalquraCalendar hijriCalendar = new UmmalquraCalendar();
        // The loop below reads times and prayerNames by the same index, so the names list must be
        // at least as long as the times list.
        ArrayList<String> times = prayerCalculator.getPrayerTimes(cal, latitude, longitude, timeZone);
        ArrayList<String> prayerNames = prayerCalculator.getPrayerNames();
        for (int i = 0; i < times.size(); ++i) {

            PrayerTime item = new PrayerTime();
            item.name = prayerNames.get(i);
            item.time = times.get(i);
            prayerTimes.add(item);

        }
        // Drops the entry at index 5, so the list shown has one item fewer than times; this throws
        // IndexOutOfBoundsException if fewer than six times came back.
        prayerTimes.remove(5);
        cityNameView.setText(" " + a(R.string.pray_time_witch) + " " + cityName);
        // Day, short month name in the Arabic locale, and year, all read from hijriCalendar.
        String hijriDate = hijriCalendar.get(Calendar.DAY_OF_MONTH) + " " + hijriCalendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, new Locale("ar")) + " " + hijriCalendar.get(Calendar.YEAR);

        int thisDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added before the Gregorian-to-Persian
        // conversion.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        PersianDate persianDate = new PersianDate();
        persianDate.setFromGregorian(year, month, day);
        String shamsi = persianDate.getDay() + " " + persianDate.getMonthName() + " " + persianDate.getYear();
        // Three lines: weekday name, Persian date, then Hijri date.
        timeView.setText(WeekdayHelper.getDayName(WeekdayHelper.normalizeDay(thisDay), c()) + "\n" + shamsi + "\n" + hijriDate);
        adapter.c();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_time, container, false);
        cityNameView = (TextView) rootView.findViewById(R.id.fragment_time_txtNameCity);
        timeView = (TextView) rootView.findViewById(R.id.fragment_time_txtTime);
        changeButton = (Button) rootView.findViewById(R.id.fragment_time_btnChange);
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new android.support.v7.app.b_2.a_2(d()).a(a(R.string.change_location)).b(a(R.string.way_give_location))
                        .a(a(R.string.auto), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // On Android 6.0 and later, without the fine-location grant this
                                // branch only requests it under code 1001 and opens no dialog.
                                // Older versions, and devices where the grant is held, go straight
                                // to LocationDialog.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                                        android.support.v4.b.a_2.a(d(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                                                != PackageManager.PERMISSION_GRANTED) {
                                    android.support.v4.a.a_2.a(d(),
                                            new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
                                } else {
                                    final LocationDialog locationDialog = new LocationDialog(d());
                                    locationDialog.show();
                                    //We need dismiss listener to know the location finded or not
                                    locationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialogInterface) {
                                            // If the dialog closes without finding a location,
                                            // nothing is recomputed or rescheduled.
                                            if (locationDialog.locationFound) {
                                                refreshPrayerTimes();
                                                // Update Broadcaster
                                                alarmBroadCast.scheduleAlarm(d());
                                            }
                                        }
                                    });
                                }
                            }
                        }).b(a(R.string.manual), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        final ManualLocationDialog manualDialog = new ManualLocationDialog(d());
                        manualDialog.show();
                        //We need dismiss listener to know the location finded or not
                        manualDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                // This follows the same rule as the automatic path: refresh and
                                // reschedule only when the dialog reports that a location was set.
                                if (manualDialog.locationSet) {
                                    refreshPrayerTimes();
                                    // Update Broadcaster
                                    alarmBroadCast.scheduleAlarm(d());
                                }
                            }
                        });
                    }
                }).c(android.R.drawable.ic_dialog_alert).c();

            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_time_recyclerView);
        adapter = new PrayTimeAdapter(prayerTimes, d());
        LinearLayoutManager layoutManager = new LinearLayoutManager(d());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new android.support.v7.widget.ai());
        recyclerView.setAdapter(adapter);

        // Must stay after the views and adapter are bound, because refreshPrayerTimes writes to
        // cityNameView and timeView and uses adapter.
        refreshPrayerTimes();

        return rootView;
    }

}
