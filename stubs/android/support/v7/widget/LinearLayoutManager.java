// Stand-in for the support library's LinearLayoutManager (android.support.v7.widget.LinearLayoutManager): makes RecyclerView host a ListView.
package android.support.v7.widget;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context x) {
    }

    @Override
    AbsListView a(Context x) {
        ListView v = new ListView(x);
        v.setDivider(null);
        return v;
    }
}
