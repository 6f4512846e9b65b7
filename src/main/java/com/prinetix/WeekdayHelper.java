package com.prinetix;

import android.content.Context;

import java.util.Calendar;

/**
 * Helpers for weekday numbering.
 *
 * Calendar numbering: 1 = Sunday ... 7 = Saturday
 * Persian numbering:  1 = Saturday ... 7 = Friday
 */
public class WeekdayHelper {

    /**
     * Returns the given Calendar.DAY_OF_WEEK value unchanged,
     * or 0 when it is outside 1..7.
     *
     * @param rawDay Calendar.DAY_OF_WEEK (1=Sunday ... 7=Saturday)
     */
    public static int normalizeDay(int rawDay) {
        // Every valid input maps to itself, so the result differs from rawDay only by turning
        // values outside 1..7 into 0.
        switch (rawDay) {
            case Calendar.SATURDAY:
                return Calendar.SATURDAY;
            case Calendar.SUNDAY:
                return Calendar.SUNDAY;
            case Calendar.MONDAY:
                return Calendar.MONDAY;
            case Calendar.TUESDAY:
                return Calendar.TUESDAY;
            case Calendar.WEDNESDAY:
                return Calendar.WEDNESDAY;
            case Calendar.THURSDAY:
                return Calendar.THURSDAY;
            case Calendar.FRIDAY:
                return Calendar.FRIDAY;
            default:
                return 0; // invalid
        }
    }

    /**
     * Returns localized day name for a Calendar.DAY_OF_WEEK value.
     * 1=Sunday .. 7=Saturday
     */
    public static String getDayName(int normalizedDay, Context context) {
        // Pairs with normalizeDay: its 0 for invalid input yields an empty name rather than an
        // exception.
        switch (normalizedDay) {
            case Calendar.SUNDAY: return context.getString(R.string.SUNDAY);
            case Calendar.MONDAY: return context.getString(R.string.MONDAY);
            case Calendar.TUESDAY: return context.getString(R.string.TUESDAY);
            case Calendar.WEDNESDAY: return context.getString(R.string.WEDNESDAY);
            case Calendar.THURSDAY: return context.getString(R.string.THURSDAY);
            case Calendar.FRIDAY: return context.getString(R.string.FRIDAY);
            case Calendar.SATURDAY: return context.getString(R.string.SATURDAY);
            default: return "";
        }
    }

    /**
     * Converts Android Calendar day to Persian (shifted) index.
     * Persian: 1=Saturday .. 6=Thursday, 7=Friday
     */
    public static int toPersianDayIndex(int calendarDay) {
        // Equivalent to calendarDay % 7 + 1 for 1..7: Sunday 1 gives 2, Friday 6 gives 7, Saturday
        // 7 wraps to 1.
        switch (calendarDay) {
            case Calendar.SATURDAY: return 1;
            case Calendar.SUNDAY: return 2;
            case Calendar.MONDAY: return 3;
            case Calendar.TUESDAY: return 4;
            case Calendar.WEDNESDAY: return 5;
            case Calendar.THURSDAY: return 6;
            case Calendar.FRIDAY: return 7;
            default: return 0;
        }
    }

    /**
     * Localized day name for Persian weekday index.
     * 1=Saturday .. 7=Friday
     */
    public static String getPersianDayName(int persianDayIndex, Context context) {
        // Inverse of toPersianDayIndex, so getPersianDayName(toPersianDayIndex(d)) names the same
        // day as getDayName(d); 0 and other out-of-range values give an empty string.
        switch (persianDayIndex) {
            case 1: return context.getString(R.string.SATURDAY);
            case 2: return context.getString(R.string.SUNDAY);
            case 3: return context.getString(R.string.MONDAY);
            case 4: return context.getString(R.string.TUESDAY);
            case 5: return context.getString(R.string.WEDNESDAY);
            case 6: return context.getString(R.string.THURSDAY);
            case 7: return context.getString(R.string.FRIDAY);
            default: return "";
        }
    }


}
