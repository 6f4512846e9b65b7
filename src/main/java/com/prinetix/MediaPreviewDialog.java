package com.prinetix;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.b.a.g_2;

public class MediaPreviewDialog extends Dialog {

    public MediaPreviewDialog(Activity activity, String url) {
        super(activity);
        ImageView imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        // wrap_content lets Glide size the image by the screen before the dialog has a size
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        g_2.a(activity).a(url).a(imageView);
    }
}
