package com.prinetix;

import android.app.Activity;
import android.app.Dialog;

public class LocationDialog extends Dialog {
    public boolean locationFound;

    public LocationDialog(Activity activity) {
        super(activity);
    }
}
