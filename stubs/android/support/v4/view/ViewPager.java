// Stand-in for the support library's ViewPager (android.support.v4.view.ViewPager): a FrameLayout that shows one page fragment at a time and slides a new one in with its Scroller.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.a.q;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;
import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private static final Interpolator f = t -> (t -= 1) * t * t * t * t + 1;
    private Scroller m;
    private final Runnable n = this::computeScroll;
    private final List<OnPageChangeListener> l = new ArrayList<>();
    private q a;
    private int c, s = -1;
    private float x0, y0;

    public ViewPager(Context x) {
        this(x, null);
    }

    public ViewPager(Context x, AttributeSet at) {
        super(x, at);
        m = new Scroller(x, f);
    }

    /**
     * The library's listener also has onPageScrolled and onPageScrollStateChanged; here only
     * onPageSelected exists.
     */
    public interface OnPageChangeListener {
        void onPageSelected(int i);
    }

    public void addOnPageChangeListener(OnPageChangeListener o) {
        l.add(o);
    }

    public void setAdapter(q p) {
        a = p;
        c = 0;
        s = -1;
        post(() -> show(false));
    }

    public q getAdapter() {
        return a;
    }

    public int getCurrentItem() {
        return c;
    }

    public void setCurrentItem(int i) {
        setCurrentItem(i, true);
    }

    public void setCurrentItem(int i, boolean smooth) {
        i = Math.max(0, Math.min(i, a.b() - 1));
        if (i == c) {
            return;
        }
        c = i;
        for (OnPageChangeListener o : l) {
            o.onPageSelected(i);
        }
        post(() -> show(smooth));
    }

    private void show(boolean smooth) {
        if (s == c || a.b() == 0) {
            return;
        }
        // Unlike the library, which keeps neighbouring pages alive and lets the finger drag them,
        // only the current page's fragment is attached here, and each page change replaces it. A
        // swipe acts only once the finger lifts.
        a.f.f.beginTransaction().replace(getId(), a.a(c)).commitNowAllowingStateLoss();
        if (smooth && s >= 0) {
            int w = c > s ? -getWidth() : getWidth();
            m.startScroll(w, 0, -w, 0, 200);
            computeScroll();
        }
        s = c;
    }

    @Override
    public void computeScroll() {
        if (m.computeScrollOffset()) {
            scrollTo(m.getCurrX(), 0);
            removeCallbacks(n);
            postOnAnimation(n);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            x0 = e.getX();
            y0 = e.getY();
        }
        return e.getAction() == MotionEvent.ACTION_MOVE && swipe(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP && swipe(e)) {
            setCurrentItem(c + (e.getX() < x0 ? 1 : -1), true);
        }
        return true;
    }

    private boolean swipe(MotionEvent e) {
        float dx = Math.abs(e.getX() - x0);
        return dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dx > Math.abs(e.getY() - y0);
    }
}
