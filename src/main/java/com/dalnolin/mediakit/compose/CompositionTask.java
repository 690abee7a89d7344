package com.dalnolin.mediakit.compose;

import android.media.MediaMuxer;
import android.opengl.EGLContext;
import android.os.Build;
import android.util.Size;

import com.dalnolin.mediakit.input.ProgressCallback;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.List;

/**
 * 导出任务基类：进度、取消；各子类只实现自己支持的那种任务
 */
public abstract class CompositionTask {
    protected ProgressCallback progressListener;
    /**
     * Volatile so that a cancel() from another thread is seen by the loops that poll this flag.
     */
    protected volatile boolean canceled;
    //多步任务时当前一步在总进度里的起点和跨度
    protected double progressStart = 0, progressSpan = 1;

    public void setProgressListener(ProgressCallback listener) {
        this.progressListener = listener;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Maps a step's own 0..1 progress into the overall range after clamping, e.g. start 0.8, span
     * 0.15 and 0.5 report 0.875.
     */
    protected void progress(double progress) {
        if (progressListener != null) progressListener.onProgress(progressStart + progressSpan * Math.max(0, Math.min(1, progress)));
    }

    public void trim(FileDescriptor fd, String path, OutputFormat format, long rangeUs) throws IOException {
        throw new UnsupportedOperationException("trim");
    }

    public void convert(String path) throws IOException {
        throw new UnsupportedOperationException("convert");
    }

    public void resize(FileDescriptor fd, String path, OutputFormat format, Size size, int bitrate) throws IOException {
        throw new UnsupportedOperationException("resize");
    }

    public void compose(List<ComposeSegment> segments, FileDescriptor fd, String path, OutputFormat format,
                        Size size, int bitrate, EGLContext eglContext) throws IOException {
        throw new UnsupportedOperationException("compose");
    }

    public void remux(FileDescriptor fd, String path) throws IOException {
        throw new UnsupportedOperationException("remux");
    }

    //有文件描述符（API 26+）时写到它，否则写到路径
    protected static MediaMuxer createMuxer(FileDescriptor fd, String path) throws IOException {
        // The file-descriptor constructor of MediaMuxer exists only from API 26, so older devices
        // use the path even when fd is given.
        return fd != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new MediaMuxer(fd, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
                : new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }
}
