/*
 * Callback through which long media tasks report how far they have got.
 */
package com.dalnolin.mediakit.input;

public interface ProgressCallback {
    //progress: 0..1
    void onProgress(double progress);
}
