package com.dalnolin.mediakit.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.dalnolin.mediakit.c0.DiskCacheStrategy;
import com.dalnolin.mediakit.j0.DownsampleStrategy;
import com.dalnolin.mediakit.s0.BaseRequestOptions;
import com.dalnolin.mediakit.s0.RequestListener;
import com.dalnolin.mediakit.w.Glide;
import com.dalnolin.mediakit.w.Priority;
import com.dalnolin.mediakit.w.RequestBuilder;
import com.dalnolin.mediakit.w.RequestManager;
import com.dalnolin.mediakit.w.TransitionOptions;
import com.dalnolin.mediakit.z.Key;
import com.dalnolin.mediakit.z.Option;
import com.dalnolin.mediakit.z.Transformation;

public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    public ImageRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> D() {
        return (ImageRequestBuilder<TranscodeType>) super.D();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> E() {
        return (ImageRequestBuilder<TranscodeType>) super.E();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> F() {
        return (ImageRequestBuilder<TranscodeType>) super.F();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> b(boolean skipMemoryCache) {
        return (ImageRequestBuilder<TranscodeType>) super.b(skipMemoryCache);
    }

    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> b(@DrawableRes int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.b(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> b() {
        return (ImageRequestBuilder<TranscodeType>) super.b();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull DiskCacheStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.a(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull Priority priority) {
        return (ImageRequestBuilder<TranscodeType>) super.a(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(boolean value) {
        return (ImageRequestBuilder<TranscodeType>) super.a(value);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(int width, int height) {
        return (ImageRequestBuilder<TranscodeType>) super.a(width, height);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull Key key) {
        return (ImageRequestBuilder<TranscodeType>) super.a(key);
    }

    @CheckResult
    @NonNull
    @Override
    public <T> ImageRequestBuilder<TranscodeType> a(@NonNull Option<T> option, @NonNull T value) {
        return (ImageRequestBuilder<TranscodeType>) super.a(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull Class<?> clazz) {
        return (ImageRequestBuilder<TranscodeType>) super.a(clazz);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull DownsampleStrategy downsampleStrategy) {
        return (ImageRequestBuilder<TranscodeType>) super.a(downsampleStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.a(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull BaseRequestOptions<?> requestOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        super.a(transitionOptions);
        return this;
    }

    /**
     * @see RequestBuilder#a(RequestListener)
     */
    @CheckResult
    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> a(@Nullable RequestListener<TranscodeType> requestListener) {
        super.a(requestListener);
        return this;
    }

    /**
     * @see RequestBuilder#a(Object)
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> a(@Nullable Object model) {
        super.a(model);
        return this;
    }

    /**
     * @see RequestBuilder#a(String)
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> a(@Nullable String string) {
        super.a(string);
        return this;
    }

    /**
     * @see RequestBuilder#a(Uri)
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> a(@Nullable Uri url) {
        super.a(url);
        return this;
    }

    /**
     * @see RequestBuilder#a(Integer)
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> a(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.a(resourceId);
    }
}
