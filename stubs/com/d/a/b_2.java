// Stands in for ResideMenuItem (obfuscated com.d.a.b); a small replacement: a row (layout residemenu_item) with a title and an icon.
package com.d.a;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class b_2 extends LinearLayout {
    public b_2(Context c, int icon, String title) {
        super(c);
        LayoutInflater.from(c).inflate(R.layout.residemenu_item, this);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        int p = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, p, 0, p);
        ((ImageView) findViewById(R.id.iv_icon)).setImageResource(icon);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }
}
