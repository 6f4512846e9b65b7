package com.prinetix;

public class activity_upload extends android.support.v7.app.c {
}
