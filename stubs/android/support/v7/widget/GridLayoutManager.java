// Stand-in for the support library's GridLayoutManager (android.support.v7.widget.GridLayoutManager): makes RecyclerView host a GridView.
package android.support.v7.widget;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.GridView;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    private final int s;

    public GridLayoutManager(Context x, int s) {
        this.s = s;
    }

    @Override
    AbsListView a(Context x) {
        GridView v = new GridView(x);
        v.setNumColumns(s);
        return v;
    }
}
