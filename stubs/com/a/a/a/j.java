// Stands in for Volley's Volley helper (obfuscated com.a.a.a.j); hands on to com.android.volley.RequestQueue. Volley 1.0.19's
// own transport (Volley.newRequestQueue, HurlStack, BasicNetwork) needs org.apache.http, which SDK 35 lacks, so the queue
// here has no cache and a small HttpURLConnection network: GET only (the app sends no other), no retries.
package com.a.a.a;

import android.content.Context;
import com.a.a.n;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NoCache;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class j {
    private static n queue;
    private static Context app;

    public static synchronized n a(Context c) {
        Context a = c.getApplicationContext();
        if (queue == null || app != a) {
            app = a;
            RequestQueue q = new RequestQueue(new NoCache(), j::fetch);
            q.start();
            queue = new n(q);
        }
        return queue;
    }

    private static NetworkResponse fetch(Request<?> r) throws VolleyError {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(r.getUrl()).openConnection();
            c.setConnectTimeout(r.getTimeoutMs());
            c.setReadTimeout(r.getTimeoutMs());
            for (Map.Entry<String, String> h : r.getHeaders().entrySet()) {
                c.setRequestProperty(h.getKey(), h.getValue());
            }
            int code = c.getResponseCode();
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            byte[] data = in == null ? new byte[0] : in.readAllBytes();
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
                if (h.getKey() != null) {
                    headers.put(h.getKey(), h.getValue().get(0));
                }
            }
            NetworkResponse res = new NetworkResponse(code, data, headers, false);
            // Every status outside 200 to 299 becomes a ServerError carrying the response. The
            // library's network instead gives 401 and 403 as AuthFailureError and answers 304 from
            // its cache.
            if (code < 200 || code > 299) {
                throw new ServerError(res);
            }
            return res;
        } catch (SocketTimeoutException e) {
            throw new TimeoutError();
        } catch (IOException e) {
            // A malformed URL also ends here as NoConnectionError, where the library's network
            // throws a RuntimeException.
            throw new NoConnectionError(e);
        }
    }
}
