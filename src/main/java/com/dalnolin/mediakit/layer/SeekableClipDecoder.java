/*
 * Feeds a text layer into the clip pipeline as if it were decoded video. open only marks the
 * decoder opened. prepare renders the layer once into a texture at the output size, defaulting to
 * 1280x720. decodeLoop redraws that texture and delivers a frame every 1/30 s of source time until
 * the layer's duration ends or the decoder is released.
 */
package com.dalnolin.mediakit.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Size;

import com.dalnolin.mediakit.render.gl.GlDrawer;
import com.dalnolin.mediakit.timeline.Clip;
import com.dalnolin.mediakit.timeline.ClipDecoder;

/**
 * 生成图层（文字）的“解码器”：没有媒体数据，按30帧/秒从任意位置生成同一画面的帧
 */
public class SeekableClipDecoder extends ClipDecoder {
    /**
     * Integer division gives 33333 µs per frame.
     */
    private static final long FRAME_US = 1_000_000 / 30;
    private int texture;

    public SeekableClipDecoder(Context context, Clip clip) {
        super(context, clip);
    }

    @Override
    public void open() {
        opened = true;
    }

    @Override
    public void prepare() {
        Size size = outputSize != null ? outputSize : new Size(1280, 720);
        if (!prepareGl(size, false)) return;
        // The cast requires the clip to be a TextLayer; any other clip fails with
        // ClassCastException.
        Bitmap bitmap = ((TextLayer) clip).render(size.getWidth(), size.getHeight());
        texture = GlDrawer.createTexture(false, bitmap);
        bitmap.recycle();
    }

    @Override
    protected void decodeLoop() {
        long end = clip.getSourceStart() + ((TextLayer) clip).getDurationMs() * 1000L;
        long pts = clip.getSourceStart();
        while (!released && pts < end) {
            long seek = seekUs;
            // A non-negative seekUs is consumed once and reset to -1; frames resume one step after
            // the target, e.g. a seek to 1000000 delivers 1033333 next.
            if (seek >= 0) {
                seekUs = -1;
                pts = seek + FRAME_US;
            }
            target.bind();
            // Cleared to transparent so pixels outside the text stay transparent.
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            drawer.draw(texture, GlDrawer.IDENTITY, GlDrawer.flipY());
            deliver(pts);
            pts += FRAME_US;
        }
    }

    @Override
    protected void releaseGl() {
        // The texture is deleted only while an EGL context exists, before super tears the context
        // down.
        if (egl != null) GlDrawer.deleteTexture(texture);
        super.releaseGl();
    }
}
