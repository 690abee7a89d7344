/*
 * Turns a time range of a video file into an animated GIF. A MediaExtractor feeds compressed
 * samples of the first video track into a MediaCodec decoder. Decoded frames inside the range are
 * sampled at the requested frame rate, copied into NV21 bytes, turned into bitmaps, scaled and
 * passed to a GifEncoder. Progress and the outcome go to a GifListener. The volatile running flag
 * is shared with cancel(), so another thread can stop the loop, and convert ends by calling
 * release() on the extractor.
 */
package com.dalnolin.mediakit.gif

import android.annotation.TargetApi
import android.content.Context
import android.graphics.ImageFormat
import android.media.Image
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.Build
import android.util.Log
import com.dalnolin.mediakit.bitmap.FileHelper
import java.io.File
import java.io.FileInputStream

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class VideoToGif {

    /**
     * Created anew on each convert call and kept as a field so that release() can free it.
     */
    private var extractor: MediaExtractor? = null
    private var videoTrackIndex = 0
    private var trackFormat: MediaFormat? = null
    /**
     * Length of the selected video track in milliseconds, used to reject a start time past the end
     * and to clamp the end time.
     */
    private var durationMs: Long = 0
    private val mimePrefix = "video/"

    /**
     * Volatile so that a cancel() from another thread is seen by the decode loop running inside
     * convert.
     */
    @Volatile
    private var running = true
    fun convert(
        context: Context,
        videoPath: String,
        gifPath: String,
        startMs: Long,
        endMs: Long,
        fps: Int,
        delay: Int,
        scaleW: Int,
        scaleH: Int,
        listener: GifListener
    ) {
        try {
            running = true
            extractor = MediaExtractor()
            val videoFile = File(videoPath)
            // The use block closes the input stream once setDataSource has returned.
            FileInputStream(videoFile).use { fis -> extractor!!.setDataSource(fis.fd) }

            val numberTracks = extractor!!.trackCount
            if (numberTracks > 0) {
                var i = 0
                // Picks the first track whose MIME type starts with "video/" and selects it, so
                // only its samples are read from then on.
                while (i < numberTracks) {
                    trackFormat = extractor!!.getTrackFormat(i)
                    val mime = trackFormat!!.getString(MediaFormat.KEY_MIME)
                    if (mime != null && mime.startsWith(mimePrefix)) {
                        extractor!!.selectTrack(i)
                        videoTrackIndex = i
                        // KEY_DURATION is given in microseconds; for example 12_500_000 becomes
                        // 12500 ms.
                        durationMs = trackFormat!!.getLong(MediaFormat.KEY_DURATION) / 1000
                        break
                    }
                    i++
                }

            }

            if (startMs > durationMs) {
                listener.onFail()
                return
            }

            if (endMs <= startMs) {
                listener.onFail()
                return
            }

            // Clamps the end to the track length; for example endMs 20000 with a 12500 ms track
            // gives maxMs 12500.
            val maxMs = if (endMs < durationMs) endMs else durationMs
            var encoderTime = System.currentTimeMillis()
            // The extractor takes microseconds, so the start time in milliseconds is multiplied by
            // 1000.
            extractor!!.seekTo(startMs * 1000, videoTrackIndex)

            val yuvConverter = YuvConverter(context)
            val mime = trackFormat!!.getString(MediaFormat.KEY_MIME)
            val decoder = MediaCodec.createDecoderByType(mime!!)
            // Asks for flexible YUV 4:2:0 output so that getOutputImage returns planes in the
            // layout imageToBytes expects.
            trackFormat!!.setInteger(
                MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible
            )
            val width = trackFormat!!.getInteger(MediaFormat.KEY_WIDTH)
            val height = trackFormat!!.getInteger(MediaFormat.KEY_HEIGHT)
            // No output surface is given, so decoded frames stay in codec buffers and are read
            // back as Images.
            decoder.configure(trackFormat, null, null, 0)
            decoder.start()
            val info = MediaCodec.BufferInfo()

            // A non-positive fps falls back to 15, and a non-positive delay then takes the same
            // number, so fps 0 and delay 0 give 15 and 15.
            val fpsReal = if (fps <= 0) 15 else fps
            val delayReal = if (delay <= 0) fpsReal else delay
            var gifEncoder: GifEncoder? = null

            // Integer milliseconds between sampled frames; 15 fps gives 66 ms.
            val spaceTime = 1000 / fpsReal
            var currentTime: Long = startMs
            while (true) {
                // Both 1 (sample queued) and 0 (no input buffer free) still go on to drain output;
                // -1 (no more samples) ends the loop.
                when (feedInputBuffer(extractor, decoder)) {
                    1, 0 -> {
                        if (!running) {
                            break
                        }
                        // Waits up to 10 ms for a decoded frame.
                        val outputBufferIndex = decoder.dequeueOutputBuffer(info, 10000)
                        // negative values are codec status codes, not buffers
                        if (outputBufferIndex >= 0) {
                            val nowMs = info.presentationTimeUs / 1000
                            // 需要截取
                            if (nowMs in startMs..maxMs && nowMs >= currentTime) {
                                val image = decoder.getOutputImage(outputBufferIndex)!!
                                val nv21 = imageToBytes(image)
                                val bitmap = yuvConverter.toBitmap(nv21, width, height)
                                val isLand = bitmap.width > bitmap.height
                                val scalerBuilder = FrameScaler.Builder()
                                scalerBuilder.setMaxWidth(scaleW)
                                scalerBuilder.setMaxHeight(scaleH)
                                val blitBitmap =
                                    scalerBuilder.build().scale(bitmap, isLand)

                                // The first kept frame creates the encoder with the delay and
                                // output path; later frames are appended.
                                if (gifEncoder == null) {
                                    gifEncoder = GifEncoder()
                                    gifEncoder?.setDelay(delayReal.toFloat())
                                    gifEncoder?.setFirstFrame(blitBitmap)
                                    gifEncoder?.start(gifPath)
                                } else {
                                    gifEncoder?.addFrame(blitBitmap)
                                }
                                // Percentage of the range already covered; for example startMs
                                // 1000, maxMs 5000 and currentTime 3000 give 50.
                                val progress = ((currentTime - startMs) * 100 / (maxMs - startMs)).toInt()
                                listener.onProgress(progress)
                                currentTime += spaceTime

                                image.close()
                            }
                            // Hands the buffer back to the codec for reuse; this happens even for
                            // frames that were skipped.
                            decoder.releaseOutputBuffer(outputBufferIndex, true)
                            // Stops once a decoded frame reaches the clamped end.
                            if (nowMs >= maxMs) {
                                break
                            }
                        }
                    }
                    else -> {
                        break
                    }
                }
            }

            // The encoder stays null when no frame fell inside the range, so nothing is finished
            // then.
            gifEncoder?.finish()
            encoderTime = System.currentTimeMillis() - encoderTime
            Log.d("================", "encoderVideo->time = $encoderTime")
            Log.d("================", "over")

            decoder.stop()
            decoder.release()
            // A false flag means cancel() was called, so the partial GIF is deleted, and the flag
            // is reset for the next conversion.
            if (running) {
                listener.onFinish()
            } else {
                listener.onCancel()
                FileHelper.deleteFile(context, gifPath)
                running = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            listener.onFail()
            running = true
        } finally {
            // Runs on every exit, including the early returns after onFail.
            release()
        }
    }

    fun release() {
        extractor?.release()
    }

    // -1 end
    // 0 no input buffer available
    // 1 success
    private fun feedInputBuffer(extractor: MediaExtractor?, decoder: MediaCodec): Int {
        // Waits up to 10 ms for a free input buffer; if none is free it returns 0.
        val inputBufferIndex = decoder.dequeueInputBuffer(10000)
        if (inputBufferIndex >= 0) {
            val inputBuffer = decoder.getInputBuffer(inputBufferIndex)
            // The timestamp is read before advance() moves the extractor to the next sample.
            val presentationTimeUs = extractor!!.sampleTime
            val sampleSize = extractor.readSampleData(inputBuffer!!, 0)

            // When advance() reports no further sample, the current sample is still queued if it
            // held data; otherwise -1 signals the end.
            if (extractor.advance()) {
                decoder.queueInputBuffer(
                    inputBufferIndex,
                    0,
                    sampleSize,
                    presentationTimeUs,
                    0
                )
                return 1
            } else {
                if (sampleSize > 0) {
                    decoder.queueInputBuffer(
                        inputBufferIndex,
                        0,
                        sampleSize,
                        presentationTimeUs,
                        0
                    )
                    return 1
                } else {
                    return -1
                }
            }
        }
        return 0
    }

    /**
     * Copies the cropped area of a YUV 4:2:0 image into NV21 order, with the full Y plane followed
     * by interleaved V and U bytes. With 12 bits per pixel a 640x480 crop gives 460800 bytes.
     */
    private fun imageToBytes(image: Image): ByteArray {
        val crop = image.cropRect
        val format = image.format
        val width = crop.width()
        val height = crop.height()
        val planes = image.planes
        val yuvBytes = ByteArray(width * height * ImageFormat.getBitsPerPixel(format) / 8)

        // Scratch row for planes whose pixels are not packed; it is sized to the Y row stride,
        // which must be at least as long as any chroma row that is read.
        val rowData = ByteArray(planes[0].rowStride)
        var offset = 0
        var outputStride = 1
        for (i in planes.indices) {

            when (i) {
                0 -> {
                    outputStride = 1
                    offset = 0
                }
                1 -> {
                    outputStride = 2
                    // U bytes start one byte after the VU area begins and V bytes start at its
                    // beginning, so writing every second byte interleaves them as V,U.
                    offset = width * height + 1
                }
                2 -> {
                    outputStride = 2
                    offset = width * height
                }
            }

            val buffer = planes[i].buffer
            val rowStride = planes[i].rowStride
            val pixelStride = planes[i].pixelStride
            // Chroma planes have half the width and height, so both sizes and the crop origin are
            // shifted right by one.
            val shift = if (i == 0) 0 else 1
            val w = width shr shift
            val h = height shr shift
            buffer.position(rowStride * (crop.top shr shift) + pixelStride * (crop.left shr shift))
            for (row in 0 until h) {
                var length: Int
                if (pixelStride == 1 && outputStride == 1) {
                    length = w
                    buffer.get(yuvBytes, offset, length)
                    offset += w
                } else {
                    // Reads only up to the last pixel of the row rather than the whole stride; for
                    // example w 320 with pixel stride 2 reads 639 bytes.
                    length = (w - 1) * pixelStride + 1
                    buffer.get(rowData, 0, length)

                    for (col in 0 until w) {
                        yuvBytes[offset] = rowData[col * pixelStride]
                        offset += outputStride
                    }
                }

                // Skips row padding to reach the next row, except after the last row, where the
                // buffer may end without padding.
                if (row < h - 1) {
                    buffer.position(buffer.position() + rowStride - length)
                }
            }
        }
        return yuvBytes
    }

    /**
     * Only sets the flag; the decode loop checks it on its next pass, then reports onCancel and
     * deletes the output.
     */
    fun cancel() {
        running = false
    }


    /**
     * Progress values run from 0 upward as frames are added; each conversion ends with exactly one
     * of onFinish, onCancel or onFail.
     */
    interface GifListener {
        fun onFinish()

        fun onProgress(progress: Int)

        fun onFail()

        fun onCancel()
    }
}
