package com.prinetix;

public class WeekFragment2 extends android.support.v4.a.h {

    public int dayOfWeek;
}
