/*
 * Changes the tempo of interleaved 16-bit PCM without changing its pitch, WSOLA style. Callers
 * push frames with writeSamples, drain them with samplesAvailable and readSamples, and call flush
 * at the end of the stream. process walks a fractional read position through buffered input and
 * emits overlapping windows. Each window start is shifted by bestOffset to match the held tail and
 * then cross-faded with it. flush pads or trims the output so the totals match input length
 * divided by speed.
 */
package com.dalnolin.mediakit.compose;

import java.util.Arrays;

/**
 * 变速不变调（WSOLA）：按片段拷贝输入，相邻片段在重叠区搜索最相似的位置后交叉淡化。
 * 样本数按帧计（每帧channels个short）
 */
public class TimeStretcher {
    private final int channels, sequence, overlap, seek;
    private float speed = 1f;
    /**
     * tail holds the previous window's last overlap frames awaiting cross-fade; null means none is
     * pending.
     */
    private short[] input = new short[0], output = new short[0], tail;
    private int inFrames, outFrames;
    private double position;
    private long totalIn, totalOut;

    public TimeStretcher(int sampleRate, int channels) {
        this.channels = channels;
        // At 44.1 kHz this gives sequence 1764, overlap 352 and seek 661 frames (40, 8 and 15 ms,
        // truncated).
        this.sequence = sampleRate * 40 / 1000;
        this.overlap = sampleRate * 8 / 1000;
        this.seek = sampleRate * 15 / 1000;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void writeSamples(short[] samples, int frames) {
        totalIn += frames;
        // Pass-through at speed 1 with no pending tail; once a tail exists, input goes through
        // process even if speed is back to 1.
        if (speed == 1f && tail == null) {
            append(samples, 0, frames);
            return;
        }
        input = ensure(input, inFrames + frames);
        System.arraycopy(samples, 0, input, inFrames * channels, frames * channels);
        inFrames += frames;
        process(false);
    }

    public void flush() {
        process(true);
        // The last held tail is written as is, with no next window to fade into.
        if (tail != null) append(tail, 0, overlap);
        tail = null;
        //输出总长与输入总长/速度一致
        long expected = Math.round(totalIn / (double) speed);
        // Example: totalIn 44100 at speed 2 expects 22050; if totalOut is 22400 with 1000 frames
        // buffered, 650 are kept. Short output is zero-padded instead.
        int frames = (int) Math.max(0, outFrames - (totalOut - expected));
        output = ensure(output, frames);
        if (frames > outFrames) Arrays.fill(output, outFrames * channels, frames * channels, (short) 0);
        totalOut += frames - outFrames;
        outFrames = frames;
        inFrames = 0;
        position = 0;
    }

    public int samplesAvailable() {
        return outFrames;
    }

    public int readSamples(short[] samples, int frames) {
        int n = Math.min(frames, outFrames);
        System.arraycopy(output, 0, samples, 0, n * channels);
        System.arraycopy(output, n * channels, output, 0, (outFrames - n) * channels);
        outFrames -= n;
        return n;
    }

    private void process(boolean flush) {
        // Bound taken before any flush padding, so the padding never adds windows beyond the real
        // input.
        int end = inFrames;
        while (position < end) {
            int p = (int) position;
            // A window needs seek + sequence frames from p; wait for more input, or zero-pad up to
            // that length on flush.
            if (p + seek + sequence > inFrames) {
                if (!flush) break;
                input = ensure(input, p + seek + sequence);
                Arrays.fill(input, inFrames * channels, (p + seek + sequence) * channels, (short) 0);
                inFrames = p + seek + sequence;
            }
            int start = p + (tail == null ? 0 : bestOffset(p));
            if (tail == null) {
                append(input, start, overlap);
            } else {
                short[] mixed = new short[overlap * channels];
                for (int i = 0; i < mixed.length; i++) {
                    // Linear fade: weight f rises from 0 across the overlap, the same for all
                    // channels of one frame.
                    float f = (float) (i / channels) / overlap;
                    mixed[i] = (short) (tail[i] * (1 - f) + input[start * channels + i] * f);
                }
                append(mixed, 0, overlap);
            }
            // Each window emits sequence - overlap frames while position advances that amount
            // times speed, e.g. 1412 frames out per 2824 in at speed 2.
            append(input, start + overlap, sequence - 2 * overlap);
            tail = Arrays.copyOfRange(input, (start + sequence - overlap) * channels, (start + sequence) * channels);
            position += (sequence - overlap) * speed;
        }
        // Drop consumed input, keeping the fractional part of position and the frames the next
        // window still needs.
        int drop = Math.min((int) position, inFrames);
        System.arraycopy(input, drop * channels, input, 0, (inFrames - drop) * channels);
        inFrames -= drop;
        position -= drop;
    }

    //在搜索窗口内找与上一片段尾部最相似的起点
    private int bestOffset(int p) {
        int best = 0;
        double bestScore = -Double.MAX_VALUE;
        for (int off = 0; off < seek; off++) {
            double corr = 0, norm = 1e-9;
            int base = (p + off) * channels;
            for (int i = 0; i < tail.length; i++) {
                corr += tail[i] * (double) input[base + i];
                norm += input[base + i] * (double) input[base + i];
            }
            // Correlation is normalized by the candidate's energy; 1e-9 keeps silence from
            // dividing by zero, and ties keep the earliest offset.
            double score = corr / Math.sqrt(norm);
            if (score > bestScore) {
                bestScore = score;
                best = off;
            }
        }
        return best;
    }

    private void append(short[] src, int frame, int frames) {
        output = ensure(output, outFrames + frames);
        System.arraycopy(src, frame * channels, output, outFrames * channels, frames * channels);
        outFrames += frames;
        totalOut += frames;
    }

    private short[] ensure(short[] a, int frames) {
        // Grows by at least doubling, so repeated appends stay amortized linear; existing contents
        // are kept.
        return a.length >= frames * channels ? a : Arrays.copyOf(a, Math.max(frames * channels, a.length * 2));
    }
}
