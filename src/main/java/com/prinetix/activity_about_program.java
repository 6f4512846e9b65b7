package com.prinetix;

public class activity_about_program extends android.support.v7.app.c {
}
