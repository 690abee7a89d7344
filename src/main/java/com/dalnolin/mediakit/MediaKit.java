/*
 * Starts export jobs and fans their results out to the registered listeners. setFilter starts a
 * MediaComposer that reports back through this object's Listener methods, while reverseVideo runs
 * a ReverseTranscoder on a background executor and calls the same methods itself. Those methods
 * only post to the main looper; the shared canceled flag, set by cancel() and cleared when a job
 * starts, is read inside each posted block.
 */
package com.dalnolin.mediakit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalnolin.mediakit.compose.CompositionTask;
import com.dalnolin.mediakit.compose.MediaComposer;
import com.dalnolin.mediakit.compose.ReverseTranscoder;
import com.dalnolin.mediakit.log.DefaultLogger;
import com.dalnolin.mediakit.render.filter.GlFilterListener;
import com.dalnolin.mediakit.render.gl.GlMediaItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 导出入口：setFilter把各段连同滤镜合成为mp4，reverseVideo写一段的倒放文件。
 * 进度、完成、取消、失败在主线程分发给所有GlFilterListener；取消后的结果一律报取消
 */
public class MediaKit implements MediaComposer.Listener {
    private static MediaKit instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lets listeners be added or cleared from any thread while a posted block
     * iterates its own snapshot.
     */
    private final List<GlFilterListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * One worker thread, so reverse jobs run one after another in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    public MediaComposer composer;
    public CompositionTask reverseTask;
    /**
     * Volatile so a write from cancel() or a job start on any thread is seen by the blocks running
     * on the main thread.
     */
    private volatile boolean canceled;

    private MediaKit(Context context) {
        // Only the application context is kept, so the singleton holds no Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized MediaKit instance(Context context) {
        // The first caller's context creates the instance; contexts passed later are ignored.
        if (instance == null) instance = new MediaKit(context);
        return instance;
    }

    public void addRenderListener(GlFilterListener listener) {
        listeners.add(listener);
    }

    public void clearRenderListeners() {
        listeners.clear();
    }

    public void setFilter(List<GlMediaItem> items, String outPath) {
        // Cleared before starting so a job that follows an earlier cancel reports normally.
        canceled = false;
        composer = new MediaComposer().setSources(context, items).setOutputPath(outPath).setListener(this).startImageComposition();
    }

    public void reverseVideo(GlMediaItem item, String outPath) {
        canceled = false;
        ReverseTranscoder task = new ReverseTranscoder(context, item.getMediaUri(), new DefaultLogger());
        // Progress goes through onProgress, so reverse progress is dropped after a cancel just
        // like composer progress.
        task.setProgressListener(this::onProgress);
        reverseTask = task;
        executor.execute(() -> {
            try {
                task.reverse(outPath);
                // A reverse that returns after its task was cancelled is reported as canceled
                // rather than completed.
                if (task.isCanceled()) onCanceled();
                else onCompleted();
            } catch (Exception e) {
                onFailed(e);
            }
        });
    }

    public void cancel() {
        // The flag is set before the tasks are told to stop, so any result block that runs on the
        // main thread after this point reports cancellation.
        canceled = true;
        if (composer != null) composer.cancel();
        if (reverseTask != null) reverseTask.cancel();
    }

    @Override
    public void onProgress(double progress) {
        handler.post(() -> {
            if (!canceled) for (GlFilterListener l : listeners) l.onProgress(progress);
        });
    }

    @Override
    public void onCompleted() {
        handler.post(() -> {
            for (GlFilterListener l : listeners) {
                // The flag is read when the block runs, not when it was posted, so a cancel
                // landing in between still turns completion into onCanceled.
                if (canceled) l.onCanceled();
                else l.onCompleted();
            }
        });
    }

    @Override
    public void onCanceled() {
        handler.post(() -> {
            for (GlFilterListener l : listeners) l.onCanceled();
        });
    }

    @Override
    public void onFailed(Exception exception) {
        handler.post(() -> {
            for (GlFilterListener l : listeners) {
                if (canceled) l.onCanceled();
                else l.onFailed(exception);
            }
        });
    }
}
