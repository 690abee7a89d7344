package com.dalnolin.mediakit.bitmap;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dalnolin.mediakit.w.Glide;

/**
 * Retrieves {@link ImageRequestManager}s for a given context or activity.
 */
public final class RequestManagerProvider {

    @NonNull
    public static Glide getFactory(@NonNull Context context) {
        return Glide.a(context);
    }

    @NonNull
    public static ImageRequestManager getRequestManager(@NonNull Context context) {
        return (ImageRequestManager) Glide.d(context);
    }

    @NonNull
    public static ImageRequestManager getFragmentRequestManager(@NonNull FragmentActivity activity) {
        return (ImageRequestManager) Glide.a(activity);
    }

}
