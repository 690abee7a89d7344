/*
 * Exercises the 16-bit little-endian PCM path. It covers AudioUtils.mix,
 * TrackDecoder.convertBuffer and feedSilence, how AudioMixer schedules its decode loops, and
 * AudioOutput time scaling. pcm and shorts convert between short arrays and byte buffers, sine
 * builds interleaved tones, and zeroCrossings estimates pitch at two crossings per cycle. The
 * mixer checks replace each TrackDecoder with a subclass that only logs decodeLoop and release,
 * and use a sink that logs write and end. Because the mixer runs on its own executor, these checks
 * poll the shared log with await.
 */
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AudioPcmTest {

    private static short[] sine(int n, int rate, double hz, int channels) {
        short[] s = new short[n * channels];
        // i / channels is integer division, so every channel of one frame shares a sample time.
        // Amplitude 8000 stays well under 32767.
        for (int i = 0; i < s.length; i++) s[i] = (short) (8000 * Math.sin(2 * Math.PI * hz * (i / channels) / rate));
        return s;
    }

    private static ByteBuffer pcm(short... s) {
        // Two bytes per sample, little-endian to match shorts.
        ByteBuffer b = ByteBuffer.allocate(s.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.asShortBuffer().put(s);
        return b;
    }

    private static short[] shorts(ByteBuffer b) {
        // duplicate leaves the caller's position untouched. A ByteBuffer duplicate starts
        // big-endian, so the order is set again.
        ShortBuffer sb = b.duplicate().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        short[] s = new short[sb.remaining()];
        sb.get(s);
        return s;
    }

    private static int zeroCrossings(short[] s) {
        int n = 0;
        // Counts sign changes, with zero treated as non-negative.
        for (int i = 1; i < s.length; i++) if ((s[i - 1] < 0) != (s[i] < 0)) n++;
        return n;
    }

    @Test
    public void mixAddsAndClamps() {
        // Sums are clamped to the short range: 30000+5000 becomes 32767 and -30000-5000 becomes
        // -32768. The fourth sample 5 passes through because the second buffer has only three
        // samples.
        assertArrayEquals(new short[]{300, 32767, -32768, 5},
                shorts(AudioUtils.mix(pcm((short) 100, (short) 30000, (short) -30000, (short) 5), pcm((short) 200, (short) 5000, (short) -5000))));
    }

    @Test
    public void decoderOutputBecomesMono44kWithVolume() {
        MediaSource source = new MediaSource.Builder().setUri(Uri.parse("/a.mp4")).setVolume(0.5f).build();
        TrackDecoder decoder = new TrackDecoder(RuntimeEnvironment.getApplication(), source);
        // The format is assigned directly, so convertBuffer has a 48 kHz stereo input without
        // opening the file.
        decoder.format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 48000, 2);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        short[] stereo = sine(4800, 48000, 440, 2);
        ByteBuffer in = pcm(stereo);
        info.set(0, in.remaining(), 0, 0);
        Pair<ByteBuffer, MediaCodec.BufferInfo> out = decoder.convertBuffer(in, info);
        short[] mono = shorts(out.first);
        // 4800 stereo frames at 48 kHz last 0.1 s, which is 4410 mono samples at 44.1 kHz.
        // out.second.size counts bytes, two per sample.
        assertEquals(4410, mono.length);
        assertEquals(mono.length * 2, out.second.size);
        //0.1秒440Hz：约88次过零，幅度减半
        assertEquals(88, zeroCrossings(mono), 2);
        int peak = 0;
        for (short v : mono) peak = Math.max(peak, Math.abs(v));
        // Volume 0.5 halves the 8000 amplitude to about 4000.
        assertEquals(4000, peak, 40);
        //无音轨的静音源（speed 0）输出等长静音
        MediaSource silent = new MediaSource.Builder().setUri(Uri.parse("/a.mp4")).setSpeed(0f).build();
        TrackDecoder mute = new TrackDecoder(RuntimeEnvironment.getApplication(), silent);
        mute.format = com.dalnolin.mediakit.util.MediaUtils.createDefaultAudioFormat();
        info.set(0, 2048, 0, 0);
        // 2048 bytes are 1024 samples. A speed-0 source outputs the same number of zero samples.
        assertArrayEquals(new short[1024], shorts(mute.convertBuffer(pcm(sine(1024, 44100, 440, 1)), info).first));
    }

    @Test
    public void silenceChunksAreStampedByTheirStart() {
        MediaSource silent = new MediaSource.Builder().setUri(Uri.parse("/a.mp4")).setSpeed(0f).build();
        TrackDecoder mute = new TrackDecoder(RuntimeEnvironment.getApplication(), silent);
        mute.format = com.dalnolin.mediakit.util.MediaUtils.createDefaultAudioFormat();
        // bytesPerSecond and totalBytes are set directly because the file is never opened.
        mute.bytesPerSecond = 44100;
        mute.totalBytes = 44100;
        List<Long> pts = new ArrayList<>();
        mute.setListener(new TrackDecoder.Listener() {
            public void onEndOfStream(MediaSource source, TrackDecoder decoder) {
            }

            public void onBuffer(MediaSource source, TrackDecoder decoder, ByteBuffer buffer, MediaCodec.BufferInfo info) {
                pts.add(info.presentationTimeUs);
            }
        });
        // Each feedSilence call emits one chunk. The second chunk starts at 1024/44100 s, which is
        // 23219.95 µs truncated to 23219.
        mute.feedSilence();
        mute.feedSilence();
        //每块1024个样本（44.1kHz下约23.2毫秒）
        assertEquals(Arrays.asList(0L, 23219L), pts);
    }

    private final List<String> log = new CopyOnWriteArrayList<>();
    /**
     * Shared by the mixer checks. Its media end is 10_000_000 µs.
     */
    private final MediaSource primary = new MediaSource.Builder().setUri(Uri.parse("/main.mp4")).setPrimary(true).setMediaEnd(10_000_000).build();

    //混音器的解码器换成只记录事件的替身
    private AudioMixer mixer(MediaSource... sources) {
        AudioMixer mixer = new AudioMixer();
        mixer.setSink(new AudioMixer.Sink() {
            public int write(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
                log.add("write");
                return 2;
            }

            public void end() {
                log.add("end");
            }
        });
        for (MediaSource source : sources) {
            String name = source.isPrimary() ? "primary" : "music";
            // The anonymous subclass skips real decoding and release, and only logs them, labeled
            // primary or music.
            mixer.decoders.put(source, new TrackDecoder(RuntimeEnvironment.getApplication(), source) {
                public void decodeLoop() {
                    log.add("decode " + name);
                }

                public void release() {
                    log.add("release " + name);
                }
            });
            // The Integer starts at 0, and the checks below wait for it to become 1. The buffer is
            // empty.
            mixer.pendingBuffers.put(source, Pair.create(ByteBuffer.allocateDirect(0), 0));
            // Each source's range is its media start to media end.
            mixer.timeRanges.put(source, Pair.create(source.getMediaStart(), source.getMediaEnd()));
        }
        return mixer;
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 300 times at 10 ms, about 3 s, then asserts with the log as the message.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue(log.toString(), condition.getAsBoolean());
    }

    private int count(String event) {
        return Collections.frequency(log, event);
    }

    @Test
    public void playAfterPauseResumesTheSameLoops() throws InterruptedException {
        AudioMixer mixer = mixer(primary);
        mixer.play();
        await(() -> count("decode primary") == 1);
        // Pause followed by play must not start a second decode loop.
        mixer.pause();
        mixer.play();
        Thread.sleep(200);
        //只有原来那一个混音线程，被唤醒后接着混音
        assertEquals(1, count("decode primary"));
        // One active executor thread shows that play resumed the existing mix thread.
        assertEquals(1, ((ThreadPoolExecutor) mixer.executor).getActiveCount());
        // A two-sample buffer marked 1 is what makes the resumed thread call write once.
        mixer.pendingBuffers.put(primary, Pair.create(pcm((short) 1, (short) 2), 1));
        await(() -> count("write") == 1);
        mixer.release();
        mixer.executor.shutdownNow();
    }

    @Test
    public void releaseAndReloadStopMixingAndFreeEveryDecoder() throws Exception {
        MediaSource later = new MediaSource.Builder().setUri(Uri.parse("/music.mp3")).setMediaEnd(1_000_000).setTimelineStart(20_000_000).build();
        AudioMixer mixer = mixer(primary, later);
        mixer.play();
        // The primary's logging decodeLoop returns at once. The wait lasts until the mixer has
        // released that decoder.
        await(() -> count("release primary") == 1);
        mixer.release();
        //混音线程结束，没开始解码的解码器也被释放
        await(() -> count("end") == 1);
        assertEquals(1, count("release music"));

        mixer = mixer(primary, later);
        TrackDecoder started = mixer.decoders.get(primary);
        mixer.play();
        // reload on a playing mixer cancels the decoder already started and releases music again,
        // making 2 across both mixers.
        mixer.reload(RuntimeEnvironment.getApplication(), Collections.emptyList());
        assertTrue(started.cancelled);
        assertEquals(2, count("release music"));
        mixer.executor.shutdownNow();
    }

    @Test
    public void laterSourceWithoutTimelineEndPlaysForItsLength() throws InterruptedException {
        MediaSource later = new MediaSource.Builder().setUri(Uri.parse("/music.mp3")).setMediaEnd(1_000_000).setTimelineStart(2_000_000).build();
        AudioMixer mixer = mixer(primary, later);
        // positionUs is set and the mix thread started without play. 2.5 s lies inside later's
        // span, 2 s plus its 1 s length, since it has no timeline end.
        mixer.positionUs = 2_500_000;
        mixer.startMixThread();
        //时间线2秒起播1秒：2.5秒时应已开始
        await(() -> mixer.pendingBuffers.get(later).second == 1);
        mixer.release();
        mixer.executor.shutdownNow();
    }

    @Test
    public void seekLeavesASourceThatHasNotStartedToStartOnTime() throws InterruptedException {
        //无音轨的源解码静音（speed 0）
        MediaSource silent = new MediaSource.Builder().setUri(Uri.parse("/main.mp4")).setPrimary(true).setSpeed(0f).setMediaEnd(10_000_000).build();
        MediaSource later = new MediaSource.Builder().setUri(Uri.parse("/music.mp4")).setSpeed(0f).setMediaEnd(1_000_000)
                .setTimelineStart(5_000_000).setTimelineEnd(6_000_000).build();
        AudioMixer mixer = mixer(silent, later);
        mixer.context = RuntimeEnvironment.getApplication();
        mixer.play();
        mixer.seekTo(1_000_000);
        // After seeking to 1 s, later (starting at 5 s) keeps its flag at 0 and its old decoder
        // has been released once.
        Thread.sleep(300);
        //5秒处的源还没开始：seek后仍等到5秒再解码，旧解码器已释放
        assertEquals(0, (int) mixer.pendingBuffers.get(later).second);
        assertEquals(1, count("release music"));
        mixer.release();
        mixer.executor.shutdownNow();
    }

    @Test
    public void timeScaleKeepsPitch() {
        AudioOutput output = new AudioOutput();
        short[] in = sine(44100, 44100, 440, 1);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, in.length * 2, 0, 0);
        // With no scale items the output equals the input.
        assertArrayEquals(in, shorts(output.applyTimeScale(pcm(in).asShortBuffer(), info)));

        // A time scale of 2 over 1 s of input halves the sample count, from 44100 to 22050.
        output.setScaleItems(Collections.singletonList(new ScaleItem.Builder().setTimeScale(2f).setEndPositionMs(2000).build()));
        short[] fast = shorts(output.applyTimeScale(pcm(in).asShortBuffer(), info));
        assertEquals(22050, fast.length);
        //半秒440Hz仍约440次过零（单纯抽样会是880次）
        int crossings = zeroCrossings(fast);
        // Half a second of 440 Hz gives about 440 crossings, so pitch is kept. Plain decimation
        // would give about 880.
        assertTrue("crossings " + crossings, crossings > 400 && crossings < 480);
        output.release();
    }
}
