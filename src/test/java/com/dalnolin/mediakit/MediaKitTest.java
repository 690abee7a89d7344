package com.dalnolin.mediakit;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_MIMETYPE;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.util.Size;

import com.dalnolin.mediakit.compose.ComposeSegment;
import com.dalnolin.mediakit.compose.ImageComposer;
import com.dalnolin.mediakit.compose.MediaComposer;
import com.dalnolin.mediakit.render.filter.GlFilterConfig;
import com.dalnolin.mediakit.render.filter.GlFilterListener;
import com.dalnolin.mediakit.render.gl.GlMediaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Robolectric里没有H.264编码器：合成走到编码就失败，之前的配置映射、尺寸码率和监听分发都是真实路径
 */
@RunWith(RobolectricTestRunner.class)
public class MediaKitTest {
    private static final String PATH = "/sdcard/DCIM/clip.mp4";
    /**
     * The kit is a shared singleton, so setUp clears listeners left over from earlier tests.
     */
    private final MediaKit kit = MediaKit.instance(RuntimeEnvironment.getApplication());
    private final List<String> first = new ArrayList<>(), second = new ArrayList<>();

    private static GlFilterListener recorder(List<String> events) {
        return new GlFilterListener() {
            public void onCanceled() {
                events.add("canceled");
            }

            public void onCompleted() {
                events.add("completed");
            }

            public void onFailed(Exception error) {
                events.add("failed");
            }

            public void onProgress(double percent) {
            }
        };
    }

    @Before
    public void setUp() {
        //竖拍视频：编码为1920x1080，旋转90度，时长10秒
        ShadowMediaMetadataRetriever.addMetadata(PATH, METADATA_KEY_MIMETYPE, "video/mp4");
        ShadowMediaMetadataRetriever.addMetadata(PATH, METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(PATH, METADATA_KEY_VIDEO_HEIGHT, "1080");
        ShadowMediaMetadataRetriever.addMetadata(PATH, METADATA_KEY_VIDEO_ROTATION, "90");
        // Durations are in milliseconds: "10000" is 10 s.
        ShadowMediaMetadataRetriever.addMetadata(PATH, METADATA_KEY_DURATION, "10000");
        kit.clearRenderListeners();
        kit.addRenderListener(recorder(first));
        kit.addRenderListener(recorder(second));
    }

    private GlMediaItem item(GlFilterConfig config) {
        return new GlMediaItem.Builder().setMediaId("clip").setMediaUri(Uri.parse(PATH)).setConfig(config).build();
    }

    private void awaitEvents() throws InterruptedException {
        // Waits up to about 10 s for the first event. Listeners are called through the main
        // looper, so it is idled on every round.
        for (int i = 0; i < 1000 && first.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ImageComposer export(GlFilterConfig config) throws InterruptedException {
        // Both lists are cleared so a second export in the same test does not see events from the
        // first.
        first.clear();
        second.clear();
        kit.setFilter(Collections.singletonList(item(config)), "/sdcard/out.mp4");
        awaitEvents();
        assertEquals(Collections.singletonList("failed"), first);
        assertEquals(first, second);
        // The composer task is read after the failure; it still holds the mapped segments and
        // output settings.
        return (ImageComposer) kit.composer.task;
    }

    @Test
    public void configsBecomeSegmentsWithOutputSizeAndBitrate() throws InterruptedException {
        ImageComposer compressed = export(new GlFilterConfig.Builder().setCompress(720, 1280, 2_000_000)
                .setClipRange(1000, 4000).setRotation(90).setFlipHorizontal(true).build());
        ComposeSegment segment = compressed.segments.get(0);
        // A 1920×1080 frame with 90° rotation is 1080×1920 as displayed.
        assertEquals(new Size(1080, 1920), segment.size);
        // The clip range goes in as milliseconds and is stored as microseconds: 1000 ms becomes 1
        // 000 000 µs.
        assertEquals(1_000_000, segment.clipStart);
        assertEquals(4_000_000, segment.clipEnd);
        // The duration is clipEnd − clipStart: 4 000 000 − 1 000 000 = 3 000 000 µs.
        assertEquals(3_000_000, segment.duration);
        assertEquals(90, segment.rotation);
        assertTrue(segment.flipHorizontal);
        //压缩尺寸再按旋转转成横向，码率用压缩设置的
        assertEquals(new Size(1280, 720), compressed.outputSize);
        assertEquals(2_000_000, compressed.bitrate);

        ImageComposer cropped = export(new GlFilterConfig.Builder().setCropRect(0, 420, 1080, 1080).build());
        assertEquals(new Size(1080, 1080), cropped.segments.get(0).cropSize);
        assertEquals(0, cropped.segments.get(0).clipStart);
        // With no clip range the segment spans the whole 10 s.
        assertEquals(10_000_000, cropped.segments.get(0).clipEnd);
        //裁剪后的正方形，码率按尺寸计算
        assertEquals(new Size(1080, 1080), cropped.outputSize);
        // For example, 1080 × 1080 × 4 = 4 665 600 bits per second.
        assertEquals(1080 * 1080 * 4, cropped.bitrate);
    }

    @Test
    public void resizeOfVideoWithUnreadableSizeFails() throws InterruptedException {
        // The composer reports from its own thread while this test thread polls, so the list must
        // tolerate concurrent access.
        List<String> events = new CopyOnWriteArrayList<>();
        // No metadata is registered for this path, so its frame size cannot be read.
        GlMediaItem unknown = new GlMediaItem.Builder().setMediaId("x").setMediaUri(Uri.parse("/sdcard/DCIM/unknown.mp4")).build();
        new MediaComposer().setSources(RuntimeEnvironment.getApplication(), Collections.singletonList(unknown))
                .setOutputPath("/sdcard/out.mp4").setListener(new MediaComposer.Listener() {
                    public void onProgress(double progress) {
                    }

                    public void onCompleted() {
                        events.add("completed");
                    }

                    public void onCanceled() {
                        events.add("canceled");
                    }

                    public void onFailed(Exception exception) {
                        events.add("failed");
                    }
                }).startResize();
        //读不出画面尺寸：报失败，不让调用方一直等
        for (int i = 0; i < 500 && events.isEmpty(); i++) Thread.sleep(10);
        assertEquals(Collections.singletonList("failed"), events);
    }

    @Test
    public void cancelIsReportedToEveryListener() throws InterruptedException {
        // With a null config the reverse job uses no filter settings.
        kit.reverseVideo(item(null), "/sdcard/reverse.mp4");
        // Cancelling right after starting must still notify every registered listener exactly
        // once.
        kit.cancel();
        awaitEvents();
        assertEquals(Collections.singletonList("canceled"), first);
        assertEquals(first, second);
    }
}
