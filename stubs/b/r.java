// Stands in for Okio's Sink (obfuscated b.r); hands on to okio.Sink.
package b;

import okio.Sink;

public class r {
    final Sink s;

    r(Sink s) {
        this.s = s;
    }
}
