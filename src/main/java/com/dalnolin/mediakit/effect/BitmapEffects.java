/*
 * Builds new ARGB_8888 bitmaps from a source bitmap and leaves the source untouched. applyMosaic
 * paints flat 20-pixel blocks onto a Canvas, and applyBlur runs the RenderScript blur intrinsic at
 * its largest radius; the two methods share no state.
 */
package com.dalnolin.mediakit.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BitmapEffects {

    public enum EffectType{
        MOSAIC, BLUR, FLOWER
    }
    //将图片进行马赛克处理
    public static Bitmap applyMosaic(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBmp);

        // Block count per axis, rounded up so a partial last block is still covered: a width of 45
        // gives ceil(2.25) = 3 columns, and the last one spans x 40 to 45 after the clamp below.
        int xPixelCount = (int) Math.ceil(width / (float) 20);
        int yPixelCount = (int) Math.ceil(height / (float) 20);
        Paint paint = new Paint();
        paint.setAntiAlias(true);//设置抗锯齿
        for (int i = 0; i < xPixelCount; i++) {
            for (int j = 0; j < yPixelCount; j++) {
                int left = i * 20;
                int top = j * 20;
                int right = left + 20;
                int bottom = top + 20;
                right = right > width ? width : right;
                bottom = bottom > height ? height : bottom;
                // Each block takes the colour of its top-left pixel, which lies inside the bitmap
                // because left and top are multiples of 20 below width and height.
                int color = bmp.getPixel(left, top);//获取指定像素的颜色
                Rect rect = new Rect(left, top, right, bottom);
                paint.setColor(color);
                canvas.drawRect(rect, paint);
            }
        }
        canvas.save();
        return newBmp;
    }

    //将图片进行模糊处理
    public static Bitmap applyBlur(Context context, Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(
                bitmap.getWidth(),
                bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        RenderScript renderScript = RenderScript.create(context.getApplicationContext());
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(
                renderScript,
                Element.U8_4(renderScript)
        );
        // The blur reads from the source allocation and writes into the one backed by output;
        // copyTo then moves the result into the output bitmap.
        Allocation input = Allocation.createFromBitmap(renderScript, bitmap);
        Allocation outputAllocation = Allocation.createFromBitmap(renderScript, output);
        // 25 is the largest radius ScriptIntrinsicBlur accepts.
        scriptIntrinsicBlur.setRadius(25.0F);
        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.forEach(outputAllocation);
        outputAllocation.copyTo(output);
        // Each call creates and destroys its own RenderScript context.
        renderScript.destroy();
        return output;
    }

}
