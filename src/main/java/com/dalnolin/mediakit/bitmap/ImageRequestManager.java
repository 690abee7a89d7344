package com.dalnolin.mediakit.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.dalnolin.mediakit.p0.Lifecycle;
import com.dalnolin.mediakit.p0.RequestManagerTreeNode;
import com.dalnolin.mediakit.s0.RequestOptions;
import com.dalnolin.mediakit.w.Glide;
import com.dalnolin.mediakit.w.RequestManager;

/**
 * Request manager that hands out {@link ImageRequestBuilder}s and keeps its default options as {@link ImageOptions}.
 */
public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode,
            @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<Bitmap> c() {
        return (ImageRequestBuilder<Bitmap>) super.c();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> d() {
        return (ImageRequestBuilder<Drawable>) super.d();
    }

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> ImageRequestBuilder<ResourceType> a(@NonNull Class<ResourceType> resourceClass) {
        return new ImageRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> a(@Nullable String string) {
        return (ImageRequestBuilder<Drawable>) super.a(string);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> loadResource(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (ImageRequestBuilder<Drawable>) super.a(resourceId);
    }

    // Plain options are wrapped so the stored defaults are always ImageOptions.
    @Override
    public void a(@NonNull RequestOptions requestOptions) {
        if (requestOptions instanceof ImageOptions) {
            super.a(requestOptions);
        } else {
            super.a(new ImageOptions().a(requestOptions));
        }
    }
}
