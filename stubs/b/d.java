// Stands in for Okio's BufferedSink (obfuscated b.d); hands on to okio.BufferedSink.
package b;

import java.io.IOException;
import okio.BufferedSink;

public class d implements java.io.Closeable {
    private final BufferedSink s;
    private final c buf;

    d(BufferedSink s) {
        this.s = s;
        buf = new c(s.buffer());
    }

    public c c() {
        return buf;
    }

    public d e() throws IOException {
        s.emitCompleteSegments();
        return this;
    }

    public void close() throws IOException {
        s.close();
    }
}
