package com.prinetix;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

// Prayer times by the Tehran method: Fajr 17.7, Isha 14 and Maghrib 4.5 degrees below the horizon, Asr shadow 1
public class PrayerCalculator {

    Context context;
    double julianDate, latitude;

    public static PrayerCalculator create(double latitude, double longitude, double timeZone, Context context) {
        PrayerCalculator calculator = new PrayerCalculator();
        calculator.context = context;
        return calculator;
    }

    // times in hours of local solar time; each pass takes the sun's position at the previous estimate
    public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude, double timeZone) {
        int year = date.get(Calendar.YEAR), month = date.get(Calendar.MONTH) + 1, day = date.get(Calendar.DAY_OF_MONTH);
        if (month <= 2) {
            year--;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        julianDate = Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + 2 - a + Math.floor(a / 4)
                - 1524.5 - longitude / (15 * 24);
        this.latitude = latitude;

        double[] t = {5, 6, 12, 13, 18, 18, 18};
        for (int pass = 0; pass < 2; pass++) {
            t = new double[]{sunAngleTime(17.7, t[0], -1), sunAngleTime(0.833, t[1], -1), midDay(t[2]), asrTime(t[3]),
                    sunAngleTime(0.833, t[4], 1), sunAngleTime(4.5, t[5], 1), sunAngleTime(14, t[6], 1)};
        }
        // where the twilight angle is never reached, half the night bounds Fajr and Isha
        double night = 24 - (t[4] - t[1]);
        if (Double.isNaN(t[0]) || t[0] < t[1] - night / 2)
            t[0] = t[1] - night / 2;
        if (Double.isNaN(t[6]) || t[6] > t[4] + night / 2)
            t[6] = t[4] + night / 2;

        ArrayList<String> times = new ArrayList<>();
        for (double time : t) {
            int minutes = (int) Math.round((time + timeZone - longitude / 15) * 60);
            minutes = (minutes % 1440 + 1440) % 1440;
            times.add(String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60));
        }
        return times;
    }

    public ArrayList<String> getPrayerNames() {
        return new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.prayer_names)));
    }

    // {declination, equation of time in hours} of the sun at julian date jd
    double[] sunPosition(double jd) {
        double d = jd - 2451545.0;
        double g = Math.toRadians(357.529 + 0.98560028 * d);
        double q = 280.459 + 0.98564736 * d;
        double l = Math.toRadians(q + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
        double e = Math.toRadians(23.439 - 0.00000036 * d);
        double ra = Math.toDegrees(Math.atan2(Math.cos(e) * Math.sin(l), Math.cos(l))) / 15;
        double eqt = q / 15 - ra;
        return new double[]{Math.asin(Math.sin(e) * Math.sin(l)), eqt - 24 * Math.round(eqt / 24)};
    }

    double midDay(double time) {
        return 12 - sunPosition(julianDate + time / 24)[1];
    }

    // time when the sun is angle degrees below the horizon, before (-1) or after (1) noon
    double sunAngleTime(double angle, double time, int direction) {
        double decl = sunPosition(julianDate + time / 24)[0], lat = Math.toRadians(latitude);
        double hourAngle = Math.toDegrees(Math.acos((-Math.sin(Math.toRadians(angle)) - Math.sin(decl) * Math.sin(lat))
                / (Math.cos(decl) * Math.cos(lat)))) / 15;
        return midDay(time) + direction * hourAngle;
    }

    // the shadow reaches its noon length plus the object's height
    double asrTime(double time) {
        double decl = sunPosition(julianDate + time / 24)[0];
        double altitude = Math.atan(1 / (1 + Math.tan(Math.abs(Math.toRadians(latitude) - decl))));
        return sunAngleTime(-Math.toDegrees(altitude), time, 1);
    }
}
