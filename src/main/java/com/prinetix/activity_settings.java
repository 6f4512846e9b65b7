package com.prinetix;

public class activity_settings extends android.support.v7.app.c {
}
