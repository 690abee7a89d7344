/*
 * video() registers width, height, rotation and duration for a fake path with
 * ShadowMediaMetadataRetriever, so the view can read them when the item is added. One test walks a
 * single view through adding items, seeking on the timeline, reordering, per-clip seeks,
 * measuring, filter changes and removal. Each step depends on the state the previous one left.
 */
package com.dalnolin.mediakit.render.gl;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.view.View;

import com.dalnolin.mediakit.render.filter.GlFilterConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * 没有GL环境时播放器只做记账：各段时长、当前段、时间线位置到段内位置的换算、排版比例
 */
@RunWith(RobolectricTestRunner.class)
public class GlMergeVideoViewTest {

    private static GlMediaItem video(String id, int width, int height, int rotation, long durationMs, GlFilterConfig config) {
        String path = "/sdcard/" + id + ".mp4";
        // Metadata is keyed by the path string, so each id gets its own entries.
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_WIDTH, "" + width);
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_HEIGHT, "" + height);
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_ROTATION, "" + rotation);
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_DURATION, "" + durationMs);
        return new GlMediaItem.Builder().setMediaId(id).setMediaUri(Uri.parse(path)).setConfig(config).build();
    }

    @Test
    public void timelineOfClipsMapsToTheClipAndItsPosition() {
        GlMergeVideoView view = new GlMergeVideoView(RuntimeEnvironment.getApplication(), null);
        view.addMediaSource(video("a", 1920, 1080, 90, 5000, null));
        view.addMediaSource(video("b", 1280, 720, 0, 8000, new GlFilterConfig.Builder().setClipRange(2000, 6000).build()));
        // A null source is ignored, so the count stays 2.
        view.addMediaSource(null);

        assertEquals(2, view.getMediaItemCount());
        // Rotation 90 swaps the reported width and height of a.
        assertEquals(1080, view.getWidth("a"));
        assertEquals(1920, view.getHeight("a"));
        // b's clip range 2000..6000 gives 4000 ms, and the total is 5000 + 4000 = 9000.
        assertEquals(4000, view.getDuration("b"));
        assertEquals(9000, view.getDuration());

        //时间线7秒落在b段的第2秒
        view.seekTo(7000);
        assertEquals(2000, view.getCurrentPosition("b"));
        assertEquals(0, view.getCurrentPosition("a"));
        assertEquals(7000, view.getCurrentPosition());

        // move(1, 0) puts b first, so the same b position is now timeline 2000.
        view.move(1, 0);
        assertEquals(2000, view.getCurrentPosition());
        // b's 4000 plus 1500 into a gives 5500.
        view.seekTo("a", 1500);
        assertEquals(5500, view.getCurrentPosition());

        //按当前段排版：竖屏a段9:16；b段按裁剪再旋转90度
        view.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        // a is 1080x1920, so in a 900x900 box the width is 900*1080/1920 = 506.25, truncated to
        // 506.
        assertEquals(506, view.getMeasuredWidth());
        // The new config has no clip range, so b's duration returns to the full 8000.
        view.setFilter("b", new GlFilterConfig.Builder().setCropRect(0, 0, 600, 300).setRotation(90).build());
        view.current("b");
        assertEquals(8000, view.getDuration("b"));
        view.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        // A 600x300 crop rotated 90 degrees is 300:600, giving a width of 900*300/600 = 450.
        assertEquals(450, view.getMeasuredWidth());
        // After layoutAspect("b") the width is 506 again, a 9:16 box in 900 px.
        view.layoutAspect("b");
        view.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        assertEquals(506, view.getMeasuredWidth());

        view.removeMediaSource("b");
        // Removing b leaves a's 5000.
        assertEquals(5000, view.getDuration());
        view.clearMediaSource();
        assertEquals(0, view.getMediaItemCount());
    }
}
