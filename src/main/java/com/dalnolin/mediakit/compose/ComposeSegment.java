/*
 * Mutable description of one segment, filled in through ComposeSegmentBuilder. MergeSink reads
 * size, cropSize, rotation, the two flips, background, decoration and filterChain when it draws a
 * frame. The builder writes into one instance it creates up front and build returns that same
 * object, so setters called after build still change it and a second build returns the same
 * segment.
 */
package com.dalnolin.mediakit.compose;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.media.MediaExtractor;
import android.net.Uri;
import android.util.Pair;
import android.util.Range;
import android.util.Size;

import com.dalnolin.mediakit.chain.FilterChain;
import com.dalnolin.mediakit.layer.TextLayer;
import com.dalnolin.mediakit.playback.MediaSource;
import com.dalnolin.mediakit.render.filter.GlFilterType;
import com.dalnolin.mediakit.timeline.Clip;

import java.util.List;

/**
 * 合成的一段：一个媒体及其滤镜、裁剪区间（微秒）、旋转翻转、背景边框和音频
 */
public class ComposeSegment {
    public String mediaId;
    public Uri uri;
    public MediaExtractor videoExtractor;
    public MediaExtractor audioExtractor;
    public FilterChain filterChain;
    //画面尺寸（已按源旋转角交换宽高）
    public Size size;
    //裁剪后的画面尺寸，无裁剪时为null
    public Size cropSize;
    public long duration;
    /**
     * Stays 30 unless setFrameRate is called.
     */
    public int frameRate = 30;
    public String cacheDir;
    //背景图（null为用画面本身）及模糊半径
    public Pair<Bitmap, Integer> background;
    /**
     * Drawn last, over the whole output, with blending.
     */
    public Bitmap decoration;
    public long clipStart;
    /**
     * -1 until setClipRange sets both ends; clipStart starts at 0.
     */
    public long clipEnd = -1;
    /**
     * Degrees; MergeSink turns the picture clockwise by this and swaps the aspect ratio when it is
     * not a multiple of 180, such as 90 or 270.
     */
    public int rotation;
    /**
     * Each entry pairs a filter type with a list of paths and the time range it covers.
     */
    public List<Pair<GlFilterType, Pair<List<Path>, Range<Long>>>> mosaics;
    /**
     * Index order follows setColorAdjustment's parameters: 0 brightness, 1 contrast, 2 highlights,
     * 3 tint, 4 grain, 5 vignette, 6 shadows, 7 saturation, 8 temperature.
     */
    public float[] colorAdjustment;
    /**
     * Index order follows setTransform's parameters: 0 translateX, 1 translateY, 2 scaleX, 3
     * rotation, 4 scaleY.
     */
    public float[] transform;
    public List<MediaSource> audioSources;
    public List<Clip> videoClips;
    public List<TextLayer> textLayers;
    /**
     * MergeSink applies both flips before the rotation.
     */
    public boolean flipVertical;
    public boolean flipHorizontal;
    /**
     * Each entry pairs a float with the time range it applies to.
     */
    public List<Pair<Float, Range<Long>>> timeScales;
    public boolean mute;
    public boolean pitchChange;

    public static class ComposeSegmentBuilder {
        /**
         * Every setter writes straight into this one instance and returns the builder for
         * chaining.
         */
        private final ComposeSegment s = new ComposeSegment();

        public ComposeSegmentBuilder setMediaId(String mediaId) { s.mediaId = mediaId; return this; }

        public ComposeSegmentBuilder setUri(Uri uri) { s.uri = uri; return this; }

        public ComposeSegmentBuilder setVideoExtractor(MediaExtractor extractor) { s.videoExtractor = extractor; return this; }

        public ComposeSegmentBuilder setAudioExtractor(MediaExtractor extractor) { s.audioExtractor = extractor; return this; }

        public ComposeSegmentBuilder setFilterChain(FilterChain chain) { s.filterChain = chain; return this; }

        public ComposeSegmentBuilder setSize(Size size) { s.size = size; return this; }

        public ComposeSegmentBuilder setCropSize(Size cropSize) { s.cropSize = cropSize; return this; }

        public ComposeSegmentBuilder setDuration(long duration) { s.duration = duration; return this; }

        public ComposeSegmentBuilder setFrameRate(int frameRate) { s.frameRate = frameRate; return this; }

        public ComposeSegmentBuilder setCacheDir(String cacheDir) { s.cacheDir = cacheDir; return this; }

        public ComposeSegmentBuilder setBackground(Pair<Bitmap, Integer> background) { s.background = background; return this; }

        public ComposeSegmentBuilder setDecoration(Bitmap decoration) { s.decoration = decoration; return this; }

        /**
         * Sets both ends together; there is no setter for one end alone.
         */
        public ComposeSegmentBuilder setClipRange(long start, long end) { s.clipStart = start; s.clipEnd = end; return this; }

        public ComposeSegmentBuilder setRotation(int rotation) { s.rotation = rotation; return this; }

        public ComposeSegmentBuilder setMosaics(List<Pair<GlFilterType, Pair<List<Path>, Range<Long>>>> mosaics) { s.mosaics = mosaics; return this; }

        public ComposeSegmentBuilder setColorAdjustment(float brightness, float contrast, float highlights, float tint, float grain,
                                                        float vignette, float shadows, float saturation, float temperature) {
            s.colorAdjustment = new float[]{brightness, contrast, highlights, tint, grain, vignette, shadows, saturation, temperature};
            return this;
        }

        public ComposeSegmentBuilder setTransform(float translateX, float translateY, float scaleX, float rotation, float scaleY) {
            s.transform = new float[]{translateX, translateY, scaleX, rotation, scaleY};
            return this;
        }

        public ComposeSegmentBuilder setAudioSources(List<MediaSource> sources) { s.audioSources = sources; return this; }

        public ComposeSegmentBuilder setVideoClips(List<Clip> clips) { s.videoClips = clips; return this; }

        public ComposeSegmentBuilder setTextLayers(List<TextLayer> layers) { s.textLayers = layers; return this; }

        public ComposeSegmentBuilder setFlipVertical(boolean flip) { s.flipVertical = flip; return this; }

        public ComposeSegmentBuilder setFlipHorizontal(boolean flip) { s.flipHorizontal = flip; return this; }

        public ComposeSegmentBuilder setTimeScales(List<Pair<Float, Range<Long>>> timeScales) { s.timeScales = timeScales; return this; }

        public ComposeSegmentBuilder setMute(boolean mute) { s.mute = mute; return this; }

        public ComposeSegmentBuilder setPitchChange(boolean pitchChange) { s.pitchChange = pitchChange; return this; }

        /**
         * Returns the same object on every call, not a copy.
         */
        public ComposeSegment build() {
            return s;
        }
    }
}
