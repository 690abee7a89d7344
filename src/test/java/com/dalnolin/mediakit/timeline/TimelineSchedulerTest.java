/*
 * Drives TimelineScheduler with ClipDecoder subclasses that do not decode. Frames come from a
 * thread pool, and every EditListener callback is recorded as a string so each check can assert
 * the exact sequence of add, mix, remove and end. frame() looks up the decoder the scheduler
 * stored and calls onFrameDecoded on a pool thread, leaving the test thread free to wait for
 * events. main covers 0 to 3 s as the original track. overlay plays 1 to 2 s on the timeline from
 * a 1.5 s source. tearDown sets stopped, releases the decoders and stops the pool so that blocked
 * feeder threads do not outlive the check.
 */
package com.dalnolin.mediakit.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.util.Size;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * 测试线程充当解码器：onFrameDecoded会阻塞到这一帧被渲染循环合成
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineSchedulerTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * A cached pool lets several frame calls block at the same time.
     */
    private final ExecutorService decoders = Executors.newCachedThreadPool();
    private final TimelineScheduler scheduler = new TimelineScheduler(null, new Size(64, 64));
    //这些片段的媒体打不开（真的去打开，这里没有这个文件）
    private final Set<Clip> unreadable = ConcurrentHashMap.newKeySet();

    {
        //调度器放进来的解码器换成不解码的空壳，帧由测试线程送
        scheduler.decoders = new ConcurrentHashMap<Clip, ClipDecoder>() {
            @Override
            public ClipDecoder put(Clip clip, ClipDecoder decoder) {
                // Runs whenever the scheduler stores a decoder. The decoder passed in is dropped,
                // and a subclass for the same clip is stored in its place. This initializer runs
                // after scheduler and unreadable exist, because fields initialize in declaration
                // order.
                return super.put(clip, new ClipDecoder(RuntimeEnvironment.getApplication(), clip) {
                    public void open() throws IOException {
                        // Only clips in unreadable reach the real open, which fails on the missing
                        // file.
                        if (unreadable.contains(clip)) super.open();
                    }

                    public void prepare() {
                    }

                    public void start() {
                    }
                });
            }
        };
    }

    private final Clip main = new Clip.VideoItemBuilder().setUri(Uri.parse("/main.mp4")).setOriginal(true)
            .setTrimStartUs(0).setTrimEndUs(3_000_000).build();
    private final Clip overlay = new Clip.VideoItemBuilder().setUri(Uri.parse("/overlay.mp4"))
            .setTrimStartUs(0).setTrimEndUs(1_500_000).setStartPositionUs(1_000_000).setEndPositionUs(2_000_000).build();

    private void start(Clip... clips) {
        scheduler.setListener(new TimelineScheduler.EditListener() {
            public int onPlaybackEnded() {
                events.add("end");
                return 2;
            }

            public int onRemoveClip(int clipId) {
                events.add("remove " + clipId);
                return 2;
            }

            public int onAddClip(int clipId, int zOrder) {
                events.add("add " + clipId + " z" + zOrder);
                return 2;
            }

            public int onMixClip(int clipId, long timestamp) {
                events.add("mix " + clipId + " @" + timestamp);
                return 2;
            }
        });
        scheduler.setClips(RuntimeEnvironment.getApplication(), Arrays.asList(clips));
        scheduler.play();
    }

    private void frame(Clip clip, int id, long ptsUs) {
        ClipDecoder decoder = scheduler.decoders.get(clip);
        // Looks up the decoder on the test thread and hands the call to the pool.
        decoders.execute(() -> scheduler.onFrameDecoded(clip, decoder, id, ptsUs));
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 s.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue(events.toString(), condition.getAsBoolean());
    }

    private void awaitEvent(String event) throws InterruptedException {
        await(() -> events.contains(event));
    }

    //主轨播到1秒，叠加片段该开始的时刻
    private void playMainToOneSecond() throws InterruptedException {
        // Main's frames carry id 7. Mix events print the id and the timeline time.
        frame(main, 7, 0);
        awaitEvent("mix 7 @0");
        frame(main, 7, 1_000_000);
        awaitEvent("mix 7 @1000000");
    }

    //主轨到1秒时叠加片段才开始：它的第一帧和主轨1.5秒的帧一起合成
    private void mixOverlaysFirstFrame() throws InterruptedException {
        // Overlay frames are sent only after its state reaches 1.
        await(() -> scheduler.clipStates.get(overlay).second == 1);
        frame(overlay, 8, 40_000);
        frame(main, 7, 1_500_000);
        // The overlay's source pts 40000 plus its 1 s timeline start gives 1040000. That mix
        // appears only once main's 1.5 s frame arrives.
        awaitEvent("mix 8 @1040000");
    }

    @After
    public void tearDown() {
        scheduler.stopped.set(true);
        scheduler.releaseDecoders();
        decoders.shutdownNow();
    }

    @Test
    public void clipsStartAndStopByTimelinePosition() throws InterruptedException {
        start(main, overlay);
        playMainToOneSecond();
        mixOverlaysFirstFrame();
        // On the timeline this frame would fall at 2.1 s, past the overlay's 2 s end. The expected
        // list has no mix for it.
        frame(overlay, 8, 1_100_000);
        awaitEvent("mix 7 @1500000");
        frame(main, 7, 2_000_000);
        //主轨到2秒时叠加片段被移除
        awaitEvent("remove 8");
        // Finishing main produces the end event.
        scheduler.onClipFinished(main, scheduler.decoders.get(main));
        awaitEvent("end");
        //主轨播完：渲染循环结束，最后一帧留在画面上
        assertEquals(Arrays.asList("add 7 z0", "mix 7 @0", "mix 7 @1000000", "add 8 z1", "mix 8 @1040000",
                "mix 7 @1500000", "mix 7 @2000000", "remove 8", "end"), events);
    }

    @Test
    public void clipThatCannotBeOpenedIsStoppedAndPlaybackGoesOn() throws InterruptedException {
        unreadable.add(overlay);
        start(main, overlay);
        playMainToOneSecond();
        //叠加片段到1秒时启动但打不开：停掉它，主轨接着播
        frame(main, 7, 1_500_000);
        awaitEvent("mix 7 @1500000");
        // After the failed open the overlay's state is 2, while main keeps mixing.
        assertEquals(2, (int) scheduler.clipStates.get(overlay).second);
    }

    @Test
    public void clipEndingAfterItsLastFrameWasMixedIsRemoved() throws InterruptedException {
        start(main, overlay);
        playMainToOneSecond();
        mixOverlaysFirstFrame();
        //叠加片段的最后一帧已合成，随后它播完
        scheduler.onClipFinished(overlay, scheduler.decoders.get(overlay));
        awaitEvent("mix 7 @1500000");
        assertEquals(Arrays.asList("add 7 z0", "mix 7 @0", "mix 7 @1000000", "add 8 z1", "mix 8 @1040000",
                "remove 8", "mix 7 @1500000"), events);
    }

    @Test
    public void seekRestartsDecodersAtTheirSourcePositions() throws InterruptedException {
        // Source 2 to 5 s, placed from timeline 0.
        Clip trimmed = new Clip.VideoItemBuilder().setUri(Uri.parse("/main.mp4")).setOriginal(true)
                .setTrimStartUs(2_000_000).setTrimEndUs(5_000_000).build();
        // A 0.5 s source looped over timeline 1 to 3 s.
        Clip looped = new Clip.VideoItemBuilder().setUri(Uri.parse("/overlay.mp4")).setLoop(true)
                .setTrimStartUs(0).setTrimEndUs(500_000).setStartPositionUs(1_000_000).setEndPositionUs(3_000_000).build();
        start(trimmed, looped);
        frame(trimmed, 7, 2_000_000);
        // Source pts 2 s minus the trim start 2 s gives timeline 0.
        awaitEvent("mix 7 @0");
        ClipDecoder before = scheduler.decoders.get(trimmed);

        // Seeking to 2.25 s recreates the decoders. The trimmed decoder is sought to 2 + 2.25 =
        // 4.25 s, and the looped one to (2.25 - 1) mod 0.5 = 0.25 s.
        scheduler.seekTo(2_250_000);
        assertEquals(2_250_000, scheduler.currentTime);
        assertNotSame(before, scheduler.decoders.get(trimmed));
        //主轨按源时间（裁剪起点+时间线位置），叠加片段按其区间循环取位置
        assertEquals(4_250_000, scheduler.decoders.get(trimmed).seekUs);
        assertEquals(250_000, scheduler.decoders.get(looped).seekUs);

        await(() -> scheduler.clipStates.get(looped).second == 1);
        frame(looped, 10, 1_300_000);
        awaitEvent("add 10 z1");
        frame(trimmed, 9, 4_290_000);
        // Clips are added again after the seek: looped as z1 with id 10, trimmed as z0 with id 9.
        // The mix time is 4.29 - 2 = 2.29 s.
        awaitEvent("mix 9 @2290000");
        assertEquals(Arrays.asList("add 7 z0", "mix 7 @0", "add 10 z1", "add 9 z0", "mix 9 @2290000"), events);
    }
}
