package com.dalnolin.mediakit.playback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Uri;
import android.util.Pair;

import org.robolectric.RuntimeEnvironment;

import com.dalnolin.mediakit.render.models.ScaleItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AudioPcmTest {

    private static short[] sine(int n, int rate, double hz, int channels) {
        short[] s = new short[n * channels];
        for (int i = 0; i < s.length; i++) s[i] = (short) (8000 * Math.sin(2 * Math.PI * hz * (i / channels) / rate));
        return s;
    }

    private static ByteBuffer pcm(short... s) {
        ByteBuffer b = ByteBuffer.allocate(s.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.asShortBuffer().put(s);
        return b;
    }

    private static short[] shorts(ByteBuffer b) {
        ShortBuffer sb = b.duplicate().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        short[] s = new short[sb.remaining()];
        sb.get(s);
        return s;
    }

    private static int zeroCrossings(short[] s) {
        int n = 0;
        for (int i = 1; i < s.length; i++) if ((s[i - 1] < 0) != (s[i] < 0)) n++;
        return n;
    }

    @Test
    public void mixAddsAndClamps() {
        assertArrayEquals(new short[]{300, 32767, -32768, 5},
                shorts(AudioUtils.mix(pcm((short) 100, (short) 30000, (short) -30000, (short) 5), pcm((short) 200, (short) 5000, (short) -5000))));
    }

    @Test
    public void decoderOutputBecomesMono44kWithVolume() {
        MediaSource source = new MediaSource.Builder().setUri(Uri.parse("/a.mp4")).setVolume(0.5f).build();
        TrackDecoder decoder = new TrackDecoder(RuntimeEnvironment.getApplication(), source);
        decoder.format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 48000, 2);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        short[] stereo = sine(4800, 48000, 440, 2);
        ByteBuffer in = pcm(stereo);
        info.set(0, in.remaining(), 0, 0);
        Pair<ByteBuffer, MediaCodec.BufferInfo> out = decoder.convertBuffer(in, info);
        short[] mono = shorts(out.first);
        assertEquals(4410, mono.length);
        assertEquals(mono.length * 2, out.second.size);
        //0.1秒440Hz：约88次过零，幅度减半
        assertEquals(88, zeroCrossings(mono), 2);
        int peak = 0;
        for (short v : mono) peak = Math.max(peak, Math.abs(v));
        assertEquals(4000, peak, 40);
        //无音轨的静音源（speed 0）输出等长静音
        MediaSource silent = new MediaSource.Builder().setUri(Uri.parse("/a.mp4")).setSpeed(0f).build();
        TrackDecoder mute = new TrackDecoder(RuntimeEnvironment.getApplication(), silent);
        mute.format = com.dalnolin.mediakit.util.MediaUtils.createDefaultAudioFormat();
        info.set(0, 2048, 0, 0);
        assertArrayEquals(new short[1024], shorts(mute.convertBuffer(pcm(sine(1024, 44100, 440, 1)), info).first));
    }

    @Test
    public void timeScaleKeepsPitch() {
        AudioOutput output = new AudioOutput();
        short[] in = sine(44100, 44100, 440, 1);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, in.length * 2, 0, 0);
        assertArrayEquals(in, shorts(output.applyTimeScale(pcm(in).asShortBuffer(), info)));

        output.setScaleItems(Collections.singletonList(new ScaleItem.Builder().setTimeScale(2f).setEndPositionMs(2000).build()));
        short[] fast = shorts(output.applyTimeScale(pcm(in).asShortBuffer(), info));
        assertEquals(22050, fast.length);
        //半秒440Hz仍约440次过零（单纯抽样会是880次）
        int crossings = zeroCrossings(fast);
        assertTrue("crossings " + crossings, crossings > 400 && crossings < 480);
        output.release();
    }
}
