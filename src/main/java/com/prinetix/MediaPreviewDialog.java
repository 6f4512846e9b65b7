package com.prinetix;

import android.app.Activity;
import android.app.Dialog;

public class MediaPreviewDialog extends Dialog {

    public MediaPreviewDialog(Activity activity, String url) {
        super(activity);
    }
}
