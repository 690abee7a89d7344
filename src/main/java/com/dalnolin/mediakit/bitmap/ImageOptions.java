package com.dalnolin.mediakit.bitmap;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.dalnolin.mediakit.c0.DiskCacheStrategy;
import com.dalnolin.mediakit.j0.DownsampleStrategy;
import com.dalnolin.mediakit.s0.BaseRequestOptions;
import com.dalnolin.mediakit.w.Priority;
import com.dalnolin.mediakit.z.Key;
import com.dalnolin.mediakit.z.Option;
import com.dalnolin.mediakit.z.Transformation;

public final class ImageOptions extends com.dalnolin.mediakit.s0.RequestOptions implements Cloneable {

    @Override
    @NonNull
    public ImageOptions C() {
        super.C();
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions D() {
        return (ImageOptions) super.D();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions E() {
        return (ImageOptions) super.E();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions F() {
        return (ImageOptions) super.F();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions b(boolean skipMemoryCache) {
        return (ImageOptions) super.b(skipMemoryCache);
    }

    @Override
    @CheckResult
    public ImageOptions clone() {
        return (ImageOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions b(@DrawableRes int resourceId) {
        return (ImageOptions) super.b(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (ImageOptions) super.a(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions a(@NonNull DiskCacheStrategy strategy) {
        return (ImageOptions) super.a(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions a(@NonNull Priority priority) {
        return (ImageOptions) super.a(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions a(boolean isCacheable) {
        return (ImageOptions) super.a(isCacheable);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions a(int width, int height) {
        return (ImageOptions) super.a(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions a(@NonNull Key key) {
        return (ImageOptions) super.a(key);
    }

    @Override
    @CheckResult
    @NonNull
    public <T> ImageOptions a(@NonNull Option<T> option, @NonNull T value) {
        return (ImageOptions) super.a(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions a(@NonNull Class<?> clazz) {
        return (ImageOptions) super.a(clazz);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions a(@NonNull DownsampleStrategy downsampleStrategy) {
        return (ImageOptions) super.a(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions a(@NonNull Transformation<Bitmap> transformation) {
        return (ImageOptions) super.a(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions a(@NonNull BaseRequestOptions<?> requestOptions) {
        return (ImageOptions) super.a(requestOptions);
    }

    @Override
    @NonNull
    public ImageOptions a() {
        return (ImageOptions) super.a();
    }
}
