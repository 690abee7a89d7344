package com.dalnolin.mediakit.compose;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMuxer;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.util.Size;
import android.view.Surface;

import com.dalnolin.mediakit.chain.FilterChain;
import com.dalnolin.mediakit.log.Logger;
import com.dalnolin.mediakit.playback.AudioMixer;
import com.dalnolin.mediakit.playback.MediaSource;
import com.dalnolin.mediakit.render.gl.EglCore;
import com.dalnolin.mediakit.timeline.Clip;
import com.dalnolin.mediakit.timeline.ClipDecoder;
import com.dalnolin.mediakit.util.CodecUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 按段合成导出：各段画面由ClipDecoder解码，经MergeSink（滤镜链、转场、旋转翻转、背景、边框）画到H.264编码器；
 * 声音由AudioMixer混成44.1kHz单声道再编成AAC；两条轨最后交错封装到输出文件
 */
public class ImageComposer extends RemuxTask {
    private static final String TAG = "ImageComposer";
    /**
     * Empty arrays compared by identity, so they can never be mistaken for a real {frameId, pts}
     * pair.
     */
    private static final long[] END = {}, FAILED = {};
    //当前任务：各段、输出尺寸和码率
    public List<ComposeSegment> segments;
    public Size outputSize;
    public int bitrate;
    protected int keyFrameInterval = 1;
    private long totalUs;

    public ImageComposer(Context context, Logger logger) {
        this(context, null, logger);
    }

    protected ImageComposer(Context context, Uri uri, Logger logger) {
        super(context, uri, logger);
    }

    /**
     * Playable length in µs, where a negative clipEnd means the source's end. It is clamped to 0,
     * so clipStart 3 s with clipEnd 2 s gives 0.
     */
    private static long length(ComposeSegment s) {
        return Math.max(0, (s.clipEnd < 0 ? s.duration : s.clipEnd) - s.clipStart);
    }

    @Override
    public void compose(List<ComposeSegment> segments, FileDescriptor fd, String path, OutputFormat format,
                        Size size, int bitrate, EGLContext eglContext) throws IOException {
        this.segments = segments;
        this.outputSize = size;
        this.bitrate = bitrate;
        // Starts at 1 so progress never divides by zero when every segment has zero length.
        totalUs = 1;
        boolean sound = false;
        for (ComposeSegment s : segments) {
            totalUs += length(s);
            sound |= !s.mute;
        }
        File video = new File(context.getCacheDir(), "compose_video.mp4"), audio = new File(context.getCacheDir(), "compose_audio.mp4");
        try {
            // With sound, video takes 0–80% of progress, audio 80–95% and the final copy the last
            // 5%. Without sound, video takes 95%.
            progressStart = 0;
            progressSpan = sound ? 0.8 : 0.95;
            encodeVideo(video.getPath(), eglContext);
            if (sound && !canceled) {
                progressStart = 0.8;
                progressSpan = 0.15;
                encodeAudio(audio.getPath());
            }
            if (!canceled) {
                progressStart = 0.95;
                progressSpan = 0.05;
                List<MediaExtractor> inputs = new ArrayList<>();
                inputs.add(open(Uri.fromFile(video)));
                if (sound) inputs.add(open(Uri.fromFile(audio)));
                // Both temporary files start at 0, so they are interleaved whole with no rotation
                // and no end limit.
                copy(inputs, createMuxer(fd, path), 0, -1);
            }
        } finally {
            // Runs on failure or cancel too. The fixed cache names mean two compositions in one
            // app would overwrite each other's files.
            video.delete();
            audio.delete();
            for (ComposeSegment s : segments) {
                if (s.videoExtractor != null) s.videoExtractor.release();
                if (s.audioExtractor != null) s.audioExtractor.release();
            }
        }
    }

    private void encodeVideo(String path, EGLContext shared) throws IOException {
        int fps = 1;
        // The encoder rate is the highest segment frame rate, capped at 60 and never below 1.
        for (ComposeSegment s : segments) fps = Math.max(fps, Math.min(s.frameRate, 60));
        MediaCodec encoder = CodecUtils.createVideoEncoder(outputSize, bitrate, fps, keyFrameInterval);
        Surface input = encoder.createInputSurface();
        EglCore egl = new EglCore(shared, input);
        MediaMuxer muxer = createMuxer(null, path);
        MergeSink sink = new MergeSink();
        int[] track = {-1};
        try {
            encoder.start();
            long offset = 0;
            FilterChain previous = null;
            for (ComposeSegment s : segments) {
                if (canceled) break;
                sink.next(previous);
                renderSegment(s, sink, egl, encoder, muxer, track, offset);
                offset += length(s);
                previous = s.filterChain;
            }
            // End of stream is signalled even after cancel so drain can finish. stop() runs only
            // if a track was added, because the muxer was never started otherwise.
            encoder.signalEndOfInputStream();
            drain(encoder, muxer, track, true);
            if (track[0] >= 0) muxer.stop();
        } finally {
            sink.release();
            egl.release();
            encoder.release();
            input.release();
            muxer.release();
        }
    }

