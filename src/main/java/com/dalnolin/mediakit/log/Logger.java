/*
 * Logging sink with a tagged debug level and an error level that carries a Throwable.
 */
package com.dalnolin.mediakit.log;

public interface Logger {
    void debug(String tag, String message);

    void error(String tag, String message, Throwable error);
}
