/*
 * Previews a timeline of video items in sequence on a GLSurfaceView. Only one item is loaded at a
 * time: a PlaybackController decodes its video and an AudioOutput plays its sound. Each item keeps
 * its source duration, its rotated size and a ComposeSegment built from its GlFilterConfig, and
 * the MergeSink draws the current segment on the GL thread. Loading an item tears down the
 * previous controller and audio and builds new ones paused at the requested position. When an item
 * ends, playback chains to the next one and hands over the previous filter chain for the
 * transition.
 */
package com.dalnolin.mediakit.render.gl;

import android.content.Context;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.Size;

import com.dalnolin.mediakit.chain.FilterChain;
import com.dalnolin.mediakit.chain.FilterConfigs;
import com.dalnolin.mediakit.compose.ComposeSegment;
import com.dalnolin.mediakit.compose.MergeSink;
import com.dalnolin.mediakit.playback.AudioOutput;
import com.dalnolin.mediakit.playback.MediaSource;
import com.dalnolin.mediakit.render.filter.GlFilterConfig;
import com.dalnolin.mediakit.render.filter.GlFilterType;
import com.dalnolin.mediakit.timeline.Clip;
import com.dalnolin.mediakit.timeline.PlaybackController;
import com.dalnolin.mediakit.util.MediaUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 多段视频预览：按顺序播放各段（每段自己的滤镜、裁剪区间、旋转翻转、背景边框，段间转场），带声音。
 * 当前段由PlaybackController/TimelineScheduler解码合成，声音由AudioOutput播放；时间单位为毫秒。
 * 公开方法须在主线程调用
 */
public class GlMergeVideoView extends GLSurfaceView implements GLSurfaceView.Renderer {

    /**
     * Passed to PlaybackController as requestRenderAndWait, so decoding can block until the GL
     * thread has drawn.
     */
    public interface VideoDecoderRenderer {
        //请求重绘并等待最多timeoutMs毫秒直到画完
        void onRequestRender(int timeoutMs);
    }

    public interface OnCompletionListener {
        void onCompletion(GlMergeVideoView view);
    }

    public interface OnErrorListener {
        void onError(GlMergeVideoView view, int what);
    }

    //一段：媒体、源信息（毫秒/像素）和按配置生成的合成参数
    private static class Item {
        GlMediaItem media;
        /**
         * Full source duration in milliseconds, before trimming.
         */
        long durationMs;
        /**
         * Display size, with width and height swapped for sources rotated 90 or 270 degrees.
         */
        Size size;
        ComposeSegment segment;
        /**
         * Trim range clamped into [0, durationMs] with startMs <= endMs, so length() is never
         * negative.
         */
        long startMs, endMs;
        /**
         * Canvas aspect from the config; 0 means none, and layoutAspect then falls back to the
         * video's own ratio.
         */
        float canvas;

        long length() {
            return endMs - startMs;
        }
    }

    /**
     * Timeline order; it decides playback order and each item's offset on the timeline.
     */
    private final List<Item> items = new ArrayList<>();
    /**
     * Guards drawnFrames and is the monitor that requestRenderAndWait waits on.
     */
    private final Object frameLock = new Object();
    private final VideoDecoderRenderer renderer = this::requestRenderAndWait;
    /**
     * Null when no item is loaded.
     */
    private Item current;
    private PlaybackController controller;
    private AudioOutput audio;
    /**
     * single keeps playback on one item; ended marks the loaded item as played through, so play
     * restarts and seek reloads.
     */
    private boolean playing, single, ended;
    /**
     * Position within the current item, used while paused or before a controller exists.
     */
    private long positionMs;
    /**
     * An aspect of 0 means onMeasure applies no constraint.
     */
    private float volume = 1f, aspect;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;

    //GL线程
    private volatile EGLContext eglContext;
    /**
     * The sink is created and used on the GL thread; other threads reach it through queueEvent.
     */
    private MergeSink sink;
    private int surfaceWidth, surfaceHeight;
    /**
     * Incremented after each frame finishes; waiters compare it with their target.
     */
    private long drawnFrames;

