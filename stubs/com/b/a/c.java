// Stands in for Glide's DrawableRequestBuilder (obfuscated, never named by the app); hands on to com.bumptech.glide.DrawableRequestBuilder.
package com.b.a;

import android.widget.ImageView;
import com.b.a.d.b.b_2;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class c {
    private final DrawableRequestBuilder<String> r;

    c(DrawableRequestBuilder<String> r) {
        this.r = r;
    }

    public c a(float sizeMultiplier) {
        r.thumbnail(sizeMultiplier);
        return this;
    }

    public c c() {
        r.crossFade();
        return this;
    }

    public c a(b_2 s) {
        r.diskCacheStrategy(DiskCacheStrategy.valueOf(s.name()));
        return this;
    }

    public c a() {
        r.centerCrop();
        return this;
    }

    public void a(ImageView v) {
        r.into(v);
    }
}
