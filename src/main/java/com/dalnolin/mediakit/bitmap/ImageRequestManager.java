/*
 * Glide request manager that builds ImageRequestBuilder instances. as is overridden to construct
 * one directly, while asBitmap, asDrawable, load and loadResource go through base methods that
 * route to as, which is why their casts hold. setRequestOptions converts whatever options it is
 * given before they are stored.
 */
package com.dalnolin.mediakit.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager that hands out {@link ImageRequestBuilder}s and keeps its default options as {@link ImageOptions}.
 */
public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode,
            @NonNull Context context) {
        // The lifecycle drives pausing and resuming of this manager's requests.
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<Bitmap> asBitmap() {
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> ImageRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Builders made here share this manager's Glide instance and context.
        return new ImageRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> load(@Nullable String string) {
        return (ImageRequestBuilder<Drawable>) super.load(string);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> loadResource(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // Named loadResource instead of overriding load(Integer), but it still produces a Drawable
        // builder through the base load.
        return (ImageRequestBuilder<Drawable>) super.load(resourceId);
    }

    // Plain options are wrapped so the stored defaults are always ImageOptions.
    @Override
    public void setRequestOptions(@NonNull RequestOptions requestOptions) {
        if (requestOptions instanceof ImageOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // apply copies the settings of the plain options onto a fresh ImageOptions before it
            // is stored.
            super.setRequestOptions(new ImageOptions().apply(requestOptions));
        }
    }
}
