// Stands in for Volley's RequestQueue (obfuscated com.a.a.n); hands on to com.android.volley.RequestQueue.
package com.a.a;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class n {
    private final RequestQueue q;

    public n(RequestQueue q) {
        this.q = q;
    }

    public void a(Request<?> r) {
        q.add(r);
    }

    public void a(Object tag) {
        if (tag != null) {
            q.cancelAll(tag);
        }
    }
}
