package com.dalnolin.mediakit.render.models;

import android.net.Uri;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

/**
 * Clip settings for one video on the timeline. Values are stored exactly as given. The FloatRange
 * limits are lint hints, not runtime checks, so out-of-range volume or transform values reach the
 * item unchanged.
 */
public class MediaItem {
    public final Uri uri;
    public final float volume;
    public final long trimStartMs;
    public final long trimEndMs;
    public final long startPositionMs;
    public final long endPositionMs;
    public final boolean loop;
    /**
     * The layout is fixed by setTransform: index 0 is translateX, 1 translateY, 2 rotation in
     * degrees, 3 scaleX, 4 scaleY. The array is stored by reference, not copied.
     */
    public final float[] transform;

    private MediaItem(@NonNull Uri uri, float volume, long trimStartMs, long trimEndMs, long startPositionMs, long endPositionMs, boolean loop, @NonNull float[] transform) {
        this.uri = uri;
        this.volume = volume;
        this.trimStartMs = trimStartMs;
        this.trimEndMs = trimEndMs;
        this.startPositionMs = startPositionMs;
        this.endPositionMs = endPositionMs;
        this.loop = loop;
        this.transform = transform;
    }

    public long getEndPositionMs() {
        return endPositionMs;
    }

    public long getStartPositionMs() {
        return startPositionMs;
    }

    public float[] getTransform() {
        return transform;
    }

    public long getTrimEndMs() {
        return trimEndMs;
    }

    public long getTrimStartMs() {
        return trimStartMs;
    }

    public Uri getUri() {
        return uri;
    }

    public float getVolume() {
        return volume;
    }

    public boolean isLoop() {
        return loop;
    }

    public static class Builder {
        public Uri uri;
        public float volume = 1.f;
        public long trimStartMs = 0L;
        /**
         * Both end values default to -1 and both start values to 0. Nothing here checks that an
         * end comes after its start or that trim and position agree.
         */
        public long trimEndMs = -1L;
        public long startPositionMs = 0L;
        public long endPositionMs = -1L;
        public boolean loop = false;

        // x y 旋转 缩放
        public float[] transform = {0.f, 0.f, 0.f, 0.f, 0.f};

        /**
         * Passes the builder's own transform array. Two builds with no setTransform call between
         * them share one array. setTransform allocates a fresh array, so items built earlier keep
         * theirs.
         */
        public MediaItem build() {
            return new MediaItem(uri, volume, trimStartMs, trimEndMs, startPositionMs, endPositionMs, loop, transform);
        }

        /**
         * The position of the video in the timeline, at which it ends.
         *
         * @param endPositionMs The end position in milliseconds. Default value is -1.
         */
        public Builder setEndPositionMs(long endPositionMs) {
            this.endPositionMs = endPositionMs;
            return this;
        }

        /**
         * Whether to loop the video. Default value is false.
         */
        public Builder setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        /**
         * The start position of the video in the timeline, in milliseconds.
         *
         * @param startPositionMs The start position in milliseconds. Default value is 0.
         */
        public Builder setStartPositionMs(long startPositionMs) {
            this.startPositionMs = startPositionMs;
            return this;
        }

        /**
         * The transformation of the video: translation in the x-axis, translation in the y-axis,
         * rotation angle in degrees, scale in the x-axis and scale in the y-axis. All default
         * values are 0.
         */
        public Builder setTransform(@FloatRange(from = -1f, to = 1f) float translateX, @FloatRange(from = -1f, to = 1f) float translateY, @FloatRange(from = -360f, to = 360f) float rotation, @FloatRange(from = -1f, to = 1f) float scaleX, @FloatRange(from = -1f, to = 1f) float scaleY) {
            // Example: setTransform(0.5f, -0.25f, 90f, 1f, 1f) stores {0.5, -0.25, 90, 1, 1}.
            transform = new float[]{translateX, translateY, rotation, scaleX, scaleY};
            return this;
        }

        /**
         * The end position of the video in milliseconds, used to clip the tail of the video.
         *
         * @param trimEndMs The end position in milliseconds. Default value is -1.
         */
        public Builder setTrimEndMs(long trimEndMs) {
            this.trimEndMs = trimEndMs;
            return this;
        }

        /**
         * The start position of the video in milliseconds, used to remove the head of the video.
         *
         * @param trimStartMs The start position in milliseconds. Default value is 0.
         */
        public Builder setTrimStartMs(long trimStartMs) {
            this.trimStartMs = trimStartMs;
            return this;
        }

        /**
         * The video address.
         *
         * @param uri The address;
         */
        public Builder setUri(Uri uri) {
            // Not checked for null, and build() passes the uri through as it is.
            this.uri = uri;
            return this;
        }

        /**
         * The volume ratio between 0 and 2.
         *
         * @param volume The volume ratio between 0 and 2. Default value is 1.
         */
        public Builder setVolume(@FloatRange(from = 0.f, to = 2.f) float volume) {
            this.volume = volume;
            return this;
        }
    }
}
