package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.dalnolin.mediakit.bitmap.ImageRequestManager;

/**
 * What Glide's annotation processor writes for the app's module (found by Glide by this name):
 * {@code Glide.with(...)} hands out {@link ImageRequestManager}s, as RequestManagerProvider expects.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return ImageRequestManager::new;
    }
}
