// Stands in for Volley's StringRequest (obfuscated com.a.a.a.i); hands on to com.android.volley.toolbox.StringRequest.
// The body is decoded by the Content-Type charset, else UTF-8 (Volley's HttpHeaderParser needs org.apache.http).
package com.a.a.a;

import com.a.a.o;
import com.a.a.q;
import com.a.a.t;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import java.nio.charset.Charset;

public class i extends StringRequest {
    public i(int method, String url, o.b_2<String> l, o.a_2 e) {
        super(method, url, l::a, err -> e.a(new t(err)));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse r) {
        String type = String.valueOf(r.headers.get("Content-Type")).toLowerCase();
        int at = type.indexOf("charset=");
        String cs = at < 0 ? "UTF-8" : type.substring(at + 8).split(";")[0].replace("\"", "").trim();
        return Response.success(new String(r.data, Charset.forName(cs)), null);
    }

    public i a(q p) {
        setRetryPolicy(p);
        return this;
    }

    public i a(Object tag) {
        setTag(tag);
        return this;
    }

    public void i() {
        cancel();
    }

    public Object b() {
        return getTag();
    }
}
