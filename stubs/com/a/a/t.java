// Stands in for Volley's VolleyError (obfuscated com.a.a.t); hands on to com.android.volley.VolleyError (kept as cause).
package com.a.a;

import com.android.volley.VolleyError;

public class t extends VolleyError {
    public t(VolleyError e) {
        super(e.networkResponse);
        initCause(e);
    }
}
