/*
 * Gives static access to Glide and to request managers cast to ImageRequestManager.
 */
package com.dalnolin.mediakit.bitmap;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Retrieves {@link ImageRequestManager}s for a given context or activity.
 */
public final class RequestManagerProvider {

    @NonNull
    public static Glide get(@NonNull Context context) {
        return Glide.get(context);
    }

    @NonNull
    public static ImageRequestManager getRequestManager(@NonNull Context context) {
        // The cast throws ClassCastException unless Glide is set up to create ImageRequestManager
        // instances.
        return (ImageRequestManager) Glide.with(context);
    }

    @NonNull
    public static ImageRequestManager getFragmentRequestManager(@NonNull FragmentActivity activity) {
        return (ImageRequestManager) Glide.with(activity);
    }

}
