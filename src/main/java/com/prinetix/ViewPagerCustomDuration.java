package com.prinetix;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

public class ViewPagerCustomDuration extends ViewPager {
    private SpeedScroller scroller = null;

    public ViewPagerCustomDuration(Context context) {
        super(context);
        initScroller();
    }


    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    private void initScroller() {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("m");
            mScroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("f");
            interpolator.setAccessible(true);

            scroller = new SpeedScroller(getContext(),
                    (Interpolator) interpolator.get(null));
            mScroller.set(this, scroller);
        } catch (Exception e) {
        }
    }

    public void setScrollDurationFactor(double scrollFactor) {
        scroller.setDurationScale(scrollFactor);
    }
}
