package com.dalnolin.mediakit.render.filter;

/**
 * Receives progress and the final outcome of a video filter task.
 */
public interface GlFilterListener {
    /**
     * Called when video filter task canceled.
     */
    void onCanceled();
    /**
     * Called when video filter task completed.
     */
    void onCompleted();
    /**
     * Called when video filter task failed with error message.
     */
    void onFailed(Exception error);
    /**
     * Called when video filter task in progress.
     */
    void onProgress(double percent);
}
