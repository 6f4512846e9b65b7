// Stands in for Volley's RetryPolicy (obfuscated com.a.a.q); hands on to com.android.volley.RetryPolicy.
package com.a.a;

public interface q extends com.android.volley.RetryPolicy {
}
