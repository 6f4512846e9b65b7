package com.prinetix;

public class activity_online extends android.support.v7.app.c {
}
