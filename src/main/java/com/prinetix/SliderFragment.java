/*
 * Displays one slider entry: its localized name as text and an image loaded from a server path
 * built from its imageName. Taps anywhere on the view are reported to an optional listener.
 */
package com.prinetix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.g_2;

public class SliderFragment extends android.support.v4.a.h {

    /**
     * Must be set before the view is created; if item is null, view creation throws
     * NullPointerException when it reads the name.
     */
    public SliderItem item;
    public ImageView imageView;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView  = inflater.inflate(R.layout.fragment_slider_layout , container , false);
        TextView textView = (TextView) rootView.findViewById(R.id.fragment_slider_txtTitle);
        textView.setText(item.getLocalizedName() + "");
        imageView = (ImageView) rootView.findViewById(R.id.fragment_slider_imageView);
        String imageAddress = ServerConfig.baseUrl + "uploade/slider/" + item.imageName;
        g_2.a(d()).a(imageAddress).a(0.5f).c().a(com.b.a.d.b.b_2.ALL).a(imageView);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener has been set.
                if (listener != null)
                    listener.onSliderSelected();
            }
        });

        return rootView;
    }

    interface SliderClickListener {
        void onSliderSelected();
    }

    /**
     * Package-private and may stay null; it is assigned through setListener.
     */
    SliderClickListener listener;

    public void setListener(SliderClickListener listener) {
        this.listener = listener;
    }

}
