package com.dalnolin.mediakit.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;

/**
 * Draws an edit layer onto a copy of the picture off the main thread. drawTo gets the inverse of the
 * view matrix (view coordinates to picture coordinates); the result comes back on the main thread.
 * Without edits the picture is handed back as it is.
 */
public abstract class AsyncDrawTask extends AsyncTask<Bitmap, Void, Bitmap> {

    private final Matrix mMatrix;
    private final boolean mHasEdits;

    public AsyncDrawTask(Matrix matrix, boolean hasEdits) {
        // Copied so later changes to the caller's matrix don't affect this drawing.
        mMatrix = new Matrix(matrix);
        mHasEdits = hasEdits;
    }

    @Override
    protected Bitmap doInBackground(Bitmap... bitmaps) {
        if (!mHasEdits) {
            // Hands back the same bitmap object, not a copy.
            return bitmaps[0];
        }
        // Canvas needs a mutable bitmap, and copying leaves the input untouched.
        Bitmap result = bitmaps[0].copy(Bitmap.Config.ARGB_8888, true);
        float[] values = new float[9];
        mMatrix.getValues(values);
        Matrix inverse = new Matrix();
        inverse.setValues(new MatrixValues(values).inverted().values());
        drawTo(new Canvas(result), inverse);
        return result;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        onResult(bitmap);
    }

    public abstract void drawTo(Canvas canvas, Matrix matrix);

    public abstract void onResult(Bitmap bitmap);
}
