package com.dalnolin.mediakit.compose;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;

import com.dalnolin.mediakit.log.Logger;
import com.dalnolin.mediakit.util.MediaUtils;

import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/**
 * 不重新编码，把各输入的全部轨道按时间交错拷进新的mp4
 */
public class RemuxTask extends CompositionTask {
    protected final Context context;
    protected final Uri uri;
    protected final Logger logger;

    public RemuxTask(Context context, Uri uri, Logger logger) {
        this.context = context;
        this.uri = uri;
        this.logger = logger;
    }

    @Override
    public void remux(FileDescriptor fd, String path) throws IOException {
        MediaExtractor extractor = open(uri);
        copy(Collections.singletonList(extractor), createMuxer(fd, path), rotation(), -1);
    }

    protected MediaExtractor open(Uri uri) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        if (context != null) {
            extractor.setDataSource(context, uri, null);
        } else {
            // Without a context, a URI with no scheme or a file scheme is opened by path. Any
            // other URI is passed as a string.
            extractor.setDataSource(uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? uri.getPath() : uri.toString());
        }
        return extractor;
    }

    protected int rotation() {
        // 0 when there is no context to read the rotation with.
        return context != null ? MediaUtils.getRotation(context, uri) : 0;
    }

    //endUs>=0时只拷贝到该时间；拷完释放输入和muxer
    protected void copy(List<MediaExtractor> inputs, MediaMuxer muxer, int rotation, long endUs) {
        int[][] tracks = new int[inputs.size()][];
        // Starts at 1 so progress never divides by zero. It becomes the longest KEY_DURATION,
        // capped by endUs.
        long duration = 1;
        // Read buffer of at least 1 MiB, grown to the largest declared max input size.
        int bufferSize = 1 << 20;
        try {
            for (int i = 0; i < inputs.size(); i++) {
                MediaExtractor e = inputs.get(i);
                tracks[i] = new int[e.getTrackCount()];
                for (int t = 0; t < e.getTrackCount(); t++) {
                    MediaFormat format = e.getTrackFormat(t);
                    e.selectTrack(t);
                    // tracks[i][t] is the muxer index of input i's track t. Every track of every
                    // input is copied.
                    tracks[i][t] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_DURATION)) duration = Math.max(duration, format.getLong(MediaFormat.KEY_DURATION));
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            if (endUs >= 0) duration = Math.min(duration, Math.max(endUs, 1));
            // The orientation hint must be set before start().
            muxer.setOrientationHint(rotation);
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (!canceled) {
                // Writes the input whose next sample is earliest, so tracks come out interleaved
                // by time. Ties go to the lower index, and inputs at end (-1) or past endUs are
                // skipped.
                int next = -1;
                for (int i = 0; i < inputs.size(); i++) {
                    long time = inputs.get(i).getSampleTime();
                    if (time >= 0 && (endUs < 0 || time <= endUs)
                            && (next < 0 || time < inputs.get(next).getSampleTime())) next = i;
                }
                if (next < 0) break;
                MediaExtractor e = inputs.get(next);
                int size = e.readSampleData(buffer, 0);
                int flags = (e.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                info.set(0, size, e.getSampleTime(), flags);
                muxer.writeSampleData(tracks[next][e.getSampleTrackIndex()], buffer, info);
                progress(info.presentationTimeUs / (double) duration);
                e.advance();
            }
            muxer.stop();
        } finally {
            muxer.release();
            for (MediaExtractor e : inputs) e.release();
        }
    }
}
