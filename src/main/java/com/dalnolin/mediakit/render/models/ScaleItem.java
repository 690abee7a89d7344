package com.dalnolin.mediakit.render.models;

import androidx.annotation.FloatRange;

/**
 * 变速效果
 */
public class ScaleItem {
    /**
     * A speed change over a time span. timeScale defaults to 1, and the span defaults to start 0
     * and end -1.
     */
    public final float timeScale;
    public final long startPositionMs;
    public final long endPositionMs;

    private ScaleItem(float timeScale, long startPositionMs, long endPositionMs) {
        this.timeScale = timeScale;
        this.startPositionMs = startPositionMs;
        this.endPositionMs = endPositionMs;
    }

    public long getEndPositionMs() {
        return endPositionMs;
    }

    public long getStartPositionMs() {
        return startPositionMs;
    }

    public float getTimeScale() {
        return timeScale;
    }

    public static class Builder {
        public float timeScale = 1.f;
        public long startPositionMs = 0L;
        public long endPositionMs = -1L;

        public ScaleItem build() {
            return new ScaleItem(timeScale, startPositionMs, endPositionMs);
        }

        /**
         * The position in the timeline at which the speed change ends.
         *
         * @param endPositionMs The end position in milliseconds. Default value is -1.
         */
        public Builder setEndPositionMs(long endPositionMs) {
            this.endPositionMs = endPositionMs;
            return this;
        }

        /**
         * The position in the timeline at which the speed change starts.
         *
         * @param startPositionMs The start position in milliseconds. Default value is 0.
         */
        public Builder setStartPositionMs(long startPositionMs) {
            this.startPositionMs = startPositionMs;
            return this;
        }

        /**
         * The time scale between 0.125 and 8.
         *
         * @param timeScale The time scale between 0.125 and 8. Default value is 1.
         */
        public Builder setTimeScale(@FloatRange(from = 0.125f, to = 8.f) float timeScale) {
            // The range 0.125 to 8 is 1/8 to 8, symmetric around 1 as a ratio. It is only a lint
            // hint: any float, including 0 or a negative value, is stored.
            this.timeScale = timeScale;
            return this;
        }
    }
}
