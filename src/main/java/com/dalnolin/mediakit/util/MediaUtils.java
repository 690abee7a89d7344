package com.dalnolin.mediakit.util;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Size;

import java.net.URLConnection;

public final class MediaUtils {

    private MediaUtils() {
    }

    /**
     * Any runtime failure while opening or reading the source gives null. Release runs either way,
     * and its own errors are dropped.
     */
    private static String metadata(Context context, Uri uri, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            return retriever.extractMetadata(key);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int intMetadata(Context context, Uri uri, int key) {
        String value = metadata(context, uri, key);
        try {
            // Missing or non-numeric values read as 0, so callers treat 0 as unknown.
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    //视频原始宽高（未按旋转角交换），读不到时为null
    public static Size getVideoSize(Context context, Uri uri) {
        int w = intMetadata(context, uri, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        int h = intMetadata(context, uri, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        // A zero or negative side means unknown, so the result is null rather than an empty size.
        return w > 0 && h > 0 ? new Size(w, h) : null;
    }

    public static int getRotation(Context context, Uri uri) {
        return intMetadata(context, uri, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
    }

    public static long getDurationMs(Context context, Uri uri) {
        String value = metadata(context, uri, MediaMetadataRetriever.METADATA_KEY_DURATION);
        // A missing duration reads as 0.
        return value == null ? 0 : Long.parseLong(value.trim());
    }

    public static long getMediaDuration(Context context, String path) {
        return getDurationMs(context, Uri.parse(path));
    }

    public static String getMimeType(Context context, Uri uri) {
        String mime = metadata(context, uri, MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        // The fallback order is file metadata, then the content resolver, then the path's
        // extension. If none of them answers, the result is video/mp4.
        if (mime == null) mime = context.getContentResolver().getType(uri);
        if (mime == null) mime = URLConnection.guessContentTypeFromName(String.valueOf(uri.getPath()));
        return mime == null ? "video/mp4" : mime;
    }

    //帧率（视频），读不到时按30
    public static int getFrameRate(Context context, Uri uri) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(context, uri, null);
            int track = findTrack(extractor, "video/");
            if (track >= 0 && extractor.getTrackFormat(track).containsKey(MediaFormat.KEY_FRAME_RATE)) {
                // A stored rate of 0 or below becomes 1.
                return Math.max(1, extractor.getTrackFormat(track).getInteger(MediaFormat.KEY_FRAME_RATE));
            }
        } catch (Exception ignored) {
        } finally {
            extractor.release();
        }
        // This is reached on any error, when there is no video track, or when the track has no
        // frame-rate key.
        return 30;
    }

    public static boolean hasAudioTrack(Context context, Uri uri) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(context, uri, null);
            return findAudioTrack(extractor) >= 0;
        } catch (Exception e) {
            return false;
        } finally {
            extractor.release();
        }
    }

    public static int findAudioTrack(MediaExtractor extractor) {
        return findTrack(extractor, "audio/");
    }

    /**
     * The first track whose MIME type starts with the prefix wins. The result is -1 when none
     * match, including when there are no tracks.
     */
    public static int findTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) return i;
        }
        return -1;
    }

    //无音轨时解码静音用的格式
    public static MediaFormat createDefaultAudioFormat() {
        return MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, 44100, 1);
    }

    //长边不超过maxLong、短边不超过maxShort，等比缩小并取偶数
    public static Size fitSize(int width, int height, int maxLong, int maxShort) {
        // The scale never exceeds 1, so small inputs are not enlarged. For example, 1920x1080 with
        // limits 1280 and 720 gives min(1, 0.667, 0.667) = 0.667, which yields 1280x720.
        float scale = Math.min(1f, Math.min(maxLong * 1f / Math.max(width, height), maxShort * 1f / Math.min(width, height)));
        // Each side is rounded, then truncated to even; 721 becomes 720.
        return new Size(Math.round(width * scale) / 2 * 2, Math.round(height * scale) / 2 * 2);
    }

    public static Size scaleOutputSize(Size size) {
        return fitSize(size.getWidth(), size.getHeight(), 1280, 720);
    }

    public static Size getOutputSize(int format, int width, int height) {
        return fitSize(width, height, 1920, 1080);
    }

    //约每像素0.13bit/帧、30帧
    public static int calculateBitrate(int width, int height) {
        // This is four bits per pixel per second. For example, 1280x720 gives 3,686,400 bps, which
        // is about 0.13 bit per pixel per frame at 30 fps.
        return width * height * 4;
    }
}
