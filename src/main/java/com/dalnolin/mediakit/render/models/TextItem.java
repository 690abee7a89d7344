package com.dalnolin.mediakit.render.models;

import android.graphics.Color;
import android.graphics.Typeface;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.dalnolin.mediakit.render.text.GlTextAnimationType;

import java.util.Arrays;

/**
 * A text overlay with style, animation and timing. All values are stored as the builder holds
 * them. Annotation ranges are lint-only, and no combination of fields is validated.
 */
public class TextItem {
    public final boolean ratioToScreen;

    public final float size;
    public final int color;
    public final Typeface typeface;
    public final String typefaceName;
    public final String text;

    public final boolean hasShadow;
    public final int shadowColor;
    public final float shadowRadius;
    public final boolean hasStroke;
    public final int strokeColor;
    public final float strokeWidth;
    public final boolean hasBgColor;
    public final int bgColor;
    public final float spacePadding;

    public final GlTextAnimationType animation;
    public final long animationDurationMs;
    public final long startPositionMs;
    public final long endPositionMs;
    /**
     * Same five-value layout as MediaItem: translateX, translateY, rotation in degrees, scaleX,
     * scaleY. It is stored by reference.
     */
    public final float[] transform;
    public final boolean loop;

    private TextItem(boolean ratioToScreen, float size, int color, @NonNull Typeface typeface, @NonNull String typefaceName, @NonNull String text, boolean hasShadow, int shadowColor, float shadowRadius, @NonNull GlTextAnimationType animation, long animationDurationMs, boolean hasStroke, int strokeColor, float strokeWidth, boolean hasBgColor, int bgColor, float spacePadding, long startPositionMs, long endPositionMs, boolean loop, @NonNull float[] transform) {
        this.ratioToScreen = ratioToScreen;

        this.size = size;
        this.color = color;
        this.typeface = typeface;
        this.typefaceName = typefaceName;
        this.text = text;

        this.hasShadow = hasShadow;
        this.shadowColor = shadowColor;
        this.shadowRadius = shadowRadius;
        this.animation = animation;
        this.animationDurationMs = animationDurationMs;

        this.hasStroke = hasStroke;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;

        this.hasBgColor = hasBgColor;
        this.bgColor = bgColor;
        this.spacePadding = spacePadding;

        this.startPositionMs = startPositionMs;
        this.endPositionMs = endPositionMs;
        this.loop = loop;
        this.transform = transform;
    }

    public GlTextAnimationType getAnimation() {
        return animation;
    }

