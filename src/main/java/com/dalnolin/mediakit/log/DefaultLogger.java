/*
 * Logger that forwards debug and error messages to Android's Log at the matching levels.
 */
package com.dalnolin.mediakit.log;

import android.util.Log;

public class DefaultLogger implements Logger {
    @Override
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
