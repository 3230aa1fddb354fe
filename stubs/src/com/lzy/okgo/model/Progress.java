// Stand-in for the OkGo 3 HTTP library (not on Maven Central): download progress.
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    /** -1 when the server sends no length. */
    public long totalSize;
    /** From 0 to 1. */
    public float fraction;

    public Progress(long currentSize, long totalSize, float fraction) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.fraction = fraction;
    }
}
