// Stand-in for the design library's TabLayout (android.support.design.widget.TabLayout): a row of tab TextViews, one per ViewPager page.
package android.support.design.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabLayout extends LinearLayout {
    private ViewPager v;
    private int s = -1;

    public TabLayout(Context x) {
        super(x);
    }

    public TabLayout(Context x, AttributeSet a) {
        super(x, a);
    }

    /**
     * Unlike the library's TabLayout, which scrolls, draws a selection indicator and rebuilds its
     * tabs when the adapter changes, the tabs here are equal-width TextViews built once and marked
     * only by alpha.
     */
    public void setupWithViewPager(ViewPager p) {
        v = p;
        removeAllViews();
        for (int i = 0; i < p.getAdapter().b(); i++) {
            TextView t = new TextView(getContext());
            t.setText(p.getAdapter().c(i));
            t.setGravity(Gravity.CENTER);
            t.setPadding(4, 24, 4, 24);
            Tab b = new Tab(i);
            t.setOnClickListener(x -> b.e());
            addView(t, new LayoutParams(0, -2, 1));
        }
        p.addOnPageChangeListener(this::mark);
        mark(p.getCurrentItem());
    }

    private void mark(int i) {
        s = i;
        for (int j = 0; j < getChildCount(); j++) {
            getChildAt(j).setSelected(j == i);
            getChildAt(j).setAlpha(j == i ? 1f : 0.6f);
        }
    }

    public Tab a(int i) {
        return new Tab(i);
    }

    public int getTabCount() {
        return getChildCount();
    }

    public int getSelectedTabPosition() {
        return s;
    }

    public class Tab {
        private final int i;

        Tab(int i) {
            this.i = i;
        }

        public void e() {
            mark(i);
            v.setCurrentItem(i);
        }
    }
}
