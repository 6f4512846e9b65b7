package com.prinetix;

import android.app.Activity;
import android.app.Dialog;

public class MediaChoiceDialog extends Dialog {
    public int resultCode = -1;
    public String filePath;

    public MediaChoiceDialog(Activity activity) {
        super(activity);
    }
}
