/*
 * Binds a VideoInfo to an editable list card: cover image, name field, size and duration texts,
 * and five action views whose clicks all go to one ItemClickCallback. The name field is two-way:
 * executeBindings writes videoInfo.name into it, and a text watcher passes edits back through
 * setName. Setters and whole-object notifications set dirty bits under a lock. executeBindings
 * takes and clears those bits, rebuilds the texts when videoInfo or a full invalidate is pending,
 * and attaches listeners only on a full invalidate.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalnolin.mediakit.callback.ViewClickHelper;

public class ViewItemVideoLayoutBindingImpl extends ViewItemVideoLayoutBinding implements ViewClickHelper.ViewClickListener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;
    // writes the edited text back to videoInfo.name
    public androidx.databinding.InverseBindingListener nameEditandroidTextAttrText = new androidx.databinding.InverseBindingListener() {
        // Reads the current text of nameEdit at the moment of the change and stores it with
        // setName. It uses the videoInfo bound at that time; with none bound, the edit is not
        // stored.
        @Override
        public void onChange() {
            // Inverse of videoInfo.name
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(nameEdit);
            // localize variables for thread safety
            // videoInfo
            com.bratalia.privatedomain.bean.VideoInfo videoInfo = mVideoInfo;
            // videoInfo != null
            boolean videoInfoJavaLangObjectNull = false;

            videoInfoJavaLangObjectNull = (videoInfo) != (null);
            if (videoInfoJavaLangObjectNull) {
                videoInfo.setName(((java.lang.String) callbackArg0));
            }
        }
    };
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): videoInfo
        flag 1 (0x2L): callback
        flag 2 (0x4L): null
        flag 3 (0x8L): videoInfo.size == null
        flag 4 (0x10L): videoInfo.size != null
    flag mapping end*/
    // views
    @NonNull
    public final androidx.cardview.widget.CardView mboundView0;
    // click listeners
    @Nullable
    public final android.view.View.OnClickListener mboundView1;
    @Nullable
    public final android.view.View.OnClickListener mboundView2;
    @Nullable
    public final android.view.View.OnClickListener mboundView3;
    @Nullable
    public final android.view.View.OnClickListener mboundView4;
    @Nullable
    public final android.view.View.OnClickListener mboundView5;

    public ViewItemVideoLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots. Slot 0 is the card root, kept here, and the other nine go to the base class
        // in the order below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public ViewItemVideoLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: videoInfo under id 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.moveUpView.setTag(null);
        this.moveDownView.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.copyView.setTag(null);
        this.deleteView.setTag(null);
        this.nameEdit.setTag(null);
        this.coverImage.setTag(null);
        this.selectView.setTag(null);
        this.sizeText.setTag(null);
        this.durationText.setTag(null);
        setRootTag(root);
        // listeners
        mboundView1 = new com.dalnolin.mediakit.callback.ViewClickHelper(this, 5);
        mboundView2 = new com.dalnolin.mediakit.callback.ViewClickHelper(this, 3);
        mboundView3 = new com.dalnolin.mediakit.callback.ViewClickHelper(this, 4);
        mboundView4 = new com.dalnolin.mediakit.callback.ViewClickHelper(this, 2);
        mboundView5 = new com.dalnolin.mediakit.callback.ViewClickHelper(this, 1);
        // Sets only 0x4. Both masks in executeBindings include that bit, so the first pass does
        // all of the work.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since 0x4 alone triggers every update in
                // executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one from a setter whose rebind has not run yet, means a
            // rebind is due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable ids: 20 is videoInfo, 16 is callback
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 20 (videoInfo) and 16 (callback) are the only ones taken. Others return false, and
        // an object of the wrong type for a known id fails at the cast.
        if (20 == variableId) {
            setVideoInfo((com.bratalia.privatedomain.bean.VideoInfo) variable);
        }
        else if (16 == variableId) {
            setCallback((com.dalnolin.mediakit.callback.ItemClickCallback) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVideoInfo(@Nullable com.bratalia.privatedomain.bean.VideoInfo VideoInfo) {
        // Registers the new object under local field 0 in place of the previous one, so its
        // whole-object notifications come back through onFieldChange.
        updateRegistration(0, VideoInfo);
        this.mVideoInfo = VideoInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setCallback(@Nullable com.dalnolin.mediakit.callback.ItemClickCallback Callback) {
        // The callback is not observed and is read only when a click arrives. The 0x2 bit set here
        // changes no view in executeBindings.
        this.mCallback = Callback;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is observed. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeVideoInfo((com.bratalia.privatedomain.bean.VideoInfo) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeVideoInfo(com.bratalia.privatedomain.bean.VideoInfo VideoInfo, int fieldId) {
        // field id 0 stands for a change of the whole object
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Only whole-object notifications (field id 0) mark the binding dirty. A specific
            // property id returns false.
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock lets a change during this pass set fresh bits and
        // trigger another pass, so no update is lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bratalia.privatedomain.bean.VideoInfo videoInfo = mVideoInfo;
        java.lang.String videoInfoName = null;
        long videoInfoDuration = 0;
        java.lang.String videoInfoPath = null;
        java.lang.String sizeLabel = null;
        java.lang.String durationLabel = null;
        java.lang.String virtualDurationTimeUtilGetInstanceFormatMillis = null;
        java.lang.String videoInfoSize = null;
        boolean videoInfoSizeNotNull = false;

        // Example: with videoInfo null, duration stays 0 and is still formatted for the duration
        // text. name, path and size stay null, so the name field is emptied, the cover gets a null
        // path, and sizeText shows its label followed by 0.
        if ((dirtyFlags & 0x5L) != 0) {

                if (videoInfo != null) {
                    // read videoInfo.duration
                    videoInfoDuration = videoInfo.getDuration();
                    // read videoInfo.name
                    videoInfoName = videoInfo.getName();
                    // read videoInfo.path
                    videoInfoPath = videoInfo.getPath();
                    // read videoInfo.size
                    videoInfoSize = videoInfo.getSize();
                }

                // read videoInfo.size != null
                videoInfoSizeNotNull = (videoInfoSize) != (null);
                // read TimeUtils.Companion.formatMillis(videoInfo.duration)
                virtualDurationTimeUtilGetInstanceFormatMillis = com.dalnolin.mediakit.bitmap.TimeUtils.Companion.formatMillis(videoInfoDuration);
            if((dirtyFlags & 0x5L) != 0) {
                if(videoInfoSizeNotNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // duration label followed by the formatted duration
                durationLabel = this.durationText.getResources().getString(2131886344) + virtualDurationTimeUtilGetInstanceFormatMillis;
        }
        // Uses the same mask as the block above, so sizeLabel and durationLabel are always rebuilt
        // in the same pass. Example: a size of "12 MB" gives the size label followed by "12 MB"; a
        // null size gives the label followed by "0".
        if ((dirtyFlags & 0x5L) != 0) {
                // size label followed by the size, or 0 when there is none
                sizeLabel = this.sizeText.getResources().getString(2131886249) + ((videoInfoSizeNotNull) ? (videoInfoSize) : (String.valueOf(0)));
        }

        // Runs only on a full invalidate. The wrappers and the watcher are wired once, and later
        // rebinds for a new videoInfo leave them in place.
        if ((dirtyFlags & 0x4L) != 0) {
            this.moveUpView.setOnClickListener(mboundView3);
            this.moveDownView.setOnClickListener(mboundView2);
            this.copyView.setOnClickListener(mboundView4);
            this.deleteView.setOnClickListener(mboundView1);
                // Only the inverse listener is supplied, so each change to nameEdit's text ends in
                // nameEditandroidTextAttrText and from there in setName.
                androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameEditandroidTextAttrText);
            this.selectView.setOnClickListener(mboundView5);
        }
        // All four views are written together after every value is computed, so a null videoInfo
        // resets them rather than keeping the previous item's values.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameEdit, videoInfoName);
            com.dalnolin.mediakit.binding.ViewBindingAdapters.loadCenterCropImage(this.coverImage, videoInfoPath);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sizeText, sizeLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, durationLabel);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // callback != null
        boolean callbackJavaLangObjectNull = false;
        // callback
        com.dalnolin.mediakit.callback.ItemClickCallback callback = mCallback;

        // All five sources act alike: the clicked view goes to callback.onViewClick, so the
        // callback tells delete, move, copy and select apart only by that view. The callback is
        // read once into a local at the start, and with none set a click does nothing.
        switch(sourceId) {
            case 1: {
                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {
                    callback.onViewClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {
                    callback.onViewClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {
                    callback.onViewClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {
                    callback.onViewClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                callbackJavaLangObjectNull = (callback) != (null);
                if (callbackJavaLangObjectNull) {
                    callback.onViewClick(callbackArg_0);
                }
                break;
            }
        }
    }
}
