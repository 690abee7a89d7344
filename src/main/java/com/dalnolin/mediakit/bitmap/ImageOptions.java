/*
 * Subclass of Glide's request options whose chained setters return ImageOptions instead of the
 * base type, so a chain of calls keeps the subclass. Each override calls the superclass and casts
 * the result. The cast holds because the base methods return this object or a copy of it made
 * through clone. defaults supplies the starting set that callers build on.
 */
package com.dalnolin.mediakit.bitmap;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

public final class ImageOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {

    /**
     * Default options of the thumbnails: the resized image is kept in the disk cache.
     */
    @CheckResult
    @NonNull
    public static ImageOptions defaults() {
        // DiskCacheStrategy.RESOURCE stores the decoded resource after transformation, not the
        // original data.
        return new ImageOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    @Override
    @NonNull
    public ImageOptions lock() {
        // Locks these options against further changes and still returns this instance for
        // chaining.
        super.lock();
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions fitCenter() {
        return (ImageOptions) super.fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions centerInside() {
        return (ImageOptions) super.centerInside();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions circleCrop() {
        return (ImageOptions) super.circleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions skipMemoryCache(boolean skipMemoryCache) {
        return (ImageOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    @CheckResult
    public ImageOptions clone() {
        // The copy has its own state and is not locked, so it can be changed even when this
        // instance is locked.
        return (ImageOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions error(@DrawableRes int resourceId) {
        return (ImageOptions) super.error(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The multiplier must lie between 0 and 1.
        return (ImageOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (ImageOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions priority(@NonNull Priority priority) {
        return (ImageOptions) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions onlyRetrieveFromCache(boolean isCacheable) {
        return (ImageOptions) super.onlyRetrieveFromCache(isCacheable);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions override(int width, int height) {
        return (ImageOptions) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions signature(@NonNull Key key) {
        return (ImageOptions) super.signature(key);
    }

    @Override
    @CheckResult
    @NonNull
    public <T> ImageOptions set(@NonNull Option<T> option, @NonNull T value) {
        return (ImageOptions) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions decode(@NonNull Class<?> clazz) {
        return (ImageOptions) super.decode(clazz);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (ImageOptions) super.downsample(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageOptions) super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions apply(@NonNull BaseRequestOptions<?> requestOptions) {
        // Copies the settings that were explicitly set in the given options onto these, then
        // returns the result typed as ImageOptions.
        return (ImageOptions) super.apply(requestOptions);
    }

    @Override
    @NonNull
    public ImageOptions autoClone() {
        // After this call, setters work on a clone instead of failing on the locked instance.
        return (ImageOptions) super.autoClone();
    }
}
