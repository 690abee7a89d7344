/*
 * Holds one timeline clip as public final fields, filled from the nested builder. Callers set
 * values on VideoItemBuilder through chained setters, then build() passes the builder to the
 * protected constructor, which copies each field once. Times are in microseconds. A clip reads
 * mainTrack from the builder's original flag.
 */
package com.dalnolin.mediakit.timeline;

import android.net.Uri;

/**
 * 时间线上的一个片段（微秒）：主轨为原视频；其余片段按startTime/endTime叠加，-1表示不限
 */
public class Clip {
    public final Uri uri;
    public final boolean mainTrack;
    public final boolean loop;
    public final long sourceStart;
    public final long sourceEnd;
    public final long startTime;
    public final long endTime;
    //平移x、平移y、旋转、缩放x、缩放y
    public final float[] transform;

    /**
     * The transform field takes the builder's array reference. The same array is reachable from
     * the builder and from every clip built before the next setTransform call.
     */
    protected Clip(VideoItemBuilder builder) {
        this.uri = builder.uri;
        this.mainTrack = builder.original;
        this.loop = builder.loop;
        this.sourceStart = builder.trimStartUs;
        this.sourceEnd = builder.trimEndUs;
        this.startTime = builder.startPositionUs;
        this.endTime = builder.endPositionUs;
        this.transform = builder.transform;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * String.valueOf turns a null uri into the text "null" rather than throwing, so this never
     * returns null.
     */
    public String getPath() {
        return String.valueOf(uri);
    }

    public boolean isMainTrack() {
        return mainTrack;
    }

    public boolean isLoop() {
        return loop;
    }

    public long getSourceStart() {
        return sourceStart;
    }

    public long getSourceEnd() {
        return sourceEnd;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Returns the stored array itself, so callers that write into it change this clip's transform.
     */
    public float[] getTransform() {
        return transform;
    }

    /**
     * Defaults: no trimming at the start, trimEndUs -1, placement from position 0 with
     * endPositionUs -1, not the main track, no looping, and all five transform values zero.
     */
    public static class VideoItemBuilder {
        public Uri uri;
        public boolean original;
        public boolean loop;
        public long trimStartUs = 0;
        public long trimEndUs = -1;
        public long startPositionUs = 0;
        public long endPositionUs = -1;
        public float[] transform = {0f, 0f, 0f, 0f, 0f};

        public VideoItemBuilder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public VideoItemBuilder setOriginal(boolean original) {
            this.original = original;
            return this;
        }

        public VideoItemBuilder setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        public VideoItemBuilder setTrimStartUs(long trimStartUs) {
            this.trimStartUs = trimStartUs;
            return this;
        }

        public VideoItemBuilder setTrimEndUs(long trimEndUs) {
            this.trimEndUs = trimEndUs;
            return this;
        }

        public VideoItemBuilder setStartPositionUs(long startPositionUs) {
            this.startPositionUs = startPositionUs;
            return this;
        }

        public VideoItemBuilder setEndPositionUs(long endPositionUs) {
            this.endPositionUs = endPositionUs;
            return this;
        }

        /**
         * Each call allocates a fresh array, which replaces the default array shared with earlier
         * builds.
         */
        public VideoItemBuilder setTransform(float translateX, float translateY, float rotation, float scaleX, float scaleY) {
            this.transform = new float[]{translateX, translateY, rotation, scaleX, scaleY};
            return this;
        }

        /**
         * May be called repeatedly; each call yields a new Clip from the builder's current values.
         */
        public Clip build() {
            return new Clip(this);
        }
    }
}
