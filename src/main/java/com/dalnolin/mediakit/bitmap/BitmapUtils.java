/*
 * Helpers for resizing, decoding, saving and joining bitmaps. scaleBitmap fits a bitmap into a
 * bounding box by drawing it through a scale matrix. loadScaledBitmap, decodeSampledBitmap and
 * calculateInSampleSize decode a file in two passes: they read only its bounds first, then decode
 * at a power-of-two sample size. saveBitmap lowers compression quality until the encoded size
 * falls under a limit, and appendVertically stacks two bitmaps.
 */
package com.dalnolin.mediakit.bitmap;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.Size;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

public class BitmapUtils {

    /**
     * Fits the bitmap into scaleX x scaleY keeping its aspect ratio, optionally rotating it by 90 degrees.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static Bitmap scaleBitmap(Bitmap bitmap, float scaleX, float scaleY, Bitmap.Config config, boolean isRotate) {
        // Bitmaps already inside the box keep their size. Otherwise the limiting side is fitted: a
        // 2000x1000 bitmap in a 1000x1000 box has a ratio of 2, above the target 1, so it becomes
        // 1000x500, while a 500x2000 one becomes 250x1000.
        int scaledHeight = bitmap.getHeight();
        int scaledWidth = bitmap.getWidth();
        float width = (float) bitmap.getWidth();
        float height = (float) bitmap.getHeight();
        float scaleXY = width / height;
        float targetRatio = scaleX / scaleY;
        if (height > scaleY || width > scaleX) {
            if (scaleXY < targetRatio) {
                scaledWidth = (int) (scaleY / height * width);
                scaledHeight = (int) scaleY;
            } else {
                scaledHeight = (int) (scaleXY > targetRatio ? scaleX / width * height : scaleY);
                scaledWidth = (int) scaleX;
            }
        }
        Bitmap scaleBitmap = null;
        // A zero size or a failed allocation yields null.
        if (scaledHeight > 0 && scaledWidth > 0) {
            try {
                scaleBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, config);
            } catch (OutOfMemoryError err) {
                err.printStackTrace();
                return null;
            }
            // Scale factors come from the truncated integer size, so the drawn image is stretched
            // to that size.
            float scaleWidth = ((float) scaledWidth) / bitmap.getWidth();
            float scaleHeight = ((float) scaledHeight) / bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.setScale(scaleWidth, scaleHeight, 0, 0);
            Canvas canvas = new Canvas(scaleBitmap);
            canvas.setMatrix(matrix);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            // The final createBitmap either rotates by 90 degrees, which swaps width and height,
            // or makes a filtered copy. If it throws, the unrotated scaled bitmap is returned.
            try {
                if (isRotate) {
                    Matrix rotateMatrix = new Matrix();
                    rotateMatrix.postRotate(90);
                    scaleBitmap = Bitmap.createBitmap(scaleBitmap, 0, 0, scaleBitmap.getWidth(), scaleBitmap.getHeight(), rotateMatrix, true);
                } else {
                    scaleBitmap = Bitmap.createBitmap(scaleBitmap, 0, 0, scaleBitmap.getWidth(), scaleBitmap.getHeight(), null, true);
                }
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
        return scaleBitmap;
    }

    static public Bitmap loadScaledBitmap(Context context, String filePath) {
        Size bSize = getImageSize(filePath);
        ScreenUtil.INSTANCE.getScreenWidth(context);
        // Targets a width of at most 480 with the matching height, so a 1920x1080 image asks for
        // 480x270. The sample size is a power of two, so the decoded bitmap can be larger than
        // this target.
        int max = 480;
        if (bSize.getWidth() < max) {
            max = bSize.getWidth();
        }
        double ratio = (1.0 * bSize.getHeight()) / (1.0 * bSize.getWidth());
        return decodeSampledBitmap(filePath, max, (int) (max * ratio), Bitmap.Config.ARGB_8888);
    }

    static public boolean saveBitmap(Bitmap bm, String picName, Bitmap.CompressFormat type) {
        try (FileOutputStream out = new FileOutputStream(picName)) {
            // The bitmap is first redrawn into a new ARGB_8888 bitmap of the same size, and
            // nothing is written to the file until the quality search is done.
            Bitmap newBM = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBM);
            canvas.drawBitmap(bm, null, new Rect(0, 0, bm.getWidth(), bm.getHeight()), null);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 100;
            newBM.compress(type, options, baos);
            // Lowers quality in steps of 10 from 100 while the encoded result is over 800 KB,
            // stopping at 0 even if the output is still larger. The chosen quality is then used to
            // encode again straight into the file.
            while (baos.toByteArray().length / 1024 > 800 && options > 0) {
                baos.reset();
                options -= 10;
                newBM.compress(type, options, baos);
            }
            newBM.compress(type, options, out);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            // Any failure to open, encode or write gives false.
            e.printStackTrace();
        }
        return false;
    }

    public static Size getImageSize(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ALPHA_8;
        // Only the bounds are read, so no pixel memory is allocated, and outWidth and outHeight
        // carry the image size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return new Size(options.outWidth, options.outHeight);
    }

    static public Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight, Bitmap.Config config) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions needed for the sample size, and the second pass
        // decodes the pixels with it.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inPreferredConfig = config;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    static public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Doubles the sample size while both halved dimensions, divided by it, still meet the
        // request. For 1920x1080 against 480x270 the halves are 960 and 540, giving 2 and then 4,
        // and 960/4 = 240 stops the loop, so 4 is returned. Images no larger than the request keep
        // 1.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    static public Bitmap appendVertically(Bitmap a, Bitmap b) {
        if (a == null) {
            return null;
        }
        if (b == null) {
            return null;
        }
        // The narrower bitmap is stretched horizontally to the wider width, keeping its height.
        // The first bitmap is then drawn at the top and the second directly below it.
        int maxWidth = Math.max(a.getWidth(), b.getWidth());
        if (a.getWidth() < maxWidth) {
            a = Bitmap.createScaledBitmap(a, maxWidth, a.getHeight(), true);
        }
        if (b.getWidth() < maxWidth) {
            b = Bitmap.createScaledBitmap(b, maxWidth, b.getHeight(), true);
        }
        Bitmap finalBitmap = Bitmap.createBitmap(maxWidth, a.getHeight() + b.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawBitmap(a, 0f, 0f, null);
        canvas.drawBitmap(b, 0f, a.getHeight(), null);

        return finalBitmap;
    }
}
