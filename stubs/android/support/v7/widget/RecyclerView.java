// Stand-in for the support library's RecyclerView (android.support.v7.widget.RecyclerView): a FrameLayout hosting a ListView or GridView, fed through a BaseAdapter bridge.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

public class RecyclerView extends FrameLayout {
    private AbsListView l;
    private Adapter a;

    public RecyclerView(Context x) {
        super(x);
    }

    public RecyclerView(Context x, AttributeSet at) {
        super(x, at);
    }

    public void setLayoutManager(LayoutManager m) {
        removeAllViews();
        l = m.a(getContext());
        addView(l, new LayoutParams(-1, -1));
        if (a != null) {
            l.setAdapter(a.b);
        }
    }

    /**
     * The animator is ignored here, so item changes are not animated as the library's ItemAnimator
     * would animate them.
     */
    public void setItemAnimator(ItemAnimator i) {
    }

    /**
     * Needs setLayoutManager first, since the adapter's bridge goes to the list that call creates;
     * the library accepts either order.
     */
    public void setAdapter(Adapter a) {
        this.a = a;
        l.setAdapter(a.b);
    }

    public Adapter getAdapter() {
        return a;
    }

    public abstract static class LayoutManager {
        abstract AbsListView a(Context x);
    }

    public abstract static class ItemAnimator {
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int t;

        public ViewHolder(View v) {
            itemView = v;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final BaseAdapter b = new BaseAdapter() {
            @Override
            public int getCount() {
                return getItemCount();
            }

            @Override
            public Object getItem(int p) {
                return null;
            }

            @Override
            public long getItemId(int p) {
                return p;
            }

            @Override
            public View getView(int p, View v, ViewGroup g) {
                int t = getItemViewType(p);
                ViewHolder h = v == null ? null : (ViewHolder) v.getTag();
                if (h == null || h.t != t) {
                    h = onCreateViewHolder(g, t);
                    h.t = t;
                    h.itemView.setTag(h);
                }
                onBindViewHolder((VH) h, p);
                return h.itemView;
            }
        };

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup g, int t);

        public abstract void onBindViewHolder(VH h, int p);

        public int getItemViewType(int p) {
            return 0;
        }

        public final void c() {
            b.notifyDataSetChanged();
        }
    }
}
