package com.dalnolin.mediakit.compose;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.util.Pair;
import android.util.Range;
import android.util.Size;

import androidx.annotation.NonNull;

import com.dalnolin.mediakit.chain.FilterChain;
import com.dalnolin.mediakit.chain.FilterConfigs;
import com.dalnolin.mediakit.timeline.Clip;
import com.dalnolin.mediakit.convert.UriTranscoder;
import com.dalnolin.mediakit.input.MediaInput;
import com.dalnolin.mediakit.input.ProgressCallback;
import com.dalnolin.mediakit.log.DefaultLogger;
import com.dalnolin.mediakit.log.Logger;
import com.dalnolin.mediakit.playback.MediaSource;
import com.dalnolin.mediakit.render.filter.GlFilterConfig;
import com.dalnolin.mediakit.render.filter.GlFilterType;
import com.dalnolin.mediakit.render.gl.GlMediaItem;
import com.dalnolin.mediakit.render.models.MediaItem;
import com.dalnolin.mediakit.render.models.MosaicItem;
import com.dalnolin.mediakit.render.models.ScaleItem;
import com.dalnolin.mediakit.render.models.TextItem;
import com.dalnolin.mediakit.layer.TextLayer;
import com.dalnolin.mediakit.util.MediaUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaComposer {
    public static final String TAG = "MediaComposer";
    public Logger logger;
    public Context context;
    public List<GlMediaItem> mediaItems = new ArrayList<>();
    public OutputFormat outputFormat = OutputFormat.AUTO;
    public Listener listener;
    public FileDescriptor fileDescriptor;
    public String outputPath;
    public EGLContext eglContext;
    /**
     * The default callback forwards input progress to the listener, the same way image composition
     * progress is forwarded.
     */
    public ProgressCallback progressCallback = this::reportImageProgress;
    /**
     * This field is volatile because cancel() reads it from the caller's thread while a worker
     * thread assigns and clears it.
     */
    public volatile CompositionTask task;
    public ExecutorService executor;

    public MediaComposer() {
        this(new DefaultLogger());
    }

    public MediaComposer(@NonNull Logger logger) {
        this.logger = logger;
    }

    /**
     * The items are copied into this composer's own list, so later changes to the caller's list do
     * not affect a run.
     */
    public MediaComposer setSources(@NonNull Context context, @NonNull List<GlMediaItem> items) {
        this.context = context;
        this.mediaItems.clear();
        this.mediaItems.addAll(items);
        return this;
    }

    public MediaComposer setFormat(@NonNull OutputFormat outputFormat) {
        this.outputFormat = outputFormat;
        return this;
    }

    public MediaComposer setListener(@NonNull Listener listener) {
        this.listener = listener;
        return this;
    }

    public MediaComposer setFileDescriptor(@NonNull FileDescriptor fileDescriptor) {
        this.fileDescriptor = fileDescriptor;
        return this;
    }

    public MediaComposer setOutputPath(@NonNull String outputPath) {
        this.outputPath = outputPath;
        return this;
    }

    public void cancel() {
        if (this.task != null) {
            this.task.cancel();
        }
    }

    /**
     * The range value is passed to the trim task unchanged. The call returns at once, and results
     * arrive through the listener.
     */
    public MediaComposer startTrim(long range) {
        Executors.newSingleThreadExecutor().execute(()->encodeRange(range));
        return this;
    }

    private void encodeRange(long range) {
        // Each start method gets a fresh executor. Holding the composer's monitor makes concurrent
        // runs wait for each other instead of sharing task and listener state.
        synchronized (this) {
            if (this.logger == null) {
                this.logger = new DefaultLogger();
            }
            try {
                // Only the first item is trimmed, and an empty list does nothing with no callback.
                if (this.mediaItems.size() > 0) {
                    GlMediaItem item = this.mediaItems.get(0);

                    this.task = new TrimTranscoder(this.context, item.getMediaUri(), logger);
                    this.task.setProgressListener(this::reportTrimProgress);
                    // This call blocks until trimming ends, so the cancel check below sees the
                    // final state.
                    this.task.trim(this.fileDescriptor, this.outputPath, this.outputFormat, range);

                    if (listener != null) {
                        if (task.isCanceled()) {
                            listener.onCanceled();
                        } else {
                            listener.onCompleted();
                        }
                    }
                    this.task = null;
                }
            } catch (Exception e) {
                // Codec errors get a separate log hint about output settings, but both branches
                // report the same exception to the listener.
                if (e instanceof MediaCodec.CodecException) {
                    this.logger.error(TAG, "This devicel cannot codec with that setting. Check width, height, bitrate and video format.", e);
                    notifyFailure(e);
                } else {
                    this.logger.error(TAG, "Unable to compose the engine", e);
                    notifyFailure(e);
                }
            }
        }
    }

    public MediaComposer startConvert(Uri uri) {
        Executors.newSingleThreadExecutor().execute(()->transcodeUri(uri));
        return this;
    }

    private void transcodeUri(Uri uri) {
        synchronized (this) {
            if (this.logger == null) {
                this.logger = new DefaultLogger();
            }
            try {
                // Only the first item is converted, and an empty list returns with no callback.
                if (this.mediaItems.size() > 0) {
                    GlMediaItem item = this.mediaItems.get(0);

                    this.task = new UriTranscoder(item.getMediaUri(), uri);
                    this.task.setProgressListener(this::reportUriProgress);
                    this.task.convert(this.outputPath);

                    if (listener != null) {
                        if (task.isCanceled()) {
                            listener.onCanceled();
                        } else {
                            listener.onCompleted();
                        }
                    }
                    this.task = null;
                }
            } catch (Exception e) {
                if (e instanceof MediaCodec.CodecException) {
                    this.logger.error(TAG, "This devicel cannot codec with that setting. Check width, height, bitrate and video format.", e);
                    notifyFailure(e);
                } else {
                    this.logger.error(TAG, "Unable to compose the engine", e);
                    notifyFailure(e);
                }
            }
        }
    }

    private void reportUriProgress(double progress) {
        if (this.listener != null) {
            this.listener.onProgress(progress);
        }
    }

    private void reportTrimProgress(double progress) {
        if (this.listener != null) {
            this.listener.onProgress(progress);
        }
    }

    private void reportRemuxProgress(double progress) {
        if (this.listener != null) {
            this.listener.onProgress(progress);
        }
    }

    public MediaComposer startResize() {
        Executors.newSingleThreadExecutor().execute(() -> runResize());
        return this;
    }

    private void runResize() {
        synchronized (this) {
            if (this.logger == null) {
                this.logger = new DefaultLogger();
            }
            try {
                if (this.mediaItems.size() > 0) {
                    GlMediaItem item = this.mediaItems.get(0);

                    MediaInput input = new MediaInput(item.getMediaUri(), this.context, this.logger, progressCallback);
                    Size inputSize = MediaUtils.getVideoSize(this.context, input.getUri());
                    // A null size means the source has no readable video size. That case is
                    // reported as a failure instead of being transcoded.
                    if (inputSize != null) {
                        this.logger.debug(TAG, "Input resolution = " + inputSize.getWidth() + " x " + inputSize.getHeight() + ", " + this.outputFormat.getValue());
                        // The output size is scaled from the input, and the bitrate follows from
                        // that output size.
                        Size outputSize = MediaUtils.scaleOutputSize(inputSize);
                        this.logger.debug(TAG, "Output resolution = " + outputSize.getWidth() + " x " + outputSize.getHeight() + ", " + this.outputFormat.getValue());

                        this.task = new ResizeTranscoder(this.context, item.getMediaUri(), logger);
                        this.task.setProgressListener(this::reportTranscodeProgress);
                        this.task.resize(this.fileDescriptor, this.outputPath, this.outputFormat, outputSize, MediaUtils.calculateBitrate(outputSize.getWidth(), outputSize.getHeight()));

                        if (listener != null) {
                            if (task.isCanceled()) {
                                listener.onCanceled();
                            } else {
                                listener.onCompleted();
                            }
                        }
                        this.task = null;
                    } else {
                        notifyFailure(new UnsupportedOperationException("Source file type unsupported!"));
                    }
                }
            } catch (Exception e) {
                if (e instanceof MediaCodec.CodecException) {
                    this.logger.error(TAG, "This devicel cannot codec with that setting. Check width, height, bitrate and video format.", e);
                    notifyFailure(e);
                } else {
                    this.logger.error(TAG, "Unable to compose the engine", e);
                    notifyFailure(e);
                }
            }
        }
    }

    private void reportTranscodeProgress(double progress) {
        if (this.listener != null) {
            this.listener.onProgress(progress);
        }
    }

    public MediaComposer startImageComposition() {
        Executors.newSingleThreadExecutor().execute(() -> runImageComposition());
        return this;
    }

    private void runImageComposition() {
        synchronized (this) {
            if (this.logger == null) {
                this.logger = new DefaultLogger();
            }

            // The task is assigned before any work starts, so cancel() can reach it for the whole
            // composition, including segment building.
            task = new ImageComposer(context, logger);
            task.setProgressListener(this::reportImageProgress);
            try {
                List<ComposeSegment> segments = new ArrayList<>();
                Size size = null;
                int bitrate = -1;
                float canvasRatio = Integer.MAX_VALUE;
                float ratio;

                File i2v = new File(context.getExternalCacheDir() + "/image2video");

                for (GlMediaItem item : mediaItems) {
                    MediaInput input = new MediaInput(item.getMediaUri(), context, logger, progressCallback);
                    String mimeType = MediaUtils.getMimeType(context, input.getUri());
                    Size itemSize;
                    long duration;
                    if (mimeType.startsWith("image/")) {
                        Bitmap bitmap = BitmapFactory.decodeFile(input.getUri().getPath());
                        itemSize = new Size(bitmap.getWidth(), bitmap.getHeight());
                        // Durations in this loop are in microseconds. An image counts as 2,000,000
                        // µs, while video milliseconds are multiplied by 1000.
                        duration = 2000000L; // the default image duration is 2 seconds
                    } else {
                        itemSize = MediaUtils.getVideoSize(context, input.getUri());
                        int rotation = MediaUtils.getRotation(context, input.getUri());
                        // Metadata rotation of 90 or 270 swaps width and height, so ratios compare
                        // the displayed orientation. For example, 1920x1080 stored with rotation
                        // 90 counts as 1080x1920.
                        if (rotation == 90 || rotation == 270) {
                            itemSize = new Size(itemSize.getHeight(), itemSize.getWidth());
                        }
                        duration = MediaUtils.getDurationMs(context, input.getUri()) * 1000L;
                    }

                    if (size == null) {
                        size = itemSize;
                    }
                    // The reference ratio is taken from the size carried over from the previous
                    // item, before this item can replace it. The reference is the narrowest
                    // width-to-height ratio seen so far. For example, a first item of 1920x1080
                    // gives 1.78, and a following 1080x1920 item (0.56) becomes the new reference.
                    ratio = size.getWidth() * 1.0f / size.getHeight();
                    if (itemSize.getWidth() * 1.0f / itemSize.getHeight() < ratio) {
                        size = itemSize;
                    }

                    GlFilterConfig config = item.getConfig();
                    // Each value is cast to the config class its key implies. A mismatched value
                    // throws ClassCastException, which the catch block reports as a failure.
                    Map configs = config.getConfigs();

                    ComposeSegment.ComposeSegmentBuilder segmentBuilder = new ComposeSegment.ComposeSegmentBuilder();

                    // Video and audio each get their own extractor, because a MediaExtractor has a
                    // single read position shared by its selected tracks.
                    MediaExtractor vme = new MediaExtractor();
                    if (mimeType.startsWith("image/")) {
                        // An image item is read from an mp4 named by its media id under the
                        // external cache image2video directory, not from the image itself.
                        vme.setDataSource(
                                context,
                                Uri.parse(i2v + File.separator + item.getMediaId() + ".mp4"),
                                null
                        );
                    } else {
                        vme.setDataSource(
                                context,
                                input.getUri(),
                                null
                        );
                    }
                    MediaExtractor ame = new MediaExtractor();
                    if (mimeType.startsWith("image/")) {
                        ame.setDataSource(
                                context,
                                Uri.parse(i2v + File.separator + item.getMediaId() + ".mp4"),
                                null
                        );
                    } else {
                        ame.setDataSource(
                                context,
                                input.getUri(),
                                null
                        );
                    }

                    segmentBuilder.setMediaId(item.getMediaId());
                    segmentBuilder.setUri(mimeType.startsWith("image/") ? Uri.parse(i2v + File.separator + item.getMediaId() + ".mp4") : input.getUri());
                    segmentBuilder.setVideoExtractor(vme);
                    segmentBuilder.setAudioExtractor(ame);
                    segmentBuilder.setFilterChain(new FilterChain(context.getResources(), config));
                    segmentBuilder.setSize(itemSize);
                    segmentBuilder.setDuration(duration);
                    // Image items are described as 1 frame per second, to match the still-image
                    // mp4 they are read from.
                    segmentBuilder.setFrameRate(mimeType.startsWith("image/") ? 1 : MediaUtils.getFrameRate(context, input.getUri()));
                    segmentBuilder.setCacheDir(context.getExternalCacheDir().getPath());

                    // With two or more items, the compressed size is kept only when it is strictly
                    // narrower than the reference ratio. Otherwise the shared reference size is
                    // used. Each compress config overwrites bitrate, so the last one seen is used
                    // for the whole output.
                    if (configs.containsKey(GlFilterType.EDITOR_COMPRESS)) {
                        FilterConfigs.CompressConfig compressConfig = (FilterConfigs.CompressConfig) configs.get(GlFilterType.EDITOR_COMPRESS);
                        itemSize = new Size(compressConfig.getWidth(), compressConfig.getHeight());
                        if (mediaItems.size() >= 2) {
                            if (!(itemSize.getWidth() * 1.0f / itemSize.getHeight() < ratio)) {
                                itemSize = size;
                            }
                        }
                        bitrate = compressConfig.getBitrate();
                    } else {
                        itemSize = size;
                    }
                    if (configs.containsKey(GlFilterType.EDITOR_CROP)) {
                        FilterConfigs.CropConfig cropConfig = (FilterConfigs.CropConfig) configs.get(GlFilterType.EDITOR_CROP);
                        Size cropSize = new Size(cropConfig.getWidth(), cropConfig.getHeight());
                        segmentBuilder.setCropSize(cropSize);
                        // A single item always takes its crop size. With several items, the crop
                        // size is used only when it is narrower than the reference ratio.
                        if (mediaItems.size() < 2 || cropSize.getWidth() * 1.0f / cropSize.getHeight() < ratio) {
                            itemSize = cropSize;
                        }
                    }
                    if (configs.containsKey(GlFilterType.EDITOR_CANVAS)) {
                        FilterConfigs.ValueConfig canvasConfig = (FilterConfigs.ValueConfig) configs.get(GlFilterType.EDITOR_CANVAS);
                        // Across items, the smallest canvas ratio wins, in the same way as the
                        // narrowest item size.
                        if ((Float) canvasConfig.getValue() < canvasRatio) {
                            canvasRatio = (Float) canvasConfig.getValue();
                        }
                    }
                    if (configs.containsKey(GlFilterType.EDITOR_BACKGROUND)) {
                        FilterConfigs.BackgroundConfig backgroundConfig = (FilterConfigs.BackgroundConfig) configs.get(GlFilterType.EDITOR_BACKGROUND);
                        segmentBuilder.setBackground(Pair.create(backgroundConfig.getBackground(), backgroundConfig.getColor()));
                    }
                    if (configs.containsKey(GlFilterType.EDITOR_DECORATION)) {
                        FilterConfigs.DecorationConfig decorationConfig = (FilterConfigs.DecorationConfig) configs.get(GlFilterType.EDITOR_DECORATION);
                        segmentBuilder.setDecoration(decorationConfig.getDecoration());
                    }

                    // The clip step must stay ahead of the mosaic, audio, video, text and
                    // time-scale steps. Those steps clamp against clipStartTime and duration,
                    // which are only narrowed here.
                    long clipStartTime = 0;
                    if (configs.containsKey(GlFilterType.EDITOR_CLIP)) {
                        FilterConfigs.ClipConfig clipConfig = (FilterConfigs.ClipConfig) configs.get(GlFilterType.EDITOR_CLIP);
                        clipStartTime = Math.max(clipConfig.getStartMs() * 1000L, 0L);
                        // From here on, duration holds the clip end timestamp in microseconds, not
                        // a length. For example, a 10 s source clipped to 2000..5000 ms gives a
                        // range of 2,000,000..5,000,000 and a segment duration of 3,000,000.
                        duration = Math.min(clipConfig.getEndMs() * 1000L, duration);
                        segmentBuilder.setClipRange(clipStartTime, duration);
                        segmentBuilder.setDuration(duration - clipStartTime);
                    } else {
                        segmentBuilder.setClipRange(0L, duration);
                    }
                    if (configs.containsKey(GlFilterType.EDITOR_ROTATE)) {
                        FilterConfigs.ValueConfig rotateConfig = (FilterConfigs.ValueConfig) configs.get(GlFilterType.EDITOR_ROTATE);
                        int degrees = (Integer) rotateConfig.getValue();
                        segmentBuilder.setRotation(degrees);
                        if (degrees == 90 || degrees == 270) {
                            // For a quarter-turn rotation, the swapped aspect is height over
                            // width. With several items, the swap is applied only when that
                            // swapped aspect is narrower than the reference ratio.
                            if (mediaItems.size() < 2 || itemSize.getHeight() * 1.0f / itemSize.getWidth() < ratio) {
                                itemSize = new Size(itemSize.getHeight(), itemSize.getWidth());
                            }
                        }
                    }
                    if (configs.containsKey(GlFilterType.EDITOR_MOSAIC)) {
                        FilterConfigs.MosaicConfig mosaicConfig = (FilterConfigs.MosaicConfig) configs.get(GlFilterType.EDITOR_MOSAIC);
                        List<Pair<GlFilterType, Pair<List<Path>, Range<Long>>>> mosaicParam = new ArrayList<>();
                        List<MosaicItem> mosaics = mosaicConfig.getMosaicItems();
                        for (MosaicItem mosaic : mosaics) {
                            GlFilterType type = mosaic.getType();
                            List<Path> paths = mosaic.getPaths();
                            // The mosaic start is clamped into clipStartTime..duration. A negative
                            // end means the mosaic runs to the clip end. The end is only capped
                            // above, so an end earlier than the clamped start makes Range.create
                            // throw, and the catch block below ends the whole composition.
                            Long start = Math.min(Math.max(mosaic.getStartPositionMs() * 1000L, clipStartTime), duration);
                            long end;
                            if (mosaic.getEndPositionMs() < 0L) {
                                end = duration;
                            } else {
                                end = mosaic.getEndPositionMs() * 1000L;
                            }
                            end = Math.min(end, duration);
                            mosaicParam.add(Pair.create(type, Pair.create(paths, Range.create(start, end))));
                        }
                        segmentBuilder.setMosaics(mosaicParam);
                    }
                    if (configs.containsKey(GlFilterType.EDITOR_COLOR)) {
                        FilterConfigs.ColorConfig colorConfig = (FilterConfigs.ColorConfig) configs.get(GlFilterType.EDITOR_COLOR);
                        segmentBuilder.setColorAdjustment(colorConfig.getBrightness(), colorConfig.getContrast(), colorConfig.getHighlights(),
                                colorConfig.getTint(), colorConfig.getGrain(), colorConfig.getVignette(),
                                colorConfig.getShadows(), colorConfig.getSaturation(), colorConfig.getTemperature());
                    } else {
                        segmentBuilder.setColorAdjustment(0, 0, 0, 0, 0, 0, 0, 0, 0);
                    }
                    if (configs.containsKey(GlFilterType.EDITOR_TRANSFORM)) {
                        FilterConfigs.TransformConfig transformConfig = (FilterConfigs.TransformConfig) configs.get(GlFilterType.EDITOR_TRANSFORM);
                        segmentBuilder.setTransform(transformConfig.getTranslateX(), transformConfig.getTranslateY(), transformConfig.getScaleX(), transformConfig.getRotation(), transformConfig.getScaleY());
                    } else {
                        segmentBuilder.setTransform(0, 0, 0, 0, 0);
                    }
                    // The audio list is built when either music or video settings exist. Either of
                    // the two settings may be null here.
                    if (configs.containsKey(GlFilterType.EDITOR_MUSIC) || configs.containsKey(GlFilterType.EDITOR_VIDEO)) {
                        FilterConfigs.MediaVolumeSettings musicVolumeSettings =
                                (FilterConfigs.MediaVolumeSettings) configs.get(GlFilterType.EDITOR_MUSIC);
                        FilterConfigs.MediaVolumeSettings videoVolumeSettings =
                                (FilterConfigs.MediaVolumeSettings) configs.get(GlFilterType.EDITOR_VIDEO);

                        List<MediaSource> mediaSources = new ArrayList<>();
                        // original track
                        do {
                            MediaSource.Builder builder = new MediaSource.Builder();
                            builder.setUri(item.getMediaUri());
                            builder.setVolume(
                                    musicVolumeSettings != null ? musicVolumeSettings.getVolume() :
                                            (videoVolumeSettings != null ? videoVolumeSettings.getVolume() : 1)
                            );
                            builder.setPrimary(true);
                            builder.setMediaStart(clipStartTime);
                            builder.setMediaEnd(duration);
                            mediaSources.add(builder.build());
                        } while (false);
                        // replacementMusicList
                        List<MediaItem> replacementMusicList = new ArrayList<>();
                        replacementMusicList.addAll(
                                musicVolumeSettings != null ? musicVolumeSettings.getMediaItems() : Collections.emptyList()
                        );
                        replacementMusicList.addAll(
                                videoVolumeSettings != null ? videoVolumeSettings.getMediaItems() : Collections.emptyList()
                        );
                        for (MediaItem music : replacementMusicList) {
                            long originDuration = MediaUtils.getDurationMs(context, music.getUri()) * 1000L;

                            MediaSource.Builder builder = new MediaSource.Builder();
                            builder.setUri(music.getUri());
                            builder.setVolume(music.getVolume());
                            builder.setLooping(music.isLoop());
                            builder.setPrimary(false);
                            // Each replacement track's source range is clamped into 0..its own
                            // length in µs, with a negative trim end meaning its full length. Its
                            // timeline placement is clamped into the clip range.
                            builder.setMediaStart(Math.min(Math.max(music.getTrimStartMs() * 1000L, 0L), originDuration));
                            builder.setMediaEnd(Math.min(music.getTrimEndMs() < 0L ? originDuration : music.getTrimEndMs() * 1000L, originDuration));
                            builder.setTimelineStart(Math.min(Math.max(music.getStartPositionMs() * 1000L, clipStartTime), duration));
                            builder.setTimelineEnd(Math.min(music.getEndPositionMs() < 0L ? duration : music.getEndPositionMs() * 1000L, duration));
                            mediaSources.add(builder.build());
                        }
                        segmentBuilder.setAudioSources(mediaSources);
                    }
                    if (configs.containsKey(GlFilterType.EDITOR_VIDEO)) {
                        FilterConfigs.MediaVolumeSettings videoVolumeSettings =
                                (FilterConfigs.MediaVolumeSettings) configs.get(GlFilterType.EDITOR_VIDEO);

                        List<Clip> mediaSegments = new ArrayList<>();
                        // original video
                        do {
                            Clip.VideoItemBuilder builder = new Clip.VideoItemBuilder();
                            builder.setUri(item.getMediaUri());
                            builder.setOriginal(true);
                            builder.setTrimStartUs(clipStartTime);
                            builder.setTrimEndUs(duration);
                            mediaSegments.add(builder.build());
                        } while (false);
                        // replacementVideoList
                        List<MediaItem> replacementVideoList = videoVolumeSettings.getMediaItems();
                        for (MediaItem video : replacementVideoList) {
                            long originDuration = MediaUtils.getDurationMs(context, video.getUri()) * 1000L;
                            float[] transform = video.getTransform();

                            Clip.VideoItemBuilder builder = new Clip.VideoItemBuilder();
                            builder.setUri(video.getUri());
                            builder.setLoop(video.isLoop());
                            builder.setOriginal(false);
                            builder.setTrimStartUs(Math.min(Math.max(video.getTrimStartMs() * 1000L, 0L), originDuration));
                            builder.setTrimEndUs(Math.min(video.getTrimEndMs() < 0L ? originDuration : video.getTrimEndMs() * 1000L, originDuration));
                            builder.setStartPositionUs(Math.min(Math.max(video.getStartPositionMs() * 1000L, clipStartTime), duration));
                            builder.setEndPositionUs(Math.min(video.getEndPositionMs() < 0L ? duration : video.getEndPositionMs() * 1000L, duration));
                            builder.setTransform(
                                    transform[0], transform[1], transform[2], transform[3], transform[4]
                            );
                            mediaSegments.add(builder.build());
                        }
                        segmentBuilder.setVideoClips(mediaSegments);
                    }
                    if (configs.containsKey(GlFilterType.EDITOR_TEXT)) {
                        FilterConfigs.TextConfig textConfig = (FilterConfigs.TextConfig) configs.get(GlFilterType.EDITOR_TEXT);

                        List<TextLayer> textLayers = new ArrayList<>();
                        TextLayer.TextLayerBuilder builder;
                        // original layer
                        do {
                            builder = new TextLayer.TextLayerBuilder();
                            builder.setUri(item.getMediaUri());
                            builder.setOriginal(true);
                            builder.setTrimStartUs(clipStartTime);
                            builder.setTrimEndUs(duration);
                            textLayers.add(builder.build());
                        } while (false);
                        // textItems
                        List<TextItem> textItems = textConfig.getTextItems();
                        for (TextItem textItem : textItems) {
                            float[] transform = textItem.getTransform();

                            builder = new TextLayer.TextLayerBuilder();
                            builder.setRatioToScreen(textItem.isRatioToScreen());
                            builder.setTextSize(textItem.getSize());
                            builder.setTextColor(textItem.getColor());
                            builder.setTypeface(textItem.getTypeface());
                            builder.setTypefaceName(textItem.getTypefaceName());
                            builder.setText(textItem.getText());
                            builder.setHasShadow(textItem.isHasShadow());
                            builder.setShadowColor(textItem.getShadowColor());
                            builder.setShadowRadius(textItem.getShadowRadius());
                            builder.setAnimation(textItem.getAnimation());
                            builder.setAnimationDurationMs(textItem.getAnimationDurationMs());
                            builder.setHasStroke(textItem.isHasStroke());
                            builder.setStrokeColor(textItem.getStrokeColor());
                            builder.setStrokeWidth(textItem.getStrokeWidth());
                            builder.setHasBgColor(textItem.isHasBgColor());
                            builder.setBgColor(textItem.getBgColor());
                            builder.setSpacePadding(textItem.getSpacePadding());
                            // Text timing is clamped into the clip range like the other overlays,
                            // and a negative end runs to the clip end.
                            builder.setStartPositionUs(
                                    Math.min(Math.max(textItem.getStartPositionMs() * 1000L, clipStartTime), duration)
                            );
                            builder.setEndPositionUs(Math.min(textItem.getEndPositionMs() < 0L ? duration : textItem.getEndPositionMs() * 1000L, duration));
                            builder.setLoop(textItem.isLoop());
                            builder.setTransform(
                                    transform[0], transform[1], transform[2], transform[3], transform[4]
                            );
                            builder.setOriginal(false);
                            textLayers.add(builder.build());
                        }
                        segmentBuilder.setTextLayers(textLayers);
                    }
                    if (configs.containsKey(GlFilterType.EDITOR_FLIP_VERTICAL)) {
                        FilterConfigs.ValueConfig flipVerticalConfig =
                                (FilterConfigs.ValueConfig) configs.get(GlFilterType.EDITOR_FLIP_VERTICAL);
                        segmentBuilder.setFlipVertical((Boolean) flipVerticalConfig.getValue());
                    }
                    if (configs.containsKey(GlFilterType.EDITOR_FLIP_HORIZONTAL)) {
                        FilterConfigs.ValueConfig flipHorizontalConfig =
                                (FilterConfigs.ValueConfig) configs.get(GlFilterType.EDITOR_FLIP_HORIZONTAL);
                        segmentBuilder.setFlipHorizontal((Boolean) flipHorizontalConfig.getValue());
                    }
                    if (configs.containsKey(GlFilterType.EDITOR_TIMESCALE)) {
                        FilterConfigs.TimeScaleSettings timeScaleSettings =
                                (FilterConfigs.TimeScaleSettings) configs.get(GlFilterType.EDITOR_TIMESCALE);
                        List<Pair<Float, Range<Long>>> timeScaleConfigs = new ArrayList<>();
                        List<ScaleItem> scaleItems = timeScaleSettings.getScaleItems();
                        for (ScaleItem scaleItem : scaleItems) {
                            timeScaleConfigs.add(
                                    Pair.create(
                                            Math.min(Math.max(scaleItem.getTimeScale(), 0.125f), 8f),
                                            Range.create(
                                                    (long) Math.min(Math.max(scaleItem.getStartPositionMs() * 1000L, clipStartTime), duration),
                                                    Math.min(scaleItem.getEndPositionMs() < 0L ? duration : scaleItem.getEndPositionMs() * 1000L, duration)
                                            )
                                    )
                            );
                        }
                        segmentBuilder.setTimeScales(timeScaleConfigs);
                    }
                    if (configs.containsKey(GlFilterType.EDITOR_MUTE)) {
                        FilterConfigs.ValueConfig muteConfig =
                                (FilterConfigs.ValueConfig) configs.get(GlFilterType.EDITOR_MUTE);
                        segmentBuilder.setMute((Boolean) muteConfig.getValue());
                    }
                    if (configs.containsKey(GlFilterType.EDITOR_PITCH_CHANGE)) {
                        FilterConfigs.ValueConfig pitchChangeConfig =
                                (FilterConfigs.ValueConfig) configs.get(GlFilterType.EDITOR_PITCH_CHANGE);
                        segmentBuilder.setPitchChange((Boolean) pitchChangeConfig.getValue());
                    }
                    segments.add(segmentBuilder.build());
                    // The adjusted itemSize, after compress, crop and rotate, becomes the
                    // reference for the next item. This means the last item's final size, not the
                    // overall narrowest, reaches the output step unless a canvas overrides it.
                    size = itemSize;
                }
                // canvasRatio still at Integer.MAX_VALUE means no item carried a canvas config.
                // Otherwise the smallest canvas ratio fixes the size and discards every per-item
                // size. Landscape keeps width 1920: 16:9 gives 1920x1080, and 4:3 gives 1920x1440.
                // A ratio of 1 or less keeps height 1920: 9:16 gives 1080x1920, and 1:1 gives
                // 1920x1920.
                if (canvasRatio < Integer.MAX_VALUE) {
                    if (canvasRatio > 1f) {
                        Size baseSize = new Size(1920, 1080);
                        size = new Size(baseSize.getWidth(), (int) (baseSize.getWidth() / canvasRatio));
                    } else {
                        Size baseSize = new Size(1080, 1920);
                        size = new Size((int) (baseSize.getHeight() * canvasRatio), baseSize.getHeight());
                    }
                }
                // With an empty item list the loop never assigns size, and the run ends as
                // unsupported.
                if (size != null) {
                    this.logger.debug(TAG, "Input resolution = " + size.getWidth() + " x " + size.getHeight() + ", " + this.outputFormat.getValue());
                    Size outputSize = MediaUtils.getOutputSize(outputFormat.getValue(), size.getWidth(), size.getHeight());
                    this.logger.debug(TAG, "Output resolution = " + outputSize.getWidth() + " x " + outputSize.getHeight() + ", " + this.outputFormat.getValue());

                    // EGL_NO_CONTEXT means the encoder's EGL context is created without sharing
                    // resources with another context.
                    if (eglContext == null) {
                        eglContext = EGL14.EGL_NO_CONTEXT;
                    }

                    // A negative bitrate means no compress config supplied one, so it is derived
                    // from the output size.
                    if (bitrate < 0) {
                        bitrate = MediaUtils.calculateBitrate(outputSize.getWidth(), outputSize.getHeight());
                        task.compose(segments, fileDescriptor, outputPath, outputFormat, outputSize, bitrate, eglContext);
                    } else {
                        task.compose(segments, fileDescriptor, outputPath, outputFormat, outputSize, bitrate, eglContext);
                    }
                } else {
                    notifyFailure(new UnsupportedOperationException("Source file type unsupported!"));
                    return;
                }
            } catch (Exception e) {
                if (e instanceof MediaCodec.CodecException) {
                    this.logger.error(TAG, "This devicel cannot codec with that setting. Check width, height, bitrate and video format.", e);
                    notifyFailure(e);
                } else {
                    this.logger.error(TAG, "Unable to compose the engine", e);
                    notifyFailure(e);
                }
                // Returning here skips the completion callbacks below, so a failed run reports
                // only onFailed.
                return;
            }
            // The listener runs on the worker thread, after compose has returned. Cancellation is
            // reported instead of completion when the task was cancelled.
            if (listener != null) {
                if (task.isCanceled()) {
                    listener.onCanceled();
                } else {
                    listener.onCompleted();
                }
            }
            this.task = null;
        }
    }

    private void reportImageProgress(double progress) {
        if (this.listener != null) {
            this.listener.onProgress(progress);
        }
    }

    public MediaComposer startRemux() {
        Executors.newSingleThreadExecutor().execute(() -> runRemux());
        return this;
    }

    private void runRemux() {
        synchronized (this) {
            if (this.logger == null) {
                this.logger = new DefaultLogger();
            }
            try {
                // Only the first item is remuxed, and an empty list returns with no callback.
                if (this.mediaItems.size() > 0) {
                    GlMediaItem item = this.mediaItems.get(0);

                    this.task = new RemuxTask(context, item.getMediaUri(), logger);
                    this.task.setProgressListener(this::reportRemuxProgress);
                    this.task.remux(this.fileDescriptor, this.outputPath);

                    if (listener != null) {
                        if (task.isCanceled()) {
                            listener.onCanceled();
                        } else {
                            listener.onCompleted();
                        }
                    }
                    this.task = null;
                }
            } catch (Exception e) {
                if (e instanceof MediaCodec.CodecException) {
                    this.logger.error(TAG, "This devicel cannot codec with that setting. Check width, height, bitrate and video format.", e);
                    notifyFailure(e);
                } else {
                    this.logger.error(TAG, "Unable to compose the engine", e);
                    notifyFailure(e);
                }
            }
        }
    }

    /**
     * The listener is told first. An executor assigned to the field is then shut down, so it
     * accepts no further runs.
     */
    public final void notifyFailure(Exception e) {
        if (this.listener != null) {
            this.listener.onFailed(e);
        }
        if (this.executor != null) {
            this.executor.shutdown();
        }
    }

    /**
     * All callbacks arrive on the worker thread that ran the job, not on the caller's thread.
     */
    public interface Listener {
        void onProgress(double progress);

        void onCompleted();

        void onCanceled();

        void onFailed(Exception exception);
    }
}
