// Stands in for Glide's DiskCacheStrategy (obfuscated com.b.a.d.b.b); handed on by name to com.bumptech.glide.load.engine.DiskCacheStrategy.
package com.b.a.d.b;

public enum b_2 {
    ALL, NONE, SOURCE, RESULT
}
