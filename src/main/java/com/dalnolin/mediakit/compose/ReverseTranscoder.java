/*
 * Reverses a video in two passes and leaves out the audio. The inherited resize pass re-encodes
 * the source into a cache file, with keyFrameInterval set to 0, and its progress is scaled into
 * 0..0.8. reverseFrames then copies that file's video samples from last to first with mirrored
 * timestamps, reporting in the 0.8..1.0 band. The cache file is deleted in every case, including
 * failure and cancellation.
 */
package com.dalnolin.mediakit.compose;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMuxer;
import android.net.Uri;
import android.util.Size;

import com.dalnolin.mediakit.input.ProgressCallback;
import com.dalnolin.mediakit.log.Logger;
import com.dalnolin.mediakit.util.MediaUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 倒放：先重新编码成每帧都是关键帧的无声视频，再把帧倒序、时间戳镜像写进输出
 */
public class ReverseTranscoder extends ResizeTranscoder {

    public ReverseTranscoder(Context context, Uri uri, Logger logger) {
        super(context, uri, logger);
        keyFrameInterval = 0;
    }

    @Override
    protected boolean muted() {
        return true;
    }

    public void reverse(String path) throws IOException {
        File intra = new File(context.getCacheDir(), "reverse_intra.mp4");
        try {
            Size source = displaySize();
            Size size = MediaUtils.getOutputSize(OutputFormat.AUTO.getValue(), source.getWidth(), source.getHeight());
            ProgressCallback outer = progressListener;
            // The wrapper scales the first pass, so resize at half way reports 0.4; a null outer
            // listener just drops the updates.
            progressListener = p -> {
                if (outer != null) outer.onProgress(0.8 * p);
            };
            resize(null, intra.getPath(), OutputFormat.AUTO, size, MediaUtils.calculateBitrate(size.getWidth(), size.getHeight()) * 2);
            // Restore the caller's listener, then move the progress band to start 0.8 with span
            // 0.2 for the second pass.
            progressListener = outer;
            progressStart = 0.8;
            progressSpan = 0.2;
            // A canceled first pass skips the reversal; the finally block still deletes the cache
            // file.
            if (!canceled) reverseFrames(intra, path);
        } finally {
            intra.delete();
        }
    }

    private void reverseFrames(File input, String path) throws IOException {
        MediaExtractor extractor = open(Uri.fromFile(input));
        MediaMuxer muxer = createMuxer(null, path);
        try {
            int track = MediaUtils.findTrack(extractor, "video/");
            extractor.selectTrack(track);
            List<Long> times = new ArrayList<>();
            // Collect each sample time in decode order; getSampleTime returns -1 past the last
            // sample, which ends the loop.
            for (long t; (t = extractor.getSampleTime()) >= 0; extractor.advance()) times.add(t);
            if (times.isEmpty()) throw new IOException("No frames in " + input);
            // The intermediate track format is reused unchanged because samples are copied, not
            // re-encoded.
            int out = muxer.addTrack(extractor.getTrackFormat(track));
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocateDirect(8 << 20);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long last = times.get(times.size() - 1);
            for (int i = times.size() - 1; i >= 0 && !canceled; i--) {
                // Every written sample is flagged as a key frame, so this relies on each
                // intermediate sample being a sync point that the seek lands on exactly.
                extractor.seekTo(times.get(i), MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                // Timestamp is last - t: samples at 0, 33333 and 66666 are written in reverse
                // order at 0, 33333 and 66666, so the output starts at 0 and keeps the original
                // spacing.
                info.set(0, extractor.readSampleData(buffer, 0), last - times.get(i), MediaCodec.BUFFER_FLAG_KEY_FRAME);
                muxer.writeSampleData(out, buffer, info);
                // Fraction done: i = size - 1 gives 1/size, i = 0 gives 1.
                progress((times.size() - i) / (double) times.size());
            }
            muxer.stop();
        } finally {
            // Released in finally so a failure or cancellation does not leak them; stop is only
            // reached on success.
            muxer.release();
            extractor.release();
        }
    }
}
