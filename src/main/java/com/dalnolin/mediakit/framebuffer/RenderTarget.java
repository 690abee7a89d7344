/*
 * Owns one GL framebuffer with an RGBA texture as its color attachment. setup frees any previous
 * objects and allocates new ones at the given size. bind makes it the draw target with a matching
 * viewport, and the texture id can then be sampled by later passes. release deletes both objects
 * and zeroes their ids, so repeated calls do nothing further.
 */
package com.dalnolin.mediakit.framebuffer;

import android.opengl.GLES20;

/** 离屏渲染目标：framebuffer + RGBA 颜色纹理。所有方法须在 GL 线程调用 */
public class RenderTarget {

    private int framebuffer;
    private int texture;
    private int width;
    private int height;

    public void setup(int width, int height) {
        // Freeing first lets setup be called again on resize without leaking the old objects.
        release();
        this.width = width;
        this.height = height;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        texture = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Null data allocates storage only; the contents are undefined until drawn into.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        // Linear filtering without mipmaps and clamp-to-edge wrapping keep the texture complete at
        // non-power-of-two sizes under GLES 2.0.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glGenFramebuffers(1, ids, 0);
        framebuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture, 0);
        // Unbind so later draws go to the default framebuffer until bind is called.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        // The viewport is global state, not part of the framebuffer, so it is set on every bind.
        GLES20.glViewport(0, 0, width, height);
    }

    public int getTextureId() {
        return texture;
    }

    public void release() {
        // GL never generates the name 0, so 0 marks that there is nothing to delete.
        if (framebuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebuffer}, 0);
            framebuffer = 0;
        }
        if (texture != 0) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            texture = 0;
        }
    }
}
