package com.dalnolin.mediakit.util;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Size;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class CodecUtils {

    private CodecUtils() {
    }

    public static int dequeueInputBuffer(MediaCodec codec, long timeoutUs) {
        return codec.dequeueInputBuffer(timeoutUs);
    }

    public static void queueInputBuffer(MediaCodec codec, int index, int offset, int size, long presentationTimeUs, int flags) {
        // A negative size is sent as 0, so the codec is never given a negative length.
        codec.queueInputBuffer(index, offset, Math.max(size, 0), presentationTimeUs, flags);
    }

    public static ByteBuffer getInputBuffer(MediaCodec codec, int index) {
        return codec.getInputBuffer(index);
    }

    public static int dequeueOutputBuffer(MediaCodec codec, MediaCodec.BufferInfo info, long timeoutUs) {
        return codec.dequeueOutputBuffer(info, timeoutUs);
    }

    public static ByteBuffer getOutputBuffer(MediaCodec codec, int index) {
        return codec.getOutputBuffer(index);
    }

    public static void releaseOutputBuffer(MediaCodec codec, int index, boolean render) {
        // Negative indices are dequeue status codes such as try-again or format-changed, not
        // buffers, so they are skipped.
        if (index >= 0) codec.releaseOutputBuffer(index, render);
    }

    //H.264 Surface输入编码器，iFrameInterval为0时每帧都是关键帧
    public static MediaCodec createVideoEncoder(Size size, int bitrate, int fps, int iFrameInterval) throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, size.getWidth(), size.getHeight());
        // Surface colour format means frames arrive through an input surface, not through byte
        // buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
        MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        // No surface and no crypto are passed; the encode flag is what makes this codec an
        // encoder.
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        return codec;
    }

    //AAC编码器，输入为44.1kHz单声道16位PCM
    public static MediaCodec createAudioEncoder() throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
        // Each PCM input buffer is capped at 16384 bytes, which is 8192 mono 16-bit samples.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);
        MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        return codec;
    }
}
