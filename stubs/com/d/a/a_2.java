// Stands in for ResideMenu (obfuscated com.d.a.a); a small replacement: a FrameLayout put into the activity's decor view
// that holds the activity's content over a menu panel (layout residemenu) and scales the content aside to show it.
package com.d.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import java.util.ArrayList;
import java.util.List;

public class a_2 extends FrameLayout {
    public interface a_3 {
        void a();

        void b();
    }

    private final View panel;
    private final LinearLayout items;
    private final List<View> ignored = new ArrayList<>();
    private final int slop;
    private View content;
    private a_3 listener;
    private float scale = 0.5f;
    private boolean opened;
    private int disabled;
    private int touch; // this gesture: 0 passed on, 1 eaten and closes on up, 2 eaten, 3 may swipe the menu open
    private float downX, downY;

    public a_2(Context c) {
        super(c);
        panel = LayoutInflater.from(c).inflate(R.layout.residemenu, this, false);
        panel.setVisibility(GONE);
        addView(panel);
        items = (LinearLayout) panel.findViewById(R.id.layout_right_menu);
        slop = ViewConfiguration.get(c).getScaledTouchSlop();
    }

    public void setBackground(int resId) {
        ((ImageView) panel.findViewById(R.id.iv_background)).setImageResource(resId);
    }

    public void a(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        Drawable bg = decor.getBackground();
        if (content.getBackground() == null && bg != null && bg.getConstantState() != null) {
            content.setBackground(bg.getConstantState().newDrawable());
        }
        decor.removeViewAt(0);
        addView(content);
        decor.addView(this, 0, new ViewGroup.LayoutParams(-1, -1));
    }

    public void setMenuListener(a_3 l) {
        listener = l;
    }

    public void setScaleValue(float s) {
        scale = s;
    }

    /**
     * The direction is ignored and every item joins the one menu column, whereas the library keeps
     * separate left and right menus; only direction 1 is ever checked among the disabled bits.
     */
    public void a(b_2 item, int direction) {
        items.addView(item);
    }

    public void setSwipeDirectionDisable(int direction) {
        disabled |= 1 << direction;
    }

    public void a(int direction) {
        if (opened || content == null) {
            return;
        }
        opened = true;
        // The padding places the items beside the shrunken content. With its pivot half a width
        // left, the content's right edge lands at w·(1.5·scale − 0.5): for width 1000 and scale
        // 0.5 that is 250 px.
        int w = getWidth();
        ((View) items.getParent()).setPadding(Math.max(0, (int) (w * (1.5f * scale - 0.5f))), 0, 0, 0);
        panel.setVisibility(VISIBLE);
        content.setPivotX(-0.5f * w);
        content.setPivotY(getHeight() / 2f);
        content.animate().scaleX(scale).scaleY(scale).setDuration(250);
        if (listener != null) {
            listener.a();
        }
    }

    public void a() {
        if (!opened) {
            return;
        }
        opened = false;
        content.animate().scaleX(1).scaleY(1).setDuration(250).withEndAction(() -> {
            if (!opened) {
                panel.setVisibility(GONE);
            }
        });
        if (listener != null) {
            listener.b();
        }
    }

    public boolean b() {
        return opened;
    }

    public void c() {
        ignored.clear();
    }

    public void addIgnoredView(View v) {
        ignored.add(v);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
            touch = opened ? (inside(content, x, y) ? 1 : 0) : (inIgnored(x, y) ? 0 : 3);
        }
        if (touch == 1 || touch == 2) {
            if (action == MotionEvent.ACTION_UP && touch == 1) {
                a();
            }
            return true;
        }
        if (touch == 3 && action == MotionEvent.ACTION_MOVE && (disabled & 2) == 0 && downX - x > slop
                && downX - x > 2 * Math.abs(y - downY)) {
            // Children get ACTION_CANCEL so they drop the press before the menu opens and the rest
            // of the gesture is eaten.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            touch = 2;
            a(1);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean inIgnored(float x, float y) {
        for (View v : ignored) {
            if (v.isShown() && inside(v, x, y)) {
                return true;
            }
        }
        return false;
    }

    private boolean inside(View v, float x, float y) {
        Rect r = new Rect();
        int[] o = new int[2];
        getLocationInWindow(o);
        return v != null && v.getGlobalVisibleRect(r) && r.contains((int) x + o[0], (int) y + o[1]);
    }
}