    public GlMergeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(this);
        // Frames are drawn only on request, so they follow the decoder's pace.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setMediaSource(GlMediaItem item) {
        clearMediaSource();
        addMediaSource(item);
    }

    /**
     * An item whose size cannot be read is dropped after an error is posted; the first item added
     * to an empty view is loaded, paused, at 0.
     */
    public void addMediaSource(GlMediaItem media) {
        if (media == null) return;
        Item item = new Item();
        if (!open(item, media)) return;
        items.add(item);
        if (current == null) load(item, 0, false);
    }

    //读取源时长和画面尺寸（按旋转角交换宽高），读不到时报错
    private boolean open(Item item, GlMediaItem media) {
        Uri uri = media.getMediaUri();
        // A null URI is treated like an unreadable source.
        Size size = uri == null ? null : MediaUtils.getVideoSize(getContext(), uri);
        if (size == null) {
            // The error is posted, so the listener runs on the main thread after this call
            // returns.
            post(() -> {
                if (errorListener != null) errorListener.onError(this, 1);
            });
            return false;
        }
        item.durationMs = MediaUtils.getDurationMs(getContext(), uri);
        // A 1920x1080 source rotated 90 degrees is stored as 1080x1920.
        item.size = MediaUtils.getRotation(getContext(), uri) % 180 == 0 ? size : new Size(size.getHeight(), size.getWidth());
        // A missing config is replaced by a default built one.
        configure(item, media, media.getConfig() != null ? media.getConfig() : new GlFilterConfig.Builder().build());
        return true;
    }

    //按配置生成预览用的合成参数：滤镜链、裁剪区间、裁剪尺寸、旋转翻转、画布、背景、边框
    private void configure(Item item, GlMediaItem media, GlFilterConfig config) {
        // On reconfiguration, the old filter chain is released on the GL thread before the new one
        // replaces it.
        if (item.segment != null) release(item.segment.filterChain);
        // A copy of media with the new config is kept, so item.media.getConfig reflects the latest
        // setFilter.
        item.media = new GlMediaItem.Builder().setMediaId(media.getMediaId()).setMediaUri(media.getMediaUri())
                .setIconBitmap(media.getIconBitmap()).setIconUri(media.getIconUri()).setMediaType(media.getMediaType())
                .setConfig(config).build();
        Map<GlFilterType, FilterConfigs> configs = config.getConfigs();
        // Segment times are in microseconds, so milliseconds are multiplied by 1000.
        ComposeSegment.ComposeSegmentBuilder builder = new ComposeSegment.ComposeSegmentBuilder()
                .setMediaId(media.getMediaId()).setUri(media.getMediaUri()).setSize(item.size)
                .setDuration(item.durationMs * 1000L).setFilterChain(new FilterChain(getResources(), config));
        FilterConfigs.ClipConfig clip = (FilterConfigs.ClipConfig) configs.get(GlFilterType.EDITOR_CLIP);
        // A clip from 2000 to 9000 on a 6000 ms video becomes 2000 to 6000; an end before the
        // start collapses to zero length.
        item.startMs = clip != null ? Math.max(0, Math.min(clip.getStartMs(), item.durationMs)) : 0;
        item.endMs = clip != null ? Math.max(item.startMs, Math.min(clip.getEndMs(), item.durationMs)) : item.durationMs;
        builder.setClipRange(item.startMs * 1000L, item.endMs * 1000L);
        FilterConfigs.CropConfig crop = (FilterConfigs.CropConfig) configs.get(GlFilterType.EDITOR_CROP);
        // A crop with a zero or negative side is ignored, keeping the full frame.
        if (crop != null && crop.getWidth() > 0 && crop.getHeight() > 0) builder.setCropSize(new Size(crop.getWidth(), crop.getHeight()));
        Object rotation = value(configs, GlFilterType.EDITOR_ROTATE), canvas = value(configs, GlFilterType.EDITOR_CANVAS);
        // A missing rotation or canvas entry, or one that is not a ValueConfig, gives 0.
        builder.setRotation(rotation != null ? (Integer) rotation : 0);
        builder.setFlipHorizontal(Boolean.TRUE.equals(value(configs, GlFilterType.EDITOR_FLIP_HORIZONTAL)));
        builder.setFlipVertical(Boolean.TRUE.equals(value(configs, GlFilterType.EDITOR_FLIP_VERTICAL)));
        item.canvas = canvas != null ? (Float) canvas : 0f;
        FilterConfigs.BackgroundConfig background = (FilterConfigs.BackgroundConfig) configs.get(GlFilterType.EDITOR_BACKGROUND);
        if (background != null) builder.setBackground(Pair.create(background.getBackground(), background.getColor()));
        FilterConfigs.DecorationConfig decoration = (FilterConfigs.DecorationConfig) configs.get(GlFilterType.EDITOR_DECORATION);
        if (decoration != null) builder.setDecoration(decoration.getDecoration());
        item.segment = builder.build();
    }

    private static Object value(Map<GlFilterType, FilterConfigs> configs, GlFilterType type) {
        FilterConfigs config = configs.get(type);
        // Any other config type yields null, as if the entry were absent.
        return config instanceof FilterConfigs.ValueConfig ? ((FilterConfigs.ValueConfig<?>) config).getValue() : null;
    }

    private Item find(String id) {
        for (Item item : items) {
            // Items with a null id never match; with duplicate ids the first item wins.
            if (item.media.getMediaId() != null && item.media.getMediaId().equals(id)) return item;
        }
        return null;
    }

    public void removeMediaSource(String id) {
        Item item = find(id);
        if (item == null) return;
        items.remove(item);
        release(item.segment.filterChain);
        // Removing the loaded item pauses and then loads the first remaining item at 0, or nothing
        // if none remain.
        if (item == current) {
            pause();
            current = null;
            load(items.isEmpty() ? null : items.get(0), 0, false);
        }
    }

    public void clearMediaSource() {
        // Pausing first stores the position; then every chain is released, and a redraw with no
        // item clears the screen to black.
        pause();
        unload();
        for (Item item : items) release(item.segment.filterChain);
        items.clear();
        current = null;
        requestRender();
    }

    public void move(int from, int to) {
        // Out-of-range indices are ignored; the loaded item stays loaded, and only its timeline
        // offset may change.
        if (from < 0 || from >= items.size() || to < 0 || to >= items.size()) return;
        items.add(to, items.remove(from));
    }

    //切到某段（暂停在其开头）
    public void current(String id) {
        Item item = find(id);
        // Selecting the item already loaded does nothing and keeps its position.
        if (item != null && item != current) {
            pause();
            load(item, 0, false);
        }
    }

    public void setFilter(String id, GlFilterConfig config) {
        Item item = find(id);
        if (item == null) return;
        configure(item, item.media, config);
        // Only the loaded item is reloaded at 0 to show the new segment; other items use it when
        // next loaded.
        if (item == current) {
            pause();
            load(item, 0, false);
        }
    }

    //用倒放后的文件替换某段，配置不变
    public void reverse(String id, Uri uri) {
        Item item = find(id);
        if (item == null) return;
        GlMediaItem media = new GlMediaItem.Builder().setMediaId(id).setMediaUri(uri).setConfig(item.media.getConfig()).build();
        Item reversed = new Item();
        // The new file is opened fresh, so duration and size come from it; if opening fails, the
        // old item stays in place.
        if (!open(reversed, media)) return;
        release(item.segment.filterChain);
        items.set(items.indexOf(item), reversed);
        if (item == current) {
            pause();
            current = null;
            load(reversed, 0, false);
        }
    }

    public long getDuration() {
        long total = 0;
        // Sums the trimmed lengths, e.g. items trimmed to 3000 and 5000 ms give 8000.
        for (Item item : items) total += item.length();
        return total;
    }

    public long getDuration(String id) {
        Item item = find(id);
        return item != null ? item.length() : 0;
    }

    //当前段之前各段时长之和加当前段内的位置
    public long getCurrentPosition() {
        // With items of 3000 and 5000 ms, 1200 ms into the second item gives 4200.
        long offset = 0;
        for (Item item : items) {
            if (item == current) break;
            offset += item.length();
        }
        return current != null ? offset + localPosition() : 0;
    }

    public long getCurrentPosition(String id) {
        Item item = find(id);
        return item != null && item == current ? localPosition() : 0;
    }

    private long localPosition() {
        PlaybackController c = controller;
        // While playing, the scheduler time is divided by 1000 and clamped to the item's length;
        // while paused, the stored position is returned.
        if (playing && c != null) return Math.max(0, Math.min(c.scheduler.currentTime / 1000, current.length()));
        return positionMs;
    }

    public int getWidth(String id) {
        Item item = find(id);
        // Returns the rotated display size, ignoring crop.
        return item != null ? item.size.getWidth() : 0;
    }

    public int getHeight(String id) {
        Item item = find(id);
        return item != null ? item.size.getHeight() : 0;
    }

    public int getMediaItemCount() {
        return items.size();
    }

    public boolean isPlaying() {
        return playing;
    }

    //从当前位置顺序播放到最后一段
    public void start() {
        // Plays from the current position through the later items; after the end it restarts from
        // the first item.
        single = false;
        play();
    }

    //只播放某段
    public void start(String id) {
        // Switches to the item (at its start, unless it is already loaded) and plays only that
        // item.
        current(id);
        single = true;
        play();
    }

    private void play() {
        // Does nothing when no item is loaded or playback is already on.
        if (current == null || playing) return;
        // After the end, playback restarts from the first item, or in single mode from the same
        // item.
        if (ended) {
            Item first = single ? current : items.get(0);
            current = null;
            load(first, 0, false);
        }
        // Without a GL context only the flag is set, and onSurfaceCreated resumes playback from
        // it.
        playing = true;
        if (controller != null) {
            controller.play();
            audio.play();
        }
    }

    public void pause() {
        if (!playing) return;
        // The position is captured before the flag clears, because localPosition reads the
        // controller only while playing.
        positionMs = localPosition();
        playing = false;
        if (controller != null) {
            controller.pause();
            audio.pause();
        }
    }

    //时间线上的位置
    public void seekTo(long ms) {
        long offset = 0;
        for (Item item : items) {
            // Past the total, the last item is used, clamped to its end: 9000 on items of 3000 and
            // 5000 ms seeks to 5000 in the second.
            if (ms < offset + item.length() || item == items.get(items.size() - 1)) {
                seek(item, Math.max(0, Math.min(ms - offset, item.length())));
                return;
            }
            offset += item.length();
        }
    }

    //某段内的位置
    public void seekTo(String id, long ms) {
        Item item = find(id);
        if (item != null) seek(item, Math.max(0, Math.min(ms, item.length())));
    }

    private void seek(Item item, long ms) {
        // A different item, or one that has ended, is reloaded at the target, and its playing
        // state is kept.
        if (item != current || ended) {
            boolean wasPlaying = playing;
            pause();
            load(item, ms, false);
            if (wasPlaying) play();
            return;
        }
        positionMs = ms;
        if (controller != null) {
            controller.seekTo(ms);
            // The controller seeks in item-local time but the audio in source time, so the trim
            // start is added.
            audio.seekTo(item.startMs + ms);
        }
    }

    //按当前段的输出比例（画布，或裁剪后按旋转）排版
    public void layoutAspect() {
        if (current == null) return;
        float canvas = current.canvas;
        // Cropped size is preferred over source size, and a positive canvas overrides both.
        Size size = current.segment.cropSize != null ? current.segment.cropSize : current.size;
        setAspect(canvas > 0 ? canvas : ratio(size, current.segment.rotation));
    }

    //按某段的原始画面比例（按旋转，不含裁剪和画布）排版，用于裁剪框
    public void layoutAspect(String id) {
        Item item = find(id);
        if (item != null) setAspect(ratio(item.size, item.segment.rotation));
    }

    private static float ratio(Size size, int rotation) {
        // For example, 1920x1080 with rotation 90 gives 1080/1920 = 0.5625.
        return rotation % 180 == 0 ? size.getWidth() / (float) size.getHeight() : size.getHeight() / (float) size.getWidth();
    }

    private void setAspect(float aspect) {
        // Layout is requested only when the ratio changes.
        if (this.aspect != aspect) {
            this.aspect = aspect;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth(), height = getMeasuredHeight();
        if (aspect <= 0 || width == 0 || height == 0) return;
        // Shrinks whichever side exceeds the ratio: in 1080x1920 bounds, aspect 0.5625 keeps
        // 1080x1920 and aspect 1 gives 1080x1080.
        if (width > height * aspect) width = Math.round(height * aspect);
        else height = Math.round(width / aspect);
        setMeasuredDimension(width, height);
    }

    public void setVolume(float volume) {
        // Stored so that each AudioOutput created in load starts at this volume.
        this.volume = volume;
        if (audio != null) audio.track.setVolume(volume);
    }

    public void onStart() {
        // Resumes the GL thread; a recreated surface triggers onSurfaceCreated, which reloads the
        // current item.
        onResume();
    }

    //离开界面：暂停并释放解码器，GL环境随之销毁，回来时从原位置重新加载
    public void onStop() {
        pause();
        unload();
        // With the context cleared, load skips creating a controller until the surface is
        // recreated.
        eglContext = null;
        onPause();
    }

    /**
     * 加载一段到localMs并停在该帧：新建播放控制器（先播放再暂停以解出第一帧）和声音输出。
     * GL环境还没建立时只记下位置，onSurfaceCreated后再加载
     */
    private void load(Item item, long localMs, boolean transition) {
        // The outgoing chain is captured before unload, and only for a transition, so the sink can
        // blend from it.
        FilterChain from = transition && current != null ? current.segment.filterChain : null;
        unload();
        current = item;
        positionMs = localMs;
        ended = false;
        if (item == null) {
            requestRender();
            return;
        }
        // Layout follows the new item even before GL exists.
        layoutAspect();
        EGLContext context = eglContext;
        // Without a GL context only current and positionMs are set, and onSurfaceCreated completes
        // the load.
        if (context == null) return;
        // Queued on the GL thread so the sink moves to the new segment, carrying from for the
        // transition.
        queueEvent(() -> sink.next(from));
        Clip clip = new Clip.VideoItemBuilder().setUri(item.media.getMediaUri()).setOriginal(true)
                .setTrimStartUs(item.startMs * 1000L).setTrimEndUs(item.endMs * 1000L).build();
        PlaybackController c = new PlaybackController(renderer, context, item.size) {
            @Override
            public int onPlaybackEnded() {
                int result = super.onPlaybackEnded();
                // The end is posted with this controller, so onItemEnd can ignore ends from a
                // controller that was already replaced.
                post(() -> onItemEnd(this));
                return result;
            }
        };
        c.setClips(getContext(), Collections.singletonList(clip));
        // Play followed by pause decodes a first frame, so a paused item is not blank.
        c.play();
        c.pause();
        // Seeking is skipped at 0, where play and pause have already left the first frame.
        if (localMs > 0) c.seekTo(localMs);
        controller = c;
        audio = new AudioOutput();
        audio.track.setVolume(volume);
        try {
            audio.prepare(getContext(), Collections.singletonList(new MediaSource.Builder().setUri(item.media.getMediaUri())
                    .setPrimary(true).setMediaStart(item.startMs * 1000L).setMediaEnd(item.endMs * 1000L).build()));
            audio.play();
            audio.pause();
            // AudioOutput positions are in source time, so the trim start is added.
            if (localMs > 0) audio.seekTo(item.startMs + localMs);
        } catch (IOException | RuntimeException e) {
            // An audio failure reports error 1 while the video controller stays loaded.
            if (errorListener != null) errorListener.onError(this, 1);
        }
    }

    private void unload() {
        if (controller != null) {
            // The stop flag is set and the scheduler resumed before release, then its executor is
            // shut down; the audio mixer follows the same order.
            controller.scheduler.stopped.set(true);
            controller.scheduler.resume();
            controller.release();
            controller.scheduler.executor.shutdown();
            controller = null;
        }
        if (audio != null) {
            audio.mixer.stopped.set(true);
            audio.release();
            audio.mixer.executor.shutdown();
            audio = null;
        }
    }

    //当前段播完：顺序播放时接着下一段（带上一段的转场），否则停在结尾
    private void onItemEnd(PlaybackController finished) {
        // Ends from controllers already replaced by a later load are ignored.
        if (finished != controller) return;
        int index = items.indexOf(current);
        if (playing && !single && index + 1 < items.size()) {
            // playing is cleared first because play returns early while it is set; the transition
            // load then replaces the controller and play starts it.
            playing = false;
            load(items.get(index + 1), 0, true);
            play();
            return;
        }
        playing = false;
        // ended makes the next play restart, and positionMs reports the full length.
        ended = true;
        positionMs = current.length();
        if (completionListener != null) completionListener.onCompletion(this);
    }

    private void release(FilterChain chain) {
        queueEvent(() -> {
            // sink is null if no surface was ever created, and the release is then skipped.
            if (sink != null) sink.release(chain);
        });
    }

    private void requestRenderAndWait(int timeoutMs) {
        synchronized (frameLock) {
            // Waits for one frame beyond the current count, or until the timeout; an interrupt
            // returns early.
            long target = drawnFrames + 1, end = System.currentTimeMillis() + timeoutMs;
            requestRender();
            while (drawnFrames < target && System.currentTimeMillis() < end) {
                try {
                    // The minimum of 1 keeps the wait from receiving 0, which would wait with no
                    // time limit.
                    frameLock.wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A fresh sink is created for each new GL context.
        sink = new MergeSink();
        eglContext = EGL14.eglGetCurrentContext();
        post(() -> {
            // The reload runs on the main thread; playing is cleared so play, which returns early
            // while it is set, can restart playback.
            boolean resume = playing;
            playing = false;
            if (current != null) load(current, positionMs, false);
            if (resume) play();
        });
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        PlaybackController c = controller;
        Item item = current;
        // Pending edits are applied on the GL thread before drawing.
        if (c != null) c.applyPendingEdit(sink);
        // Black is drawn when no item is loaded or the sink reports itself empty.
        if (item != null && !sink.isEmpty()) {
            sink.draw(item.segment, surfaceWidth, surfaceHeight, c != null ? Math.max(0, c.scheduler.currentTime) : 0);
        } else {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
        // glFinish completes the frame's GL work before waiters in requestRenderAndWait are woken.
        GLES20.glFinish();
        synchronized (frameLock) {
            drawnFrames++;
            frameLock.notifyAll();
        }
    }
}
