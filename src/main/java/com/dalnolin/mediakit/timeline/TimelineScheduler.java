/*
 * Schedules the clips of a timeline. Each clip gets a decoder started on a thread pool. Decoder
 * callbacks record each clip's latest frame id and timeline timestamp. A render loop picks the
 * clips with the smallest pending timestamp, reports them to the EditListener and wakes their
 * decoders for the next frame. Overlays start and stop as timeline time enters and leaves their
 * interval, and playback ends when the main-track clip stops. The lock object guards the tables
 * and the state and is waited on while paused, while each Clip's own monitor hands frames between
 * its decoder thread and the loop. Clips must be set or added before play.
 */
package com.dalnolin.mediakit.timeline;

import android.content.Context;
import android.opengl.EGLContext;
import android.util.Pair;
import android.util.Size;

import androidx.annotation.NonNull;

import com.dalnolin.mediakit.layer.SeekableClipDecoder;
import com.dalnolin.mediakit.layer.TextLayer;
import com.dalnolin.mediakit.util.MediaUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class TimelineScheduler implements ClipDecoder.ClipDecoderListener {

    /**
     * Set to 0 by addClips, 1 by play, 2 by stop, 3 by pause and 4 by resume. Only 3 makes threads
     * wait on lock.
     */
    public int state;

    public Object lock = new Object();
    //当前各片段对应的解码器
    public Map<Clip, ClipDecoder> decoders;
    //当前所有待播放的片段
    public List<Clip> clips;
    //当前播放的片段分别播放到的帧id、时间戳及片段状态
    public Map<Clip, Pair<Pair<Integer, Long>, Integer>> clipStates;
    //当前所有待播放片段的区间，用于计算片段的结束时间
    public Map<Clip, Pair<Long, Long>> clipRanges;
    //当前已添加到界面预览中的片段id
    public List<Integer> pendingIds;
    //各片段添加到界面预览时的帧id（合成后状态里的帧id会重置为-1）
    public Map<Clip, Integer> clipIds;
    /**
     * Timeline time in microseconds of the last mixed frames. It is -1 before the first frame, and
     * seekTo sets it directly.
     */
    public long currentTime;
    /**
     * findNextDueClips sets this when the main track stops, which ends renderLoop. startLoop
     * clears it.
     */
    public AtomicBoolean stopped;
    public ExecutorService executor;
    public final Size outputSize;
    public final EGLContext eglContext;
    public EditListener listener;
    public Context context;

    /**
     * 渲染事件回调，调用方会一直重试直到返回2
     */
    public interface EditListener {
        //渲染循环结束时回调
        int onPlaybackEnded();
        //移除指定id的片段，界面需要调mergeSink.removeClip(id)
        int onRemoveClip(int clipId);
        //激活指定id的片段，界面需要调mergeSink.addClip(id, index)
        int onAddClip(int clipId, int zOrder);
        //更新指定id的片段的时间戳，界面需要调mergeSink.mix(id)
        int onMixClip(int clipId, long timestamp);
    }

    public TimelineScheduler(EGLContext eglContext, Size outputSize) {
        this.clips = new ArrayList<>();
        this.decoders = new ConcurrentHashMap<>();
        this.clipStates = new ConcurrentHashMap<>();
        this.clipRanges = new ConcurrentHashMap<>();
        this.pendingIds = new ArrayList<>();
        this.clipIds = new ConcurrentHashMap<>();
        this.stopped = new AtomicBoolean();
        this.currentTime = -1L;
        this.outputSize = outputSize;
        this.eglContext = eglContext;
        this.executor = Executors.newCachedThreadPool();
    }

    /**
     * Opens, wires and starts the decoder on a pool thread. On IOException the clip is stopped
     * only if this decoder is still the one registered, so a failing replaced decoder cannot stop
     * its successor.
     */
    private void prepareDecoder(ClipDecoder decoder) {
        try {
            decoder.open();
            decoder.setupRenderer(eglContext, outputSize);
            decoder.setListener(this);
            decoder.prepare();
            decoder.start();
        } catch (IOException e) {
            //打不开或解码出错的片段停掉，否则它一直没有帧，渲染循环永远等下去
            synchronized (lock) {
                if (decoders.get(decoder.clip) == decoder) stopClip(decoder.clip);
            }
        }
    }

    /**
     * Does the same steps as prepareDecoder, for decoders recreated by seekTo.
     */
    private void seekDecoder(ClipDecoder decoder) {
        try {
            decoder.open();
            decoder.setupRenderer(eglContext, outputSize);
            decoder.setListener(this);
            decoder.prepare();
            decoder.start();
        } catch (IOException e) {
            //打不开或解码出错的片段停掉，否则它一直没有帧，渲染循环永远等下去
            synchronized (lock) {
                if (decoders.get(decoder.clip) == decoder) stopClip(decoder.clip);
            }
        }
    }

    /**
     * Does the same steps as prepareDecoder, for decoders started by startClip.
     */
    private void stepDecoder(ClipDecoder decoder) {
        try {
            decoder.open();
            decoder.setupRenderer(eglContext, outputSize);
            decoder.setListener(this);
            decoder.prepare();
            decoder.start();
        } catch (IOException e) {
            //打不开或解码出错的片段停掉，否则它一直没有帧，渲染循环永远等下去
            synchronized (lock) {
                if (decoders.get(decoder.clip) == decoder) stopClip(decoder.clip);
            }
        }
    }

    //渲染主循环
    private void renderLoop() {
        // The lock is held for each whole pass, so decoder callbacks and control calls run between
        // passes.
        while (!stopped.get()) {
            synchronized (lock) {
                if (state == 3) {
                    try {
                        // wait() releases the lock until resume() notifies.
                        lock.wait();
                    } catch (InterruptedException e) {

                    }
                }
                for (Clip clip : decoders.keySet()) {
                    // The main track is driven by play and stop, not by this interval check.
                    if (clip.isMainTrack() || !clipStates.containsKey(clip))
                        continue;
                    // The end is the overlay's own end time, or its start plus its source range
                    // length, capped by the main duration. For example, start 2,000,000 with range
                    // (500,000, 3,500,000) and a main duration of 10,000,000 gives 5,000,000.
                    long endTime = Math.min(getMainTrackDuration(),
                            clip.getEndTime() < 0 ? clip.getStartTime() + clipRanges.get(clip).second - clipRanges.get(clip).first : clip.getEndTime());
                    if (clip.isLoop())
                        endTime = getMainTrackDuration();
                    //到达结束时间的片段停止，进入区间的片段启动
                    if (Math.max(currentTime, 0) >= endTime) {
                        if (clipStates.get(clip).second == 1) {
                            stopClip(clip);
                        }
                    } else if (Math.max(currentTime, 0) >= clip.getStartTime()
                            && Math.max(currentTime, 0) < endTime) {
                        // Only status 0, not yet started, is started, so a clip that was stopped
                        // (2) is not restarted here.
                        if (clipStates.get(clip).second == 0) {
                            startClip(clip);
                        }
                    }
                }
                Pair<Long, List<Clip>> timestampAndClips = findNextDueClips();
                // Frames are mixed only when the smallest pending timestamp is ahead of
                // currentTime. The -1 returned when nothing is ready is never ahead while
                // currentTime is -1 or more.
                if (timestampAndClips.first > currentTime) {
                    for (Clip clip : timestampAndClips.second) {
                        Pair clipState = clipStates.get(clip);
                        if (clipState != null) {
                            if (listener != null) {
                                // Retries until the listener returns 2. The listener may sleep
                                // here for pacing while this thread still holds the lock.
                                while (listener.onMixClip((int) ((Pair) clipState.first).first,
                                        (long) ((Pair) clipState.first).second) != 2) ;
                            }
                            // Frame id -1 marks the frame as mixed, so findNextDueClips waits for
                            // this clip's next decoded frame.
                            updateClipState(clip,
                                    -1,
                                    (long) ((Pair) clipState.first).second);
                            synchronized (clip) {
                                // Wakes the decoder thread parked in onFrameDecoded so it can
                                // deliver the next frame.
                                clip.notifyAll();
                            }
                        }
                    }
                    currentTime = timestampAndClips.first;
                }
            }
        }
        if (listener != null) listener.onPlaybackEnded();
    }

    //主轨时长，没有主轨时返回-1
    public long getMainTrackDuration() {
        // Gives the length of the main clip's source range.
        for (Clip clip : clipRanges.keySet()) {
            if (clip.isMainTrack() && clipRanges.containsKey(clip)) {
                return clipRanges.get(clip).second - clipRanges.get(clip).first;
            }
        }
        return -1;
    }

    public void seekTo(long microSeconds) {
        synchronized (lock) {
            // A seek to the current time does nothing.
            if (microSeconds != currentTime) {
                for (Clip clip : decoders.keySet()) {
                    ClipDecoder decoder = decoders.get(clip);
                    if (decoder != null) {
                        // Each decoder is released and replaced by a new one of the same kind,
                        // which seekDecoder opens on a pool thread.
                        decoder.release();
                    }
                    ClipDecoder newDecoder;
                    if (decoder instanceof SeekableClipDecoder) {
                        newDecoder = new SeekableClipDecoder(context, clip);
                    } else {
                        newDecoder = new ClipDecoder(context, clip);
                    }
                    decoders.put(clip, newDecoder);
                    executor.execute(() -> TimelineScheduler.this.seekDecoder(newDecoder));
                    decoder = decoders.get(clip);
                    Pair<Long, Long> range = clipRanges.get(clip);
                    if (decoder != null && range != null) {
                        if (clip.isMainTrack()) {
                            // The main track maps timeline time straight onto its source.
                            decoder.seekTo(microSeconds + clip.getSourceStart());
                        } else if (microSeconds > clip.getStartTime() && microSeconds < (clip.getEndTime() < 0 ? clip.getStartTime() + range.second - range.first : clip.getEndTime())) {
                            // Overlays seek only when strictly inside their interval, wrapping by
                            // the range length. For example, start 2,000,000, end time 9,000,000,
                            // range length 3,000,000, sourceStart 500,000 and a seek to 6,500,000
                            // give 1,500,000 + 500,000 = 2,000,000.
                            decoder.seekTo((microSeconds - clip.getStartTime()) % (range.second - range.first) + clip.getSourceStart());
                        }
                    }
                }
                currentTime = microSeconds;
            }
        }
    }

    public void addClips(@NonNull Context context, @NonNull List<? extends Clip> clips) {
        synchronized (lock) {
            for (Clip clip : clips) {
                // Only one main-track clip is kept, and later ones are skipped.
                if (clip.isMainTrack() && hasMainTrack()) continue;
                ClipDecoder decoder;
                if (clip instanceof TextLayer && !clip.isMainTrack()) {
                    decoder = new SeekableClipDecoder(context, clip);
                    // Text overlays use the range from 0 to their end time, or to their duration
                    // scaled by 1000.
                    this.clipRanges.put(clip, Pair.create(0L, clip.getEndTime() < 0 ? ((TextLayer) clip).getDurationMs() * 1000L : clip.getEndTime()));
                } else {
                    decoder = new ClipDecoder(context, clip);
                    // Other clips use their source window, with the media duration scaled by 1000
                    // when no source end is set.
                    this.clipRanges.put(clip, Pair.create(clip.getSourceStart(), clip.getSourceEnd() < 0 ? MediaUtils.getMediaDuration(context, clip.getPath()) * 1000L : clip.getSourceEnd()));
                }
                this.decoders.put(clip, decoder);
                // Each clip starts with no frame (id -1, time 0) and status 0.
                this.clipStates.put(clip, Pair.create(Pair.create(-1, 0L), 0));
                // Its list position becomes the z-order passed to onAddClip.
                this.clips.add(clip);
            }
            this.state = 0;
        }
    }

    //启动指定片段编解码器
    public void startClip(Clip clip) {
        ClipDecoder decoder = decoders.get(clip);
        if (decoder != null && clipStates.containsKey(clip)) {
            // Marks the clip active while keeping its last frame state. The decoder then starts on
            // a pool thread.
            clipStates.put(clip, Pair.create(clipStates.get(clip).first, 1));
            executor.execute(() -> TimelineScheduler.this.stepDecoder(decoder));
        }
    }

    //更新指定片段的帧id和时间戳
    public final void updateClipState(Clip clip, int id, long timestamp) {
        Pair clipState = clipStates.get(clip);
        if (clipState != null) {
            // Keeps the status and replaces the frame id and timestamp. Unknown clips are ignored.
            clipStates.put(clip, Pair.create(Pair.create(id, timestamp), (Integer) clipState.second));
        }
    }

    @Override
    public void onClipFinished(Clip clip, ClipDecoder decoder) {
        synchronized (lock) {
            //如果视频设置了无限循环且当前还未播放至整体结束时间戳时，需要
            //重新创建clip的编解码器
            if (!stopped.get() && clip.isLoop() && currentTime < Math.min(getMainTrackDuration(),
                    clip.getEndTime() < 0 ? clipRanges.get(clip).second : clip.getEndTime())) {
                ClipDecoder newDecoder;
                if (decoder instanceof SeekableClipDecoder) {
                    newDecoder = new SeekableClipDecoder(context, clip);
                } else {
                    newDecoder = new ClipDecoder(context, clip);
                }
                decoders.put(clip, newDecoder);
                executor.execute(() -> TimelineScheduler.this.prepareDecoder(newDecoder));
            } else {
                stopClip(clip);
            }
        }
    }

    @Override
    public void onFrameDecoded(Clip clip, ClipDecoder decoder, int id, long timestamp) {
        synchronized (lock) {
            Pair clipState = clipStates.get(clip);
            // Frames from a replaced decoder or an inactive clip are dropped, but the thread still
            // waits below.
            if (decoders.get(clip) == decoder && clipState != null && (int) clipState.second == 1) {
                // The first frame with a new id adds the clip to the preview. clipIds keeps that
                // id for removal.
                if (listener != null && !pendingIds.contains(id)) {
                    while (listener.onAddClip(id, clips.indexOf(clip)) != 2) ;
                    pendingIds.add(id);
                    clipIds.put(clip, id);
                }
                //结合无限循环需求，播放过程中的时间戳等于一直递增的持续时间戳+clip原有起始位置
                updateClipState(clip, id, timestamp - clip.getSourceStart() + clip.getStartTime());
                if (state == 3) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
        //限时等待：合成的通知可能在进入wait之前就已发出（解码器释放时同理），不能永远等下去
        synchronized (clip) {
            try {
                // Each decoded frame holds its decoder for up to a second until renderLoop mixes
                // it, so decoding keeps pace with playback.
                clip.wait(1000);
            } catch (InterruptedException e) {
            }
        }
    }

    public void setListener(EditListener listener) {
        this.listener = listener;
    }

    public void setClips(@NonNull Context context, @NonNull List<? extends Clip> clips) {
        synchronized (lock) {
            // context is stored only here. seekTo and onClipFinished build replacement decoders
            // with it.
            this.context = context;
            this.decoders.clear();
            this.clipStates.clear();
            this.clipRanges.clear();
            this.pendingIds.clear();
            this.clipIds.clear();
            this.clips.clear();
            // addClips takes the same lock again, which is allowed because Java monitors are
            // reentrant.
            addClips(context, clips);
        }
    }

    //停止指定片段
    public void stopClip(Clip clip) {
        ClipDecoder decoder = decoders.get(clip);
        Pair state = clipStates.get(clip);
        if (decoder != null && state != null) {
            // Status 2 keeps the last frame state. For the main track this makes findNextDueClips
            // end the loop.
            clipStates.put(clip, Pair.create((Pair<Integer, Long>) state.first, 2));
            //叠加片段按添加时的id移除（最后一帧合成后状态里的id已是-1）；主轨播完时最后一帧留在画面上
            Object id = clip.isMainTrack() ? ((Pair) state.first).first : clipIds.get(clip);
            if (listener != null && pendingIds.contains(id)) {
                while (listener.onRemoveClip((int) id) != 2) ;
                // id is typed Object, so List.remove removes that value rather than the element at
                // that index.
                pendingIds.remove(id);
            }
        }
    }

    //目前是否有主轨
    public final boolean hasMainTrack() {
        for (Clip clip : clipRanges.keySet()) {
            if (clip.isMainTrack()) {
                return true;
            }
        }
        return false;
    }

    //获取当前播放状态，以便找出下一个播放的生效时间戳最小的片段
    public final Pair<Long, List<Clip>> findNextDueClips() {
        List<Clip> activeClips = new ArrayList<>();
        Iterator<Clip> iterator = clipStates.keySet().iterator();
        long minTimestamp = -1L;
        Long activeTime = -1L;
        while (iterator.hasNext()) {
            Clip clip = iterator.next();
            Pair clipState = clipStates.get(clip);
            if (clipState != null) {
                //主轨已停止，结束渲染循环
                if ((int) clipState.second == 2 && clip.isMainTrack()) {
                    // renderLoop exits after this pass and then calls onPlaybackEnded.
                    stopped.set(true);
                    return Pair.create(activeTime, Collections.emptyList());
                }
                //已激活的轨道还没有解码出帧，还没到渲染时机
                if ((int) clipState.second == 1 && (int) ((Pair) clipState.first).first == -1) {
                    // Any active clip without a pending frame holds back all mixing, which keeps
                    // clips in step.
                    return Pair.create(activeTime, Collections.emptyList());
                }
                //在已激活的片段中找出时间戳最小的
                if ((int) clipState.second == 1 && (minTimestamp < 0
                        || (long) ((Pair) clipState.first).second < minTimestamp)) {
                    minTimestamp = (long) ((Pair) clipState.first).second;
                }
            }
        }
        // A second pass collects every active clip at the minimum, so frames at the same time are
        // mixed together. With no active clip the minimum stays -1 and the list is empty.
        for (Clip clip : clipStates.keySet()) {
            Pair clipState = clipStates.get(clip);
            if (clipState != null) {
                if ((int) clipState.second == 1 && (long) ((Pair) clipState.first).second == minTimestamp) {
                    activeClips.add(clip);
                }
            }
        }
        return Pair.create(minTimestamp, activeClips);
    }

    public void pause() {
        synchronized (lock) {
            state = 3;
        }
    }

    public void releaseDecoders() {
        synchronized (lock) {
            for (ClipDecoder decoder : decoders.values()) {
                // Releases every decoder and clears the tables. The clips list and context are
                // kept.
                decoder.release();
            }
            decoders.clear();
            clipStates.clear();
            clipRanges.clear();
            pendingIds.clear();
            clipIds.clear();
        }
    }

    public void resume() {
        synchronized (lock) {
            //暂停时解码出的帧保持待合成状态（重置为-1会让阻塞在onFrameDecoded里的解码器永远等不到合成）
            state = 4;
            // Wakes renderLoop and any decoder thread waiting in onFrameDecoded.
            lock.notifyAll();
        }
    }

    public final void startLoop() {
        // Cleared first so the loop can run again after a main track that ended earlier.
        stopped.set(false);
        executor.execute(() -> TimelineScheduler.this.renderLoop());
    }

    public void play() {
        synchronized (lock) {
            //启动主轨并开始渲染循环
            for (Clip clip : decoders.keySet()) {
                if (clip.isMainTrack()) {
                    startClip(clip);
                    startLoop();
                    break;
                }
            }
            state = 1;
        }
    }

    public void stop() {
        synchronized (lock) {
            for (Clip clip : decoders.keySet()) {
                if (clip.isMainTrack()) {
                    // Stopping the main track makes findNextDueClips end the loop on its next
                    // pass.
                    stopClip(clip);
                    break;
                }
            }
            state = 2;
        }
    }

}
