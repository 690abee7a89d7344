package com.dalnolin.mediakit.timeline;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.util.Size;
import android.view.Surface;

import com.dalnolin.mediakit.framebuffer.RenderTarget;
import com.dalnolin.mediakit.render.gl.EglCore;
import com.dalnolin.mediakit.render.gl.GlDrawer;
import com.dalnolin.mediakit.util.CodecUtils;
import com.dalnolin.mediakit.util.MediaUtils;

import java.io.IOException;

/**
 * 片段解码：在与预览共享的EGL环境里把视频帧解到OES纹理，按源旋转角和片段变换画进自己的RenderTarget，
 * 然后以该纹理id作为帧id回调onFrameDecoded（回调里会阻塞到这一帧被合成）
 */
public class ClipDecoder implements SurfaceTexture.OnFrameAvailableListener {

    public interface ClipDecoderListener {
        void onClipFinished(Clip clip, ClipDecoder decoder);

        void onFrameDecoded(Clip clip, ClipDecoder decoder, int frameId, long ptsUs);
    }

    protected final Context context;
    protected final Clip clip;
    protected ClipDecoderListener listener;
    protected EGLContext sharedContext;
    protected Size outputSize;
    protected volatile boolean released;
    //待执行的seek（源时间，微秒），-1为无
    public volatile long seekUs = -1;
    protected boolean opened;
    protected boolean started;

    protected EglCore egl;
    protected RenderTarget target;
    protected GlDrawer drawer;

    private MediaExtractor extractor;
    private MediaFormat format;
    private MediaCodec codec;
    private Size videoSize;
    private int rotation;
    private int oesTexture;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private final float[] texMatrix = new float[16];
    private boolean frameAvailable;

    public ClipDecoder(Context context, Clip clip) {
        this.context = context;
        this.clip = clip;
    }

    public void open() throws IOException {
        if (opened) return;
        try {
            openSource();
        } catch (RuntimeException e) {
            throw new IOException(e);
        } finally {
            //打开失败时释放已建的extractor
            if (!opened) releaseGl();
        }
    }

