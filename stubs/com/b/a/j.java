// Stands in for Glide's RequestManager (obfuscated, never named by the app); hands on to com.bumptech.glide.RequestManager.
package com.b.a;

import com.bumptech.glide.RequestManager;

public class j {
    private final RequestManager m;

    j(RequestManager m) {
        this.m = m;
    }

    public c a(String url) {
        return new c(m.load(url));
    }
}
