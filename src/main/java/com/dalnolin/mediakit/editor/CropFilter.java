/*
 * Crops by remapping texture coordinates: the shader samples between uCrop.xy and uCrop.zw instead
 * of 0..1, so only the chosen pixel rectangle is shown, stretched over the frame. The vector is
 * recomputed from the pixel rectangle on each size change and uploaded on every draw.
 */
package com.dalnolin.mediakit.editor;

import android.opengl.GLES20;
import android.util.Size;

import com.dalnolin.mediakit.chain.GlFilter;

/** 按输入帧的像素矩形裁剪（图像坐标，原点在左上）：只改纹理坐标 */
public class CropFilter extends GlFilter {

    private final int left, top, right, bottom;
    //u0, v0, u1, v1
    private final float[] crop = {0f, 0f, 1f, 1f};

    public CropFilter(int left, int top, int right, int bottom) {
        super(HEADER + "uniform vec4 uCrop;\n"
                + "void main() { gl_FragColor = texture2D(sTexture, mix(uCrop.xy, uCrop.zw, vUv)); }");
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void onSizeChanged(Size oldSize, Size newSize) {
        super.onSizeChanged(oldSize, newSize);
        //纹理 v 轴向上，图像 y 轴向下
        crop[0] = (float) left / width;
        // Example: height 1000, top 100, bottom 600 give v0 = 0.4 and v1 = 0.9.
        crop[1] = 1f - (float) bottom / height;
        crop[2] = (float) right / width;
        crop[3] = 1f - (float) top / height;
    }

    @Override
    protected void onDraw() {
        GLES20.glUniform4fv(uniform("uCrop"), 1, crop, 0);
    }
}
