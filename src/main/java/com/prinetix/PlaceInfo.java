/*
 * Plain mutable holder for a named place's coordinates and time-zone id.
 */
package com.prinetix;

public class PlaceInfo {
    public String name;
    public double latitude;
    public double longitude;
    public String timeZone;
}