    public long getAnimationDurationMs() {
        return animationDurationMs;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getColor() {
        return color;
    }

    public long getEndPositionMs() {
        return endPositionMs;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public float getSize() {
        return size;
    }

    public float getSpacePadding() {
        return spacePadding;
    }

    public long getStartPositionMs() {
        return startPositionMs;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public String getText() {
        return text;
    }

    public float[] getTransform() {
        return transform;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public String getTypefaceName() {
        return typefaceName;
    }

    public boolean isHasBgColor() {
        return hasBgColor;
    }

    public boolean isHasShadow() {
        return hasShadow;
    }

    public boolean isHasStroke() {
        return hasStroke;
    }

    public boolean isLoop() {
        return loop;
    }

    public boolean isRatioToScreen() {
        return ratioToScreen;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the transform values rather than the array identity. The full
        // text is included in the output.
        return "TextItem{" + "ratioToScreen=" + ratioToScreen + ", size=" + size + ", color=" + color + ", typeface=" + typeface + ", typefaceName='" + typefaceName + '\'' + ", text='" + text + '\'' + ", hasShadow=" + hasShadow + ", shadowColor=" + shadowColor + ", shadowRadius=" + shadowRadius + ", animation=" + animation + ", animationDurationMs=" + animationDurationMs + ", hasStroke=" + hasStroke + ", strokeColor=" + strokeColor + ", strokeWidth=" + strokeWidth + ", hasBgColor=" + hasBgColor + ", bgColor=" + bgColor + ", spacePadding=" + spacePadding + ", startPositionMs=" + startPositionMs + ", endPositionMs=" + endPositionMs + ", loop=" + loop + ", transform=" + Arrays.toString(transform) + '}';
    }

    public static class Builder {
        /**
         * Defaults to true, so the default size of 20 is taken relative to the video unless this
         * is switched off.
         */
        public boolean ratioToScreen = true;
        public float size = 20;
        public int color = Color.WHITE;
        /**
         * typeface, typefaceName and text start as null. build() does not require them to be set.
         */
        public Typeface typeface;
        public String typefaceName;
        public String text;

        public boolean hasShadow = false;
        /**
         * Each effect is a flag plus its own style fields. Turning on hasShadow, hasStroke or
         * hasBgColor alone keeps the TRANSPARENT default color, and strokeWidth stays 0 until it
         * is set.
         */
        public int shadowColor = Color.TRANSPARENT;
        public float shadowRadius = 5;

        public GlTextAnimationType animation = GlTextAnimationType.NONE;
        /**
         * The default of 2000 is the upper end of the range declared on setAnimationDurationMs.
         */
        public long animationDurationMs = 2000L;

        public boolean hasStroke = false;
        public int strokeColor =  Color.TRANSPARENT;
        public float strokeWidth = 0;

        public boolean hasBgColor = false;
        public int bgColor = Color.TRANSPARENT;
        public float spacePadding = 0;

        public long startPositionMs = 0L;
        public long endPositionMs = -1L;
        public boolean loop = false;
        // x y 旋转 缩放
        public float[] transform = {0.f, 0.f, 0.f, 0.f, 0.f};

        /**
         * Passes the builder's transform array itself, so items built without a setTransform call
         * between them share one array.
         */
        public TextItem build() {
            return new TextItem(ratioToScreen, size, color, typeface, typefaceName, text, hasShadow, shadowColor, shadowRadius, animation, animationDurationMs, hasStroke, strokeColor, strokeWidth, hasBgColor, bgColor, spacePadding, startPositionMs, endPositionMs, loop, transform);
        }

        /**
         * Set the type of text animation.
         * 设定文字动画的类型
         * @param animation The animation type.
         */
        public Builder setAnimation(GlTextAnimationType animation) {
            this.animation = animation;
            return this;
        }

        /**
         * The duration of text animation, in milliseconds.
         * 文字动画的时长,单位毫秒
         */
        public Builder setAnimationDurationMs(@IntRange(from = 0L, to = 2000L) long animationDurationMs) {
            this.animationDurationMs = animationDurationMs;
            return this;
        }

        /**
         * The background color of text.
         * 文字的背景颜色
         */
        public Builder setBgColor(@ColorInt int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        /**
         * Set the color of the text.
         * 设定文字的颜色
         */
        public Builder setColor(@ColorInt int color) {
            this.color = color;
            return this;
        }

        /**
         * The position in the timeline at which the text ends.
         *
         * @param endPositionMs The end position in milliseconds. Default value is -1.
         */
        public Builder setEndPositionMs(long endPositionMs) {
            this.endPositionMs = endPositionMs;
            return this;
        }

        /**
         * Whether to use the background color of text.
         * 是否使用文字的背景颜色
         * @param hasBgColor If true, it is used. Default value is false.
         */
        public Builder setHasBgColor(boolean hasBgColor) {
            this.hasBgColor = hasBgColor;
            return this;
        }

        /**
         * Only flips the flag. The color and radius come from setShadowColor and setShadowRadius,
         * which default to TRANSPARENT and 5.
         */
        public Builder setHasShadow(boolean hasShadow) {
            this.hasShadow = hasShadow;
            return this;
        }

        /**
         * Only flips the flag. The stroke stays TRANSPARENT with width 0 until setStrokeColor and
         * setStrokeWidth are called.
         */
        public Builder setHasStroke(boolean hasStroke) {
            this.hasStroke = hasStroke;
            return this;
        }

        /**
         * Whether to loop. Default value is false.
         */
        public Builder setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        /**
         * Whether the text size is relative to the video size.
         * @param ratioToScreen If true, the ratio to video size shall be used. True by default.
         */
        public Builder setRatioToScreen(boolean ratioToScreen) {
            this.ratioToScreen = ratioToScreen;
            return this;
        }

        /**
         * The shadow's color of text
         * 文字的阴影颜色
         */
        public Builder setShadowColor(@ColorInt int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        /**
         * The shadow's radius of text
         * 文字的阴影半径
         */
        public Builder setShadowRadius(float shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        /**
         * Set the size of the text.
         * 设定文字的尺寸
         */
        public Builder setSize(float size) {
            this.size = size;
            return this;
        }

        /**
         * The padding of the text.
         * 文字的间隙
         */
        public Builder setSpacePadding(float spacePadding) {
            this.spacePadding = spacePadding;
            return this;
        }

        /**
         * The position in the timeline at which the text starts.
         *
         * @param startPositionMs The start position in milliseconds. Default value is 0.
         */
        public Builder setStartPositionMs(long startPositionMs) {
            this.startPositionMs = startPositionMs;
            return this;
        }

        /**
         * The color of the text's stroke.
         * 文字的描边颜色
         */
        public Builder setStrokeColor(@ColorInt int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        /**
         * The width of the text's stroke.
         * 文字的描边宽度
         */
        public Builder setStrokeWidth(@FloatRange(from = 0f, to = 9f) float strokeWidth) {
            // The 0 to 9 range is a lint hint, and larger values are stored unchanged.
            this.strokeWidth = strokeWidth;
            return this;
        }

        /**
         * Set the text.
         */
        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * The transformation of the text: translation in the x-axis, translation in the y-axis,
         * rotation angle in degrees, scale in the x-axis and scale in the y-axis. All default
         * values are 0.
         */
        public Builder setTransform(@FloatRange(from = -1f, to = 1f) float translateX, @FloatRange(from = -1f, to = 1f) float translateY, @FloatRange(from = -360f, to = 360f) float rotation, @FloatRange(from = -1f, to = 1f) float scaleX, @FloatRange(from = -1f, to = 1f) float scaleY) {
            // Example: setTransform(0f, 0.5f, -45f, 1f, 1f) stores {0, 0.5, -45, 1, 1} in a new
            // array.
            transform = new float[]{translateX, translateY, rotation, scaleX, scaleY};
            return this;
        }

        /**
         * The typeface of text.
         * 文字的字体
         */
        public Builder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        /**
         * Sets a separate field from setTypeface. Neither field is derived from the other, and
         * both can be set independently.
         */
        public Builder setTypefaceName(String typeface) {
            this.typefaceName = typeface;
            return this;
        }
    }
}
