// Stands in for Volley's DefaultRetryPolicy (obfuscated com.a.a.d); hands on to com.android.volley.DefaultRetryPolicy.
package com.a.a;

public class d extends com.android.volley.DefaultRetryPolicy implements q {
    public d(int timeoutMs, int maxRetries, float backoff) {
        super(timeoutMs, maxRetries, backoff);
    }
}
