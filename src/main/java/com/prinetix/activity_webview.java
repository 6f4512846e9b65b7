package com.prinetix;

public class activity_webview extends android.support.v7.app.c {
}
