package com.prinetix;

import android.app.Activity;
import android.app.Dialog;

public class ManualLocationDialog extends Dialog {
    public boolean locationSet;

    public ManualLocationDialog(Activity activity) {
        super(activity);
    }
}
