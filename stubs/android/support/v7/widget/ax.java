// Stand-in for the support library's PopupMenu (android.support.v7.widget.PopupMenu): wraps android.widget.PopupMenu.
package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

public class ax {
    private final PopupMenu p;

    public ax(Context x, View v) {
        p = new PopupMenu(x, v);
    }

    public interface b_2 {
        boolean a(MenuItem i);
    }

    public Menu a() {
        return p.getMenu();
    }

    public void a(b_2 l) {
        p.setOnMenuItemClickListener(l::a);
    }

    public void c() {
        p.show();
    }
}
