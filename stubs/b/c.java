// Stands in for Okio's Buffer (obfuscated b.c); hands on to okio.Buffer.
package b;

import okio.Buffer;

public class c {
    final Buffer b;

    c(Buffer b) {
        this.b = b;
    }
}
