package com.prinetix;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;

public class PrayerCalculator {

    public static PrayerCalculator create(double latitude, double longitude, double timeZone, Context context) {
        return new PrayerCalculator();
    }

    public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude, double timeZone) {
        ArrayList<String> times = new ArrayList<>();
        for (int i = 0; i < 7; i++)
            times.add("0" + i + ":00");
        return times;
    }

    public ArrayList<String> getPrayerNames() {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < 7; i++)
            names.add("" + i);
        return names;
    }
}
