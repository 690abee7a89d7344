/*
 * Connects TimelineScheduler callbacks to the GL view and its MergeSink. Each scheduler callback
 * stores one pending edit (clip id, z-order, operation) and asks the renderer to draw.
 * applyPendingEdit, given a MergeSink, carries that edit out and clears it. Mix callbacks are also
 * paced against the wall clock. The state field, moved by setClips, play, pause, end of playback
 * and release, decides which scheduler calls go through.
 */
package com.dalnolin.mediakit.timeline;

import android.content.Context;
import android.opengl.EGLContext;
import android.util.Pair;
import android.util.Size;

import com.dalnolin.mediakit.compose.MergeSink;
import com.dalnolin.mediakit.render.gl.GlMergeVideoView.VideoDecoderRenderer;

import java.util.List;

/**
 * 状态：
 * -1 未设置片段
 * 0 已设置片段
 * 1 已启动或已暂停
 * 2 播放中
 * 3 渲染循环已结束
 */
public class PlaybackController implements TimelineScheduler.EditListener {
    /**
     * One slot only: a callback that comes before the last edit was applied replaces it. The
     * z-order is -1 for REMOVE and MIX.
     */
    public Pair<Integer, Pair<Integer, EditOp>> pendingEdit;
    public int state = -1;
    /**
     * Wall-clock anchor in microseconds for pacing. -1 makes the next mix re-anchor, so seeking,
     * pausing and the end of playback reset it.
     */
    public long startTime = -1;
    public VideoDecoderRenderer renderer;
    public TimelineScheduler scheduler;

    public enum EditOp {
        ADD,
        MIX,
        REMOVE
    }

    public PlaybackController(VideoDecoderRenderer renderer, EGLContext eglContext, Size outputSize) {
        this.renderer = renderer;
        scheduler = new TimelineScheduler(eglContext, outputSize);
        scheduler.setListener(this);
    }

    @Override
    public int onPlaybackEnded() {
        if (state != 3) {
            state = 3;
            startTime = -1;
        }
        //返回2表示已处理，调用方会一直重试直到返回2
        return 2;
    }

    @Override
    public int onRemoveClip(int clipId) {
        this.pendingEdit = Pair.create(clipId, Pair.create(-1, EditOp.REMOVE));
        renderer.onRequestRender(100);
        return 2;
    }

    @Override
    public int onAddClip(int clipId, int zOrder) {
        this.pendingEdit = Pair.create(clipId, Pair.create(zOrder, EditOp.ADD));
        renderer.onRequestRender(100);
        return 2;
    }

    @Override
    public int onMixClip(int clipId, long presentationTimeUs) {
        this.pendingEdit = Pair.create(clipId, Pair.create(-1, EditOp.MIX));
        long curTime = System.currentTimeMillis() * 1000;
        if (startTime < 0) {
            // The anchor is set so the current frame is due now. At wall time 5,000,000 us with
            // pts 0, startTime becomes 5,000,000, and pts 33,333 is due at 5,033,333.
            startTime = curTime - presentationTimeUs;
        }
        long nextPresentationTime = startTime + presentationTimeUs;
        if (nextPresentationTime > curTime) {
            try {
                // Runs on the caller's thread, which is the scheduler's render loop, and converts
                // microseconds to milliseconds. At 5,010,000 us that frame waits 23 ms.
                Thread.sleep((nextPresentationTime - curTime) / 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        renderer.onRequestRender(100);
        return 2;
    }

    /**
     * Returns 2 if an edit was applied and cleared, or 0 if none was pending.
     */
    public int applyPendingEdit(MergeSink mergeSink) {
        Pair<Integer, Pair<Integer, EditOp>> edit = this.pendingEdit;
        if (edit != null) {
            if (edit.second.second == EditOp.ADD) {
                mergeSink.addClip(edit.first, edit.second.first);
            } else if (edit.second.second == EditOp.REMOVE) {
                mergeSink.removeClip(edit.first);
            } else if (edit.second.second == EditOp.MIX) {
                mergeSink.mix(edit.first);
            }
            this.pendingEdit = null;
            return 2;
        }
        return 0;
    }

    public void seekTo(long ms) {
        startTime = -1;
        // Converts milliseconds to the scheduler's microseconds. Nothing is sought before clips
        // are set.
        if (state != -1) scheduler.seekTo(ms * 1000);
    }

    public void addClips(Context context, List<? extends Clip> clips) {
        scheduler.addClips(context, clips);
    }

    public void setClips(Context context, List<? extends Clip> clips) {
        scheduler.setClips(context, clips);
        //重置状态
        state = 0;
    }

    public void pause() {
        // Only a playing controller pauses. Clearing startTime makes pacing re-anchor after
        // resume.
        if(state == 2) {
            startTime = -1;
            scheduler.pause();
            this.state = 1;
        }
    }

    public void play() {
        //0:clip prepared
        //3:rerender
        if (this.state == 0 || this.state == 3) {
            scheduler.play();
            this.state = 1;
        }
        // Control falls through from the block above, so one play() from 0 or 3 starts and resumes
        // and ends in 2. From 1 it only resumes.
        if(this.state == 1) {
            scheduler.resume();
            this.state = 2;
        }
    }

    public void release() {
        if(state != -1)
            scheduler.releaseDecoders();
        state = -1;
    };

}