    //解码线程每出一帧就交给本线程画到编码器，画完再放它继续
    private void renderSegment(ComposeSegment s, MergeSink sink, EglCore egl, MediaCodec encoder,
                               MediaMuxer muxer, int[] track, long offset) throws IOException {
        // Decoded pts stay in source time, which is why clipStart is subtracted below.
        Clip clip = new Clip.VideoItemBuilder().setUri(s.uri).setOriginal(true)
                .setTrimStartUs(s.clipStart).setTrimEndUs(s.clipEnd).build();
        ClipDecoder decoder = new ClipDecoder(context, clip);
        // Zero-capacity queues keep one frame in flight: the decoder waits for the draw
        // acknowledgement before it produces the next frame.
        SynchronousQueue<long[]> frames = new SynchronousQueue<>();
        SynchronousQueue<Boolean> drawn = new SynchronousQueue<>();
        AtomicBoolean stop = new AtomicBoolean();
        decoder.open();
        decoder.setupRenderer(EGL14.eglGetCurrentContext(), s.size);
        decoder.setListener(new ClipDecoder.ClipDecoderListener() {
            @Override
            public void onClipFinished(Clip c, ClipDecoder d) {
                hand(frames, END, stop);
            }

            @Override
            public void onFrameDecoded(Clip c, ClipDecoder d, int frameId, long ptsUs) {
                if (hand(frames, new long[]{frameId, ptsUs}, stop)) hand(drawn, null, stop);
            }
        });
        Thread thread = new Thread(() -> {
            try {
                decoder.prepare();
                decoder.start();
            } catch (Exception e) {
                logger.error(TAG, "decode " + s.uri, e);
                hand(frames, FAILED, stop);
            }
        }, TAG);
        thread.start();
        try {
            while (!canceled) {
                long[] frame = frames.poll(10, TimeUnit.SECONDS);
                if (frame == null) throw new IOException("Decoder stalled: " + s.uri);
                if (frame == END) break;
                if (frame == FAILED) throw new IOException("Decoder failed: " + s.uri);
                long time = frame[1] - s.clipStart;
                sink.mix((int) frame[0]);
                sink.draw(s, outputSize.getWidth(), outputSize.getHeight(), time);
                // Nanoseconds for the encoder, e.g. offset 2 s plus time 0.5 s gives
                // 2,500,000,000.
                egl.swap((offset + time) * 1000L);
                //画完再让解码器覆盖它的纹理
                GLES20.glFinish();
                drain(encoder, muxer, track, false);
                progress((offset + time) / (double) totalUs);
                // Releases the decoder thread. The segment fails if it does not take the
                // acknowledgement within 10 s.
                if (!drawn.offer(Boolean.TRUE, 10, TimeUnit.SECONDS)) throw new IOException("Decoder stalled: " + s.uri);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            // Set before release and join so that a decoder blocked in hand() returns within about
            // 100 ms.
            stop.set(true);
            decoder.release();
            try {
                thread.join(2000);
            } catch (InterruptedException ignored) {
            }
        }
    }

    //decoder线程：put/take，直到对方收下或任务停止；take时value为null
    private static <T> boolean hand(SynchronousQueue<T> queue, T value, AtomicBoolean stop) {
        try {
            while (!stop.get()) {
                // Waits in 100 ms steps so stop is rechecked between them. Returns false on stop
                // or interrupt.
                if (value != null ? queue.offer(value, 100, TimeUnit.MILLISECONDS) : queue.poll(100, TimeUnit.MILLISECONDS) != null) {
                    return true;
                }
            }
        } catch (InterruptedException ignored) {
        }
        return false;
    }

    private void encodeAudio(String path) throws IOException {
        MediaCodec encoder = CodecUtils.createAudioEncoder();
        MediaMuxer muxer = createMuxer(null, path);
        int[] track = {-1};
        long[] samples = {0};
        try {
            encoder.start();
            long offset = 0;
            for (ComposeSegment s : segments) {
                if (canceled) break;
                offset += length(s);
                // Sample count at 44.1 kHz where this segment ends, counted from the start of the
                // output, e.g. 2.5 s gives 110250.
                long budget = offset * 44100 / 1_000_000;
                if (!s.mute) mixSegment(s, encoder, muxer, track, samples, budget);
                // A zeroed direct buffer of 4096 16-bit samples pads muted or short segments with
                // silence up to the budget.
                ByteBuffer silence = ByteBuffer.allocateDirect(8192).order(ByteOrder.LITTLE_ENDIAN);
                while (!canceled && !feed(encoder, silence, samples, budget, muxer, track)) silence.clear();
            }
            // Up to 200 tries of 10 ms to get an input buffer for end of stream. Draining in
            // between frees buffers.
            int index = -1;
            for (int i = 0; i < 200 && index < 0; i++) {
                index = encoder.dequeueInputBuffer(10_000);
                drain(encoder, muxer, track, false);
            }
            if (index >= 0) encoder.queueInputBuffer(index, 0, 0, samples[0] * 1_000_000 / 44100, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            drain(encoder, muxer, track, true);
            if (track[0] >= 0) muxer.stop();
        } finally {
            encoder.release();
            muxer.release();
        }
    }

    private void mixSegment(ComposeSegment s, MediaCodec encoder, MediaMuxer muxer, int[] track, long[] samples, long budget) throws IOException {
        List<MediaSource> sources = s.audioSources != null ? s.audioSources : Collections.singletonList(
                new MediaSource.Builder().setUri(s.uri).setPrimary(true).setMediaStart(s.clipStart).setMediaEnd(s.clipEnd).build());
        AudioMixer mixer = new AudioMixer();
        CountDownLatch end = new CountDownLatch(1);
        mixer.setSink(new AudioMixer.Sink() {
            @Override
            public int write(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
                // Stops waiting once the budget is full, so audio longer than its segment is cut
                // off.
                if (feed(encoder, buffer, samples, budget, muxer, track)) end.countDown();
                return 2;
            }

            @Override
            public void end() {
                end.countDown();
            }
        });
        try {
            mixer.prepare(context, sources);
            mixer.play();
            while (!canceled && !end.await(200, TimeUnit.MILLISECONDS)) ;
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            mixer.stopped.set(true);
            mixer.release();
        }
    }

    //写PCM到编码器，直到写满budget个样本（返回true）或pcm用完
    private boolean feed(MediaCodec encoder, ByteBuffer pcm, long[] samples, long budget, MediaMuxer muxer, int[] track) {
        while (pcm.remaining() >= 2 && samples[0] < budget && !canceled) {
            int index = encoder.dequeueInputBuffer(10_000);
            if (index >= 0) {
                ByteBuffer in = encoder.getInputBuffer(index);
                in.clear();
                // Smallest of the bytes left in pcm, the space in the buffer and the budget left,
                // rounded down to even so no sample is split.
                int n = (int) Math.min(Math.min(pcm.remaining(), in.remaining()), (budget - samples[0]) * 2) & ~1;
                ByteBuffer slice = pcm.duplicate();
                slice.limit(slice.position() + n);
                in.put(slice);
                pcm.position(pcm.position() + n);
                // The timestamp comes from the samples already queued: 44100 samples is 1,000,000
                // µs.
                encoder.queueInputBuffer(index, 0, n, samples[0] * 1_000_000 / 44100, 0);
                samples[0] += n / 2;
            }
            drain(encoder, muxer, track, false);
        }
        return samples[0] >= budget;
    }

    //取出编码结果写进muxer；eos时等到结束标志（最多约2秒）
    private static void drain(MediaCodec codec, MediaMuxer muxer, int[] track, boolean eos) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        for (int tries = 0; tries < 200; ) {
            int index = codec.dequeueOutputBuffer(info, eos ? 10_000 : 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!eos) return;
                tries++;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The single track is added and the muxer started on the format change, before any
                // sample is written.
                track[0] = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
            } else if (index >= 0) {
                // Codec config data is not written as a sample, since the output format given to
                // addTrack already carries it.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) info.size = 0;
                if (info.size > 0 && track[0] >= 0) muxer.writeSampleData(track[0], codec.getOutputBuffer(index), info);
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) return;
            }
        }
    }
}
