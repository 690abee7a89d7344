/*
 * Converts 16-bit little-endian PCM held in ByteBuffers. It can downmix stereo to mono, resample
 * by linear interpolation, change speed by picking frames, mix two tracks and scale volume. Most
 * operations read through samples, which copies the range from position to limit into a short
 * array, and return through wrap, which gives a new direct little-endian buffer. stretch instead
 * copies raw frames byte by byte using absolute reads.
 */
package com.dalnolin.mediakit.playback;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * 16位小端PCM工具：缓冲区从position读到limit，不改动输入，返回position为0的新缓冲区
 */
public final class AudioUtils {

    private AudioUtils() {
    }

    /**
     * duplicate gives an independent position and byte order, so the caller's buffer is not moved;
     * an odd trailing byte is dropped by the short view.
     */
    private static short[] samples(ByteBuffer in) {
        ShortBuffer sb = in.duplicate().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        short[] s = new short[sb.remaining()];
        sb.get(s);
        return s;
    }

    private static ByteBuffer wrap(short[] s) {
        // The short view writes through to out while out's own position stays 0, so the result can
        // be read at once.
        ByteBuffer out = ByteBuffer.allocateDirect(s.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        out.asShortBuffer().put(s);
        return out;
    }

    //双声道交织数据取平均转单声道
    public static ByteBuffer toMono(ByteBuffer in) {
        short[] s = samples(in);
        // An odd sample count drops the last sample; the sum is taken in int, so 30000 and 30000
        // average to 30000 without overflow.
        short[] m = new short[s.length / 2];
        for (int i = 0; i < m.length; i++) {
            m[i] = (short) ((s[2 * i] + s[2 * i + 1]) / 2);
        }
        return wrap(m);
    }

    //单声道线性插值重采样
    public static ByteBuffer resample(ByteBuffer in, int fromRate, int toRate) {
        short[] s = samples(in);
        // The long product avoids int overflow; 1000 samples from 44100 to 22050 Hz give 500.
        int n = (int) ((long) s.length * toRate / fromRate);
        short[] r = new short[n];
        for (int i = 0; i < n; i++) {
            // Each output sample maps back to source position i*fromRate/toRate and blends its two
            // neighbours by the fraction; both indices clamp to the last sample. Empty input gives
            // n = 0, so s is never indexed.
            double pos = (double) i * fromRate / toRate;
            int k = (int) pos;
            double f = pos - k;
            int a = s[Math.min(k, s.length - 1)], b = s[Math.min(k + 1, s.length - 1)];
            r[i] = (short) Math.round(a + (b - a) * f);
        }
        return wrap(r);
    }

    //按速度取样改变时长（speed为0时输出等长静音）
    public static ByteBuffer stretch(ByteBuffer in, int bytesPerSample, float speed) {
        // Only whole frames count; a partial trailing frame is ignored.
        int frames = in.remaining() / bytesPerSample;
        // A speed of zero or below returns a zero-filled buffer with the input's whole-frame
        // length.
        if (speed <= 0f) {
            return ByteBuffer.allocateDirect(frames * bytesPerSample).order(ByteOrder.LITTLE_ENDIAN);
        }
        // Speed 2 halves the frame count and takes every second frame; speed 0.5 doubles it,
        // repeating each frame.
        int n = (int) (frames / speed);
        ByteBuffer out = ByteBuffer.allocateDirect(n * bytesPerSample).order(ByteOrder.LITTLE_ENDIAN);
        int base = in.position();
        for (int i = 0; i < n; i++) {
            // Absolute reads offset from the input's position leave the input untouched; the min
            // keeps rounding from passing the last frame.
            int src = base + Math.min((int) (i * speed), frames - 1) * bytesPerSample;
            for (int b = 0; b < bytesPerSample; b++) {
                out.put(in.get(src + b));
            }
        }
        // out was filled with relative puts, so rewind returns it to position 0 for reading.
        out.rewind();
        return out;
    }

    //两路相加并限幅
    public static ByteBuffer mix(ByteBuffer a, ByteBuffer b) {
        short[] x = samples(a), y = samples(b);
        // The shorter input is padded with silence, so the output has the longer length.
        short[] m = new short[Math.max(x.length, y.length)];
        for (int i = 0; i < m.length; i++) {
            m[i] = clamp((i < x.length ? x[i] : 0) + (i < y.length ? y[i] : 0));
        }
        return wrap(m);
    }

    //音量缩放并限幅
    public static ByteBuffer gain(ByteBuffer in, float volume) {
        short[] s = samples(in);
        for (int i = 0; i < s.length; i++) {
            // Products beyond the 16-bit range saturate instead of wrapping, e.g. 20000 at volume
            // 2 becomes 32767.
            s[i] = clamp(Math.round(s[i] * volume));
        }
        return wrap(s);
    }

    private static short clamp(int v) {
        return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
    }
}
