package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for helloyako's ImageCropView (com.naver.android.helloyako:imagecropview, not served by any
 * registry). Shows the picture fitted in the view under a frame of the set aspect ratio, as large as the
 * picture allows; the frame is dragged with a finger and getCroppedImage() cuts that part of the picture.
 */
public class ImageCropView extends AppCompatImageView {

    private static final int MAX_SIZE = 2048;

    private Bitmap bitmap;
    private int aspectX = 1;
    private int aspectY = 1;
    /** the frame, in bitmap pixels */
    private final RectF cropRect = new RectF();
    private final Matrix drawMatrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;

    public ImageCropView(Context context) {
        this(context, null);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3f);
    }

    public void setImageFilePath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
        setImageBitmap(bitmap);
        resetFrame();
    }

    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        resetFrame();
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null || cropRect.width() < 1 || cropRect.height() < 1) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, Math.round(cropRect.left), Math.round(cropRect.top),
                Math.min(Math.round(cropRect.width()), bitmap.getWidth() - Math.round(cropRect.left)),
                Math.min(Math.round(cropRect.height()), bitmap.getHeight() - Math.round(cropRect.top)));
    }

    private void resetFrame() {
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float frameW = Math.min(w, h * aspectX / aspectY);
        float frameH = frameW * aspectY / aspectX;
        cropRect.set((w - frameW) / 2, (h - frameH) / 2, (w + frameW) / 2, (h + frameH) / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null && getWidth() > 0) {
            float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            drawMatrix.setScale(scale, scale);
            drawMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
            setImageMatrix(drawMatrix);
        }
        super.onDraw(canvas);
        RectF frame = new RectF();
        drawMatrix.mapRect(frame, cropRect);
        canvas.drawRect(frame, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE && bitmap != null) {
            float scale = drawMatrix.mapRadius(1f);
            float dx = (event.getX() - lastX) / scale;
            float dy = (event.getY() - lastY) / scale;
            dx = Math.max(-cropRect.left, Math.min(dx, bitmap.getWidth() - cropRect.right));
            dy = Math.max(-cropRect.top, Math.min(dy, bitmap.getHeight() - cropRect.bottom));
            cropRect.offset(dx, dy);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