    private void openSource() throws IOException {
        extractor = new MediaExtractor();
        extractor.setDataSource(context, clip.getUri(), null);
        int track = MediaUtils.findTrack(extractor, "video/");
        if (track < 0) throw new IOException("No video track in " + clip.getPath());
        extractor.selectTrack(track);
        extractor.seekTo(clip.getSourceStart(), MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        format = extractor.getTrackFormat(track);
        rotation = format.containsKey(MediaFormat.KEY_ROTATION) ? format.getInteger(MediaFormat.KEY_ROTATION) : MediaUtils.getRotation(context, clip.getUri());
        int w = format.getInteger(MediaFormat.KEY_WIDTH), h = format.getInteger(MediaFormat.KEY_HEIGHT);
        videoSize = rotation % 180 == 0 ? new Size(w, h) : new Size(h, w);
        codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        opened = true;
    }

    public void setupRenderer(EGLContext eglContext, Size size) {
        this.sharedContext = eglContext;
        this.outputSize = size;
    }

    public void setListener(ClipDecoderListener listener) {
        this.listener = listener;
    }

    //须与start()在同一线程：建立共享EGL环境和渲染目标
    public void prepare() throws IOException {
        try {
            if (!prepareGl(videoSize, true)) return;
            oesTexture = GlDrawer.createTexture(true, null);
            surfaceTexture = new SurfaceTexture(oesTexture);
            surfaceTexture.setOnFrameAvailableListener(this, null);
            surface = new Surface(surfaceTexture);
            codec.configure(format, surface, null, 0);
            codec.start();
        } catch (RuntimeException e) {
            releaseGl();
            throw new IOException(e);
        }
    }

    protected boolean prepareGl(Size defaultSize, boolean oes) {
        if (egl != null || released) return false;
        egl = new EglCore(sharedContext, null);
        Size size = outputSize != null ? outputSize : defaultSize;
        target = new RenderTarget();
        target.setup(size.getWidth(), size.getHeight());
        drawer = new GlDrawer(oes);
        return true;
    }

    public void seekTo(long us) {
        seekUs = us;
    }

    //解码循环（阻塞），结束后释放资源并回调onClipFinished；解码出错时释放资源后抛出IOException
    public void start() throws IOException {
        if (started) return;
        started = true;
        try {
            if (egl != null && !released) decodeLoop();
        } catch (RuntimeException e) {
            released = true;
            throw new IOException(e);
        } finally {
            releaseGl();
        }
        if (!released && listener != null) listener.onClipFinished(clip, this);
    }

    protected void decodeLoop() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        long skipUntil = clip.getSourceStart() - 1;
        while (!released) {
            long seek = seekUs;
            if (seek >= 0) {
                seekUs = -1;
                extractor.seekTo(seek, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                codec.flush();
                inputDone = false;
                skipUntil = seek;
            }
            if (!inputDone) {
                int index = CodecUtils.dequeueInputBuffer(codec, 10_000);
                if (index >= 0) {
                    int size = extractor.readSampleData(CodecUtils.getInputBuffer(codec, index), 0);
                    long time = extractor.getSampleTime();
                    if (size < 0 || (clip.getSourceEnd() >= 0 && time > clip.getSourceEnd())) {
                        CodecUtils.queueInputBuffer(codec, index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        CodecUtils.queueInputBuffer(codec, index, 0, size, time, 0);
                        extractor.advance();
                    }
                }
            }
            int out = CodecUtils.dequeueOutputBuffer(codec, info, 10_000);
            if (out < 0) continue;
            //seek目标及之前的帧只解码不显示
            boolean show = info.size > 0 && info.presentationTimeUs > skipUntil && seekUs < 0;
            codec.releaseOutputBuffer(out, show);
            if (show && awaitFrame()) {
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(texMatrix);
                float[] t = clip.getTransform();
                float[] mvp = GlDrawer.transform(t[0], t[1], t[2] - rotation,
                        t[3] == 0f ? 1f : t[3], t[4] == 0f ? 1f : t[4]);
                target.bind();
                GLES20.glClearColor(0f, 0f, 0f, 0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                drawer.draw(oesTexture, mvp, texMatrix);
                deliver(info.presentationTimeUs);
            }
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break;
        }
    }

    //帧已画进target：等GPU完成后交给监听者（会阻塞到合成完这一帧）
    protected void deliver(long ptsUs) {
        GLES20.glFinish();
        if (!released && listener != null) listener.onFrameDecoded(clip, this, target.getTextureId(), ptsUs);
    }

    private boolean awaitFrame() {
        synchronized (this) {
            long end = System.currentTimeMillis() + 500;
            while (!frameAvailable && !released && System.currentTimeMillis() < end) {
                try {
                    wait(50);
                } catch (InterruptedException e) {
                    return false;
                }
            }
            boolean ok = frameAvailable;
            frameAvailable = false;
            return ok;
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        synchronized (this) {
            frameAvailable = true;
            notifyAll();
        }
    }

    protected void releaseGl() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (RuntimeException ignored) {
            }
            codec.release();
            codec = null;
        }
        if (extractor != null) extractor.release();
        extractor = null;
        if (surface != null) surface.release();
        if (surfaceTexture != null) surfaceTexture.release();
        if (egl != null) {
            GlDrawer.deleteTexture(oesTexture);
            if (drawer != null) drawer.release();
            if (target != null) target.release();
            egl.release();
            egl = null;
        }
    }

    //可在任意线程调用：解码线程随后自行退出并释放
    public void release() {
        released = true;
        synchronized (this) {
            notifyAll();
        }
        synchronized (clip) {
            clip.notifyAll();
        }
    }
}
