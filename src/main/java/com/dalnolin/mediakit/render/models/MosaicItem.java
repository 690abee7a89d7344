package com.dalnolin.mediakit.render.models;

import android.graphics.Path;

import androidx.annotation.NonNull;

import com.dalnolin.mediakit.render.filter.GlFilterType;

import java.util.List;

/**
 * 马赛克效果
 */
public class MosaicItem {
    /**
     * A mosaic area over a time span. The paths list is kept by reference, not copied. Later edits
     * to the list or to its Path objects show up in every item built with it.
     */
    public final GlFilterType type;
    public final List<Path> paths;
    public final long startPositionMs;
    public final long endPositionMs;

    private MosaicItem(@NonNull GlFilterType type, @NonNull List<Path> paths, long startPositionMs, long endPositionMs) {
        this.type = type;
        this.paths = paths;
        this.startPositionMs = startPositionMs;
        this.endPositionMs = endPositionMs;
    }

    public long getEndPositionMs() {
        return endPositionMs;
    }

    public List<Path> getPaths() {
        return paths;
    }

    public long getStartPositionMs() {
        return startPositionMs;
    }

    public GlFilterType getType() {
        return type;
    }

    public static class Builder {
        public GlFilterType type;
        public List<Path> paths;
        public long startPositionMs = 0L;
        /**
         * Type and paths start as null, and build() does not require them to be set. The end
         * defaults to -1 and the start to 0.
         */
        public long endPositionMs = -1L;

        public MosaicItem build() {
            return new MosaicItem(type, paths, startPositionMs, endPositionMs);
        }

        /**
         * The position in the timeline at which the mosaic ends.
         *
         * @param endPositionMs The end position in milliseconds. Default value is -1.
         */
        public Builder setEndPositionMs(long endPositionMs) {
            this.endPositionMs = endPositionMs;
            return this;
        }

        /**
         * 马赛克的各个区域
         *
         * @param paths All paths of mosaic
         */
        public Builder setPaths(List<Path> paths) {
            this.paths = paths;
            return this;
        }

        /**
         * The position in the timeline at which the mosaic starts.
         *
         * @param startPositionMs The start position in milliseconds. Default value is 0.
         */
        public Builder setStartPositionMs(long startPositionMs) {
            this.startPositionMs = startPositionMs;
            return this;
        }

        /**
         * The type of Mosaic
         *
         * @param type The type of mosaic
         */
        public Builder setType(GlFilterType type) {
            this.type = type;
            return this;
        }
    }
}
