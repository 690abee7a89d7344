package com.dalnolin.mediakit.compose;

import android.content.Context;
import android.net.Uri;
import android.opengl.EGL14;
import android.util.Size;

import com.dalnolin.mediakit.chain.FilterChain;
import com.dalnolin.mediakit.log.Logger;
import com.dalnolin.mediakit.render.filter.GlFilterConfig;
import com.dalnolin.mediakit.util.MediaUtils;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Collections;

/**
 * 整段重新编码到指定尺寸和码率（不加滤镜的单段合成）
 */
public class ResizeTranscoder extends ImageComposer {

    public ResizeTranscoder(Context context, Uri uri, Logger logger) {
        super(context, uri, logger);
    }

    //源画面尺寸（已按旋转角交换宽高）
    public Size displaySize() throws IOException {
        Size size = MediaUtils.getVideoSize(context, uri);
        if (size == null) throw new IOException("Not a video: " + uri);
        // A 90 or 270 degree rotation swaps the sides, e.g. 1920x1080 rotated 90 gives 1080x1920.
        return MediaUtils.getRotation(context, uri) % 180 == 0 ? size : new Size(size.getHeight(), size.getWidth());
    }

    @Override
    public void resize(FileDescriptor fd, String path, OutputFormat format, Size size, int bitrate) throws IOException {
        // The source duration comes in ms, while segments use µs. The clip spans the whole source.
        long duration = MediaUtils.getDurationMs(context, uri) * 1000L;
        ComposeSegment segment = new ComposeSegment.ComposeSegmentBuilder()
                .setUri(uri)
                .setSize(displaySize())
                .setDuration(duration)
                .setClipRange(0, duration)
                .setFrameRate(MediaUtils.getFrameRate(context, uri))
                .setMute(muted())
                .setFilterChain(new FilterChain(context.getResources(), new GlFilterConfig.Builder().build()))
                .build();
        compose(Collections.singletonList(segment), fd, path, format, size, bitrate, EGL14.EGL_NO_CONTEXT);
    }

    /**
     * Returning true leaves the single segment muted, so the output has no audio track.
     */
    protected boolean muted() {
        return false;
    }
}
