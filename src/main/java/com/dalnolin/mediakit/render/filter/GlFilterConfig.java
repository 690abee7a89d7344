/*
 * Collects editing settings as a map from GlFilterType to a FilterConfigs value. Each Builder
 * setter stores one entry under its type and replaces whatever that type held before. build()
 * copies the entries into a new GlFilterConfig, keeping insertion order except that any background
 * entry is moved to the front. setMagic and setTransition each clear every entry in their ordinal
 * range of GlFilterType before adding their own.
 */
package com.dalnolin.mediakit.render.filter;

import android.graphics.Bitmap;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.dalnolin.mediakit.chain.FilterConfigs;
import com.dalnolin.mediakit.render.models.MediaItem;
import com.dalnolin.mediakit.render.models.MosaicItem;
import com.dalnolin.mediakit.render.models.ScaleItem;
import com.dalnolin.mediakit.render.models.TextItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GlFilterConfig {

    /**
     * Iteration follows insertion order, with EDITOR_BACKGROUND first when present; the map is
     * public and is also returned by getConfigs, so callers can change it after build.
     */
    public final Map<GlFilterType, FilterConfigs> configs = new LinkedHashMap<>();

    /**
     * Putting the background first and then calling putAll leaves it at the front, because
     * re-putting an existing key in a LinkedHashMap keeps its original position: builder order
     * COLOR, BACKGROUND, TEXT becomes BACKGROUND, COLOR, TEXT. The FilterConfigs values are shared
     * with the builder, not copied.
     */
    private GlFilterConfig(Map<GlFilterType, FilterConfigs> configs) {
        if (configs.containsKey(GlFilterType.EDITOR_BACKGROUND)) {
            this.configs.put(
                    GlFilterType.EDITOR_BACKGROUND,
                    configs.get(GlFilterType.EDITOR_BACKGROUND)
            );
        }
        this.configs.putAll(configs);
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<GlFilterType, FilterConfigs> getConfigs() {
        return configs;
    }

    public static final class Builder {

        public final Map<GlFilterType, FilterConfigs> configs = new LinkedHashMap<>();

        public Builder() {
        }

        /**
         * Starts from the entries of an existing map, in that map's iteration order.
         */
        public Builder(Map<GlFilterType, FilterConfigs> configs) {
            this.configs.putAll(configs);
        }

        /**
         * Music and video use the same settings class; calling addMusic again replaces the earlier
         * volume and item list rather than adding to them.
         */
        public Builder addMusic(
                @FloatRange(from = 0, to = 2) float volume,
                List<MediaItem> mediaItems) {
            configs.put(
                    GlFilterType.EDITOR_MUSIC,
                    new FilterConfigs.MediaVolumeSettings(volume, mediaItems)
            );
            return this;
        }

        public Builder addText(List<TextItem> textItems) {
            configs.put(
                    GlFilterType.EDITOR_TEXT,
                    new FilterConfigs.TextConfig(textItems)
            );
            return this;
        }

        public Builder addVideo(
                @FloatRange(from = 0, to = 2) float volume,
                List<MediaItem> mediaItems) {
            configs.put(
                    GlFilterType.EDITOR_VIDEO,
                    new FilterConfigs.MediaVolumeSettings(volume, mediaItems)
            );
            return this;
        }

        /**
         * The constructor copies the builder's entries, so later setter calls on this builder do
         * not change a config that was already built.
         */
        public GlFilterConfig build() {
            return new GlFilterConfig(configs);
        }

        /**
         * Removing first sends the background to the end of the builder's order on each call; its
         * place in the built config is unaffected, since the constructor moves it to the front.
         */
        public Builder setBackground(Bitmap bitmap, @IntRange(from = 0, to = 25) int blurRadius) {
            configs.remove(GlFilterType.EDITOR_BACKGROUND);
            configs.put(
                    GlFilterType.EDITOR_BACKGROUND,
                    new FilterConfigs.BackgroundConfig(bitmap, blurRadius)
            );
            return this;
        }

        /**
         * Stores the raw float; like the other ValueConfig setters, no range is checked.
         */
        public Builder setCanvas(float value) {
            configs.put(
                    GlFilterType.EDITOR_CANVAS,
                    new FilterConfigs.ValueConfig<>(value)
            );
            return this;
        }

        public Builder setClipRange(long start, long end) {
            configs.put(
                    GlFilterType.EDITOR_CLIP,
                    new FilterConfigs.ClipConfig(start, end)
            );
            return this;
        }

        /**
         * Signed settings are scaled from -50..50 to -1..1 and the others from 0..100 to 0..1, so
         * bright 25 becomes 0.5 and vignette 30 becomes 0.3; the annotations are lint hints only,
         * and out-of-range values are divided the same way.
         */
        public Builder setColors(
                @IntRange(from = -50, to = 50) int bright,
                @IntRange(from = -50, to = 50) int contrast,
                @IntRange(from = -50, to = 50) int saturation,
                @IntRange(from = -50, to = 50) int hue,
                @IntRange(from = -50, to = 50) int temperature,
                @IntRange(from = 0, to = 100) int shadow,
                @IntRange(from = 0, to = 100) int highlight,
                @IntRange(from = 0, to = 100) int vignette,
                @IntRange(from = 0, to = 100) int grain) {
            configs.put(
                    GlFilterType.EDITOR_COLOR,
                    new FilterConfigs.ColorConfig(
                            (float) bright / 50.f,
                            (float) contrast / 50.f,
                            (float) saturation / 50.f,
                            (float) hue / 50.f,
                            (float) temperature / 50.f,
                            (float) shadow / 100.f,
                            (float) highlight / 100.f,
                            (float) vignette / 100.f,
                            (float) grain / 100.f)
            );
            return this;
        }

        /**
         * Width, height and bitrate are stored as given, with no check.
         */
        public Builder setCompress(int width, int height, int bitrate) {
            configs.put(
                    GlFilterType.EDITOR_COMPRESS,
                    new FilterConfigs.CompressConfig(width, height, bitrate)
            );
            return this;
        }

        public Builder setCropRect(int left, int top, int width, int height) {
            configs.put(
                    GlFilterType.EDITOR_CROP,
                    new FilterConfigs.CropConfig(left, top, width, height)
            );
            return this;
        }

        public Builder setDecoration(Bitmap bitmap) {
            configs.put(
                    GlFilterType.EDITOR_DECORATION,
                    new FilterConfigs.DecorationConfig(bitmap)
            );
            return this;
        }

        public Builder setFitMode(boolean fitMode) {
            configs.put(
                    GlFilterType.EDITOR_FITMODE,
                    new FilterConfigs.ValueConfig<>(fitMode)
            );
            return this;
        }

        public Builder setFlipHorizontal(boolean flipHorizontal) {
            configs.put(
                    GlFilterType.EDITOR_FLIP_HORIZONTAL,
                    new FilterConfigs.ValueConfig<>(flipHorizontal)
            );
            return this;
        }

        public Builder setFlipVertical(boolean flipVertical) {
            configs.put(
                    GlFilterType.EDITOR_FLIP_VERTICAL,
                    new FilterConfigs.ValueConfig<>(flipVertical)
            );
            return this;
        }

        /**
         * Same as setBackground with no bitmap: the background entry holds null and only the blur
         * radius.
         */
        public Builder setLiveground(@IntRange(from = 0, to = 25) int blurRadius) {
            return setBackground(null, blurRadius);
        }

        /**
         * The range check relies on the declaration order of GlFilterType: any constant declared
         * between MAGIC_SAKURA and MAGIC_SWEETS counts as a magic type, and any other type throws.
         */
        public Builder setMagic(GlFilterType type) {
            if (type.ordinal() < GlFilterType.MAGIC_SAKURA.ordinal()
                    || type.ordinal() > GlFilterType.MAGIC_SWEETS.ordinal()) {
                throw new IllegalArgumentException("Unknown magic type: " + type);
            }
            // Matching keys are gathered first and removed in a second loop, since removing from
            // configs while iterating its keySet would throw ConcurrentModificationException; the
            // new magic type is then added at the end with an empty FilterConfigs.
            final List<GlFilterType> magicTypes = new ArrayList<>();
            for (GlFilterType f : configs.keySet()) {
                if (f.ordinal() >= GlFilterType.MAGIC_SAKURA.ordinal()
                        && f.ordinal() <= GlFilterType.MAGIC_SWEETS.ordinal()) {
                    magicTypes.add(f);
                }
            }
            for (GlFilterType f : magicTypes) {
                configs.remove(f);
            }
            configs.put(type, new FilterConfigs());
            return this;
        }

        public Builder setMosaic(List<MosaicItem> mosaicItems) {
            configs.put(
                    GlFilterType.EDITOR_MOSAIC,
                    new FilterConfigs.MosaicConfig(mosaicItems)
            );
            return this;
        }

        public Builder setMute(boolean isMute) {
            configs.put(
                    GlFilterType.EDITOR_MUTE,
                    new FilterConfigs.ValueConfig<>(isMute)
            );
            return this;
        }

        public Builder setPitchChanged(boolean isPitchChanged) {
            configs.put(
                    GlFilterType.EDITOR_PITCH_CHANGE,
                    new FilterConfigs.ValueConfig<>(isPitchChanged)
            );
            return this;
        }

        public Builder setRotation(int angle) {
            int rotation = 0;
            // Folds any int, including negatives, into 0..359: -100 % 360 is -100, and adding 360
            // gives 260.
            angle = (angle % 360 + 360) % 360;
            // Snaps to the nearest quarter turn, with the boundaries 45, 135 and 225 rounding up:
            // 260 becomes 270, 44 stays 0, and anything from 315 wraps back to 0.
            if (angle >= 45) {
                if (angle < 135) {
                    rotation = 90;
                } else if (angle < 225) {
                    rotation = 180;
                } else if (angle < 315) {
                    rotation = 270;
                }
            }
            configs.put(
                    GlFilterType.EDITOR_ROTATE,
                    new FilterConfigs.ValueConfig<>(rotation)
            );
            return this;
        }

        public Builder setTimeScale(List<ScaleItem> scaleItems) {
            configs.put(
                    GlFilterType.EDITOR_TIMESCALE,
                    new FilterConfigs.TimeScaleSettings(scaleItems)
            );
            return this;
        }

        /**
         * Values are stored unchecked; the annotated ranges are hints for callers.
         */
        public Builder setTransform(
                @FloatRange(from = -1, to = 1) float translateX,
                @FloatRange(from = -1, to = 1) float translateY,
                @FloatRange(from = -360, to = 360) float rotate,
                @FloatRange(from = -1, to = 1) float scaleX,
                @FloatRange(from = -1, to = 1) float scaleY) {
            configs.put(
                    GlFilterType.EDITOR_TRANSFORM,
                    new FilterConfigs.TransformConfig(translateX, translateY, rotate, scaleX, scaleY)
            );
            return this;
        }

        /**
         * Mirrors setMagic for the TRANSITION_BOUNCE to TRANSITION_WIPE_RIGHT ordinal range, so a
         * newly set transition replaces any earlier one.
         */
        public Builder setTransition(GlFilterType type) {
            if (type.ordinal() < GlFilterType.TRANSITION_BOUNCE.ordinal()
                    || type.ordinal() > GlFilterType.TRANSITION_WIPE_RIGHT.ordinal()) {
                throw new IllegalArgumentException("Unknown transition type: " + type);
            }
            final List<GlFilterType> transitionTypes = new ArrayList<>();
            for (GlFilterType f : configs.keySet()) {
                if (f.ordinal() >= GlFilterType.TRANSITION_BOUNCE.ordinal()
                        && f.ordinal() <= GlFilterType.TRANSITION_WIPE_RIGHT.ordinal()) {
                    transitionTypes.add(f);
                }
            }
            for (GlFilterType f : transitionTypes) {
                configs.remove(f);
            }
            configs.put(type, new FilterConfigs());
            return this;
        }
    }
}
