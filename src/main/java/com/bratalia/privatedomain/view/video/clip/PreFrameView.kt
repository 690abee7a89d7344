/*
 * Draws a horizontal strip of square video thumbnails whose side is the thumbHeight dimension. A
 * background ThumbnailTask opens videoPath with MediaMetadataRetriever. It takes as many evenly
 * spaced frames as square tiles fit across viewWidth and scales each one to a square. Back on the
 * main thread, setThumbnails stores the result, redraws and notifies the listener. A task starts
 * both from setVideo and from every width change, so several can be in flight, and whichever
 * finishes last sets the strip.
 */
package com.bratalia.privatedomain.view.video.clip

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaMetadataRetriever
import android.os.AsyncTask
import android.util.AttributeSet
import android.util.LongSparseArray
import android.view.View
import com.bratalia.privatedomain.R
import kotlin.math.ceil

class PreFrameView : View {

    /**
     * Used as both the tile width and height, so every thumbnail is square. onMeasure also uses it
     * for the view height.
     */
    private var thumbHeight = 0

    private var viewWidth = 0
    private var videoPath: String? = null

    /**
     * Keyed by tile index starting at 0. A frame that failed to load has no entry.
     */
    private var thumbnails: LongSparseArray<Bitmap?>? = null

    private var listener: ThumbnailLoadListener? = null
    private var thumbnailTask: ThumbnailTask? = null


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    init {
        initThumbHeight()
    }

    fun initThumbHeight() {
        thumbHeight = context.resources.getDimensionPixelOffset(R.dimen.record_video_pre_frame_height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        thumbnails?.let {
            canvas.save()
            val length: Int = it.size()
            var left = 0

            length.takeIf { l -> l > 0 }?.also { l ->
                for (i in 0 until l) {
                    // A missing index returns null and is skipped without advancing left, so the
                    // later tiles shift left and no gap is left.
                    val bitmap = it[i.toLong()]
                    bitmap?.also { bit ->
                        canvas.drawBitmap(bit, left.toFloat(), 0f, null)
                        left += bit.width
                    }
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredWidth = suggestedMinimumWidth + paddingLeft + paddingRight
        val desiredHeight = thumbHeight + paddingBottom + paddingTop
        // The width resolves from the suggested minimum plus horizontal padding. The height is one
        // thumbnail plus vertical padding.
        val width = resolveSizeAndState(desiredWidth, widthMeasureSpec, 1)
        val height = resolveSizeAndState(desiredHeight, heightMeasureSpec, 1)
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // A change in height alone does not reload frames, because the tile count depends only on
        // width.
        if (w == oldw) {
            return
        }
        viewWidth = w
        thumbnailTask = ThumbnailTask()
        thumbnailTask!!.execute()
    }

    fun setOnThumbnailLoadingComplete(listener: ThumbnailLoadListener) {
        this.listener = listener
    }

    fun setVideo(videoPath: String) {
        this.videoPath = videoPath
        if (this.videoPath != null) {
            thumbnailTask = ThumbnailTask()
            thumbnailTask!!.execute()
        }
    }

    inner class ThumbnailTask : AsyncTask<Void, Void, LongSparseArray<Bitmap?>>() {
        override fun doInBackground(vararg params: Void?): LongSparseArray<Bitmap?> {

            val bitmapList = LongSparseArray<Bitmap?>()
            val mediaMetadataRetriever = MediaMetadataRetriever()
            try {
                mediaMetadataRetriever.setDataSource(videoPath)
                val durationText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                // Duration is in milliseconds; frame times are in microseconds
                val videoLengthInUs = durationText!!.toInt() * 1000L
                val height = thumbHeight
                val width = thumbHeight
                // Example: with viewWidth 1000 and thumbHeight 120, 1000/120 is 8.33, which rounds
                // up to 9 tiles. A 9000 ms video then gives a 1,000,000 µs interval, and the last
                // tile overhangs the edge. With viewWidth still 0, numThumbs is 0 and the Long
                // division throws ArithmeticException. The outer catch handles it, so the result
                // is an empty strip.
                val numThumbs = ceil(viewWidth * 1f / height).toInt()
                val interval = videoLengthInUs / numThumbs
                for (i in 0 until numThumbs) {
                    // Each frame has its own catch, so one failed frame, such as a null bitmap
                    // hitting !!, drops only that tile.
                    try {
                        val bitmap = if (i == 0) {
                            mediaMetadataRetriever.frameAtTime
                        } else {
                            // OPTION_CLOSEST_SYNC takes the sync frame nearest to interval·i, so
                            // the actual frame times can drift from the even spacing.
                            mediaMetadataRetriever.getFrameAtTime(interval * i, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                        }
                        val scaled = Bitmap.createScaledBitmap(
                                bitmap!!, width, height, false)
                        bitmapList.put(i.toLong(), scaled)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The retriever is released on every path, including when setDataSource or the
                // duration parse throws.
                mediaMetadataRetriever.release()
            }
            return bitmapList
        }

        /**
         * AsyncTask runs this on the main thread, which makes it safe for setThumbnails to touch
         * view state and call invalidate.
         */
        override fun onPostExecute(thumbnails: LongSparseArray<Bitmap?>) {
            super.onPostExecute(thumbnails)
            setThumbnails(thumbnails)
        }
    }

    /**
     * Replaces any earlier strip outright. The listener fires even when the array is empty.
     */
    private fun setThumbnails(array: LongSparseArray<Bitmap?>) {
        this.thumbnails = array
        invalidate()
        listener?.onComplete()
    }


    interface ThumbnailLoadListener {
        fun onComplete()
    }
}
