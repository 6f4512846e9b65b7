/*
 * Holds one satellite entry's tuning values, all kept as text.
 */
package com.prinetix;

public class FrequencyInfo {
    public String name;
    public String frequency;
    public String fec;
    public String symbolRate;
    public String transmitter;
    public String polarization;
}
