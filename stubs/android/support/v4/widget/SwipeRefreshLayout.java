// Stand-in for the support library's SwipeRefreshLayout (android.support.v4.widget.SwipeRefreshLayout): a FrameLayout with a small spinner and a pull-down gesture.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    private final ProgressBar p;
    private boolean r;
    private b_2 l;
    private float x0, y0;

    public SwipeRefreshLayout(Context x) {
        this(x, null);
    }

    public SwipeRefreshLayout(Context x, AttributeSet a) {
        super(x, a);
        p = new ProgressBar(x, null, android.R.attr.progressBarStyleSmall);
        p.setVisibility(GONE);
        p.setElevation(1);
        addView(p, new LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public interface b_2 {
        void a();
    }

    public void setOnRefreshListener(b_2 l) {
        this.l = l;
    }

    public void setRefreshing(boolean b) {
        r = b;
        p.setVisibility(b ? VISIBLE : GONE);
    }

    public boolean isRefreshing() {
        return r;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            x0 = e.getX();
            y0 = e.getY();
        }
        return e.getAction() == MotionEvent.ACTION_MOVE && pull(e, ViewConfiguration.get(getContext()).getScaledTouchSlop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Unlike the library, whose spinner follows the finger, nothing moves during the pull
        // here. On release, a downward pull beyond 64 dp shows the spinner and calls the listener,
        // but only when no view under the start point can scroll up.
        if (e.getAction() == MotionEvent.ACTION_UP && pull(e, 64 * getResources().getDisplayMetrics().density)) {
            setRefreshing(true);
            l.a();
        }
        return true;
    }

    private boolean pull(MotionEvent e, float d) {
        float dy = e.getY() - y0;
        return isEnabled() && !r && !up(this, x0, y0) && dy > d && dy > Math.abs(e.getX() - x0);
    }

    private static boolean up(View v, float x, float y) {
        if (v.canScrollVertically(-1)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                float cx = x + g.getScrollX() - c.getLeft(), cy = y + g.getScrollY() - c.getTop();
                if (c.isShown() && cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight() && up(c, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }
}
