package com.ralmemex.xmaster.launcher;

/**
 * Progress of a copy: bytes handled so far out of the total.
 */
public interface ProgressListener {
    void onProgress(long handled, long total);
}
