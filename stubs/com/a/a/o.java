// Stands in for Volley's Response (obfuscated com.a.a.o): only its two listener interfaces, handed on by com.a.a.a.i.
package com.a.a;

public class o {
    public interface b_2<T> {
        void a(T response);
    }

    public interface a_2 {
        void a(t error);
    }
}
