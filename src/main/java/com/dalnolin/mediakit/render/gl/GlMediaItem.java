/*
 * Immutable description of one media entry for GL rendering: an id and URI, an icon given as a
 * bitmap and/or URI, a filter config and an entry kind. The nested Builder gathers these through
 * chained setters, and build() hands them to the constructor as they stand; unset fields stay
 * null, except the config, which defaults to a freshly built GlFilterConfig, and the type, which
 * defaults to TYPE_NORMAL.
 */
package com.dalnolin.mediakit.render.gl;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalnolin.mediakit.render.filter.GlFilterConfig;

public final class GlMediaItem {
    public enum GlMediaType {
        TYPE_NORMAL,
        TYPE_HEADER,
        TYPE_TAILER,
    }

    public final String mMediaId;
    public final Uri mMediaUri;

    public final Bitmap mIcon;
    public final Uri mIconUri;

    public final GlFilterConfig mConfig;
    public final GlMediaType mMediaType;

    /**
     * Stores each reference as given, with no null checks, so a passed Bitmap stays shared with
     * the caller.
     */
    public GlMediaItem(String mediaId,
                   Uri mediaUri,
                   Bitmap bitmap,
                   Uri iconUri,
                   GlFilterConfig config,
                   GlMediaType type){
        this.mMediaId = mediaId;
        this.mMediaUri = mediaUri;
        this.mIcon = bitmap;
        this.mIconUri = iconUri;

        this.mConfig = config;
        this.mMediaType = type;
    }

    @Nullable
    public GlFilterConfig getConfig() {
        return mConfig;
    }

    @Nullable
    public Bitmap getIconBitmap() {
        return mIcon;
    }

    @Nullable
    public Uri getIconUri() {
        return mIconUri;
    }

    @Nullable
    public String getMediaId() {
        return mMediaId;
    }

    public GlMediaType getMediaType() {
        return mMediaType;
    }

    @Nullable
    public Uri getMediaUri() {
        return mMediaUri;
    }

    @Override
    public String toString() {
        // Null fields print as "null"; the icon bitmap and config are left out.
        return mMediaId + ", " + mMediaUri + ", " + mIconUri + ", " + mMediaType;
    }

    public static final class Builder {
        public String mMediaId;
        public Uri mMediaUri;
        public Bitmap mIcon;
        public Uri mIconUri;
        public GlFilterConfig mConfig = new GlFilterConfig.Builder().build();
        public GlMediaType mMediaType = GlMediaType.TYPE_NORMAL;

        public Builder setMediaId(@Nullable String mediaId) {
            this.mMediaId = mediaId;
            return this;
        }

        public Builder setMediaUri(@Nullable Uri uri) {
            this.mMediaUri = uri;
            return this;
        }

        public Builder setIconBitmap(@Nullable Bitmap bitmap) {
            this.mIcon = bitmap;
            return this;
        }

        public Builder setIconUri(@Nullable Uri uri) {
            this.mIconUri = uri;
            return this;
        }

        public Builder setConfig(@Nullable GlFilterConfig config) {
            this.mConfig = config;
            return this;
        }

        public Builder setMediaType(@NonNull GlMediaType type) {
            mMediaType = type;
            return this;
        }

        public GlMediaItem build() {
            // Fields are read at call time, so repeated calls give items sharing the same bitmap
            // and config references.
            return new GlMediaItem(mMediaId, mMediaUri, mIcon, mIconUri, mConfig, mMediaType);
        }
    }
}
