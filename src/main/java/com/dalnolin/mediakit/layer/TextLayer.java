package com.dalnolin.mediakit.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.dalnolin.mediakit.render.text.GlTextAnimationType;
import com.dalnolin.mediakit.timeline.Clip;

/**
 * 文字图层：作为非主轨片段叠加在视频上，由SeekableClipDecoder逐帧生成画面
 */
public class TextLayer extends Clip {
    public final boolean ratioToScreen;
    public final float textSize;
    public final int textColor;
    public final Typeface typeface;
    public final String typefaceName;
    public final String text;
    public final boolean hasShadow;
    public final int shadowColor;
    public final float shadowRadius;
    public final GlTextAnimationType animation;
    public final long animationDurationMs;
    public final boolean hasStroke;
    public final int strokeColor;
    public final float strokeWidth;
    public final boolean hasBgColor;
    public final int bgColor;
    public final float spacePadding;

    protected TextLayer(TextLayerBuilder b) {
        super(b);
        ratioToScreen = b.ratioToScreen;
        textSize = b.textSize;
        textColor = b.textColor;
        typeface = b.typeface;
        typefaceName = b.typefaceName;
        text = b.text;
        hasShadow = b.hasShadow;
        shadowColor = b.shadowColor;
        shadowRadius = b.shadowRadius;
        animation = b.animation;
        animationDurationMs = b.animationDurationMs;
        hasStroke = b.hasStroke;
        strokeColor = b.strokeColor;
        strokeWidth = b.strokeWidth;
        hasBgColor = b.hasBgColor;
        bgColor = b.bgColor;
        spacePadding = b.spacePadding;
    }

    //结束时间不限时按不限时长，由主轨时长截断
    public long getDurationMs() {
        // Start and end are µs and the result is ms, e.g. 2,000,000 to 5,000,000 gives 3000. The
        // open-end value stays below Long.MAX_VALUE even after ×1000.
        return getEndTime() < 0 ? Long.MAX_VALUE / 4000 : (getEndTime() - getStartTime()) / 1000;
    }

    //画在透明画布上：中心位于(0.5+tx/2, 0.5-ty/2)，再按旋转和缩放变换
    public Bitmap render(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Null or empty text still returns a fully transparent bitmap of the requested size.
        if (text == null || text.isEmpty()) return bitmap;
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With ratioToScreen the size is a fraction of the canvas height, e.g. 0.05 at 1080 px
        // gives 54 px.
        paint.setTextSize(ratioToScreen ? textSize * height : textSize);
        if (typeface != null) paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.CENTER);
        // Each line is centred horizontally on the anchor. The whole block is centred vertically
        // on it.
        String[] lines = text.split("\n");
        float lineHeight = paint.getFontSpacing(), textWidth = 0;
        for (String line : lines) textWidth = Math.max(textWidth, paint.measureText(line));
        float[] t = getTransform();
        // Example: tx 0.5 on a 1000 px wide canvas puts the centre at x 750, and ty 1 puts it at
        // the top edge.
        canvas.translate(width * (0.5f + t[0] / 2), height * (0.5f - t[1] / 2));
        // Negated because Canvas turns clockwise for positive degrees, so a positive t[2] turns
        // the text counterclockwise.
        canvas.rotate(-t[2]);
        // A scale of 0 is taken as unset and treated as 1.
        canvas.scale(t[3] == 0f ? 1f : t[3], t[4] == 0f ? 1f : t[4]);
        // Top of the block, half the total line height above the anchor.
        float top = -lineHeight * lines.length / 2;
        if (hasBgColor) {
            Paint bg = new Paint();
            bg.setColor(bgColor);
            // The box spans the widest line and every line, grown by spacePadding on each side.
            canvas.drawRect(-textWidth / 2 - spacePadding, top - spacePadding, textWidth / 2 + spacePadding, -top + spacePadding, bg);
        }
        // Set before both passes, so the stroke and the fill each cast a shadow.
        if (hasShadow) paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        for (int i = 0; i < lines.length; i++) {
            // ascent() is negative, so subtracting it moves the baseline down from the line's top.
            float y = top + lineHeight * i - paint.ascent();
            // The stroke is drawn first and the fill over it, so only the outer half of the
            // outline shows.
            if (hasStroke) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                paint.setColor(strokeColor);
                canvas.drawText(lines[i], 0, y, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            canvas.drawText(lines[i], 0, y, paint);
        }
        return bitmap;
    }

    public static class TextLayerBuilder extends VideoItemBuilder {
        public boolean ratioToScreen;
        /**
         * By default text is 48 px, white and not animated.
         */
        public float textSize = 48f;
        public int textColor = Color.WHITE;
        public Typeface typeface;
        public String typefaceName;
        public String text;
        public boolean hasShadow;
        public int shadowColor;
        public float shadowRadius;
        public GlTextAnimationType animation = GlTextAnimationType.NONE;
        public long animationDurationMs;
        public boolean hasStroke;
        public int strokeColor;
        public float strokeWidth;
        public boolean hasBgColor;
        public int bgColor;
        public float spacePadding;

        public TextLayerBuilder setRatioToScreen(boolean ratioToScreen) {
            this.ratioToScreen = ratioToScreen;
            return this;
        }

        public TextLayerBuilder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public TextLayerBuilder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public TextLayerBuilder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public TextLayerBuilder setTypefaceName(String typefaceName) {
            this.typefaceName = typefaceName;
            return this;
        }

        public TextLayerBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public TextLayerBuilder setHasShadow(boolean hasShadow) {
            this.hasShadow = hasShadow;
            return this;
        }

        public TextLayerBuilder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public TextLayerBuilder setShadowRadius(float shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public TextLayerBuilder setAnimation(GlTextAnimationType animation) {
            this.animation = animation;
            return this;
        }

        public TextLayerBuilder setAnimationDurationMs(long animationDurationMs) {
            this.animationDurationMs = animationDurationMs;
            return this;
        }

        public TextLayerBuilder setHasStroke(boolean hasStroke) {
            this.hasStroke = hasStroke;
            return this;
        }

        public TextLayerBuilder setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public TextLayerBuilder setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public TextLayerBuilder setHasBgColor(boolean hasBgColor) {
            this.hasBgColor = hasBgColor;
            return this;
        }

        public TextLayerBuilder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public TextLayerBuilder setSpacePadding(float spacePadding) {
            this.spacePadding = spacePadding;
            return this;
        }

        @Override
        public TextLayer build() {
            return new TextLayer(this);
        }
    }
}
