/*
 * Uses reflection to replace the ViewPager's scroller with a SpeedScroller built on the pager's
 * own interpolator, so that setScrollDurationFactor can pass a factor to that scroller's
 * setDurationScale. Both constructors run initScroller.
 */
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
            // The fields are looked up by these names on ViewPager itself. If a lookup, the access
            // change or the set fails, the exception is ignored and scroller stays null.
            Field scrollerField = ViewPager.class.getDeclaredField("m");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("f");
            interpolatorField.setAccessible(true);

            // get(null) reads f as a static field, and its value is cast to Interpolator for the
            // new scroller.
            scroller = new SpeedScroller(getContext(),
                    (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
        }
    }

    /**
     * Relies on initScroller having succeeded; while scroller is null, this call throws
     * NullPointerException.
     */
    public void setScrollDurationFactor(double scrollFactor) {
        scroller.setDurationScale(scrollFactor);
    }
}
