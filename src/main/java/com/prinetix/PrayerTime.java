/*
 * Pairs a prayer's display name with its time text.
 */
package com.prinetix;

public class PrayerTime {
    public String name;
    public String time;
}
