package com.prinetix;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

public class GridViewItem extends CardView {

    public GridViewItem(Context context) {
        super(context);
    }

    public GridViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Measures with the width spec for both sides so the item stays square
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Passing the width spec twice ignores the parent's height spec entirely.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);

    }
}
