/*
 * Binds one EditVideoInfo to a list item: a cover image, a play icon, an extra image view, a
 * right-hand icon chosen by whether a transition mode is set, and three clickable views. Setters
 * and change notifications record what changed as bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits and updates only the views that depend on
 * them. The click wrappers are built once in the constructor and attached on the first pass. Each
 * click is forwarded to whatever ItemClickCallback is set at that moment, so replacing the
 * callback needs no rebind.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalnolin.mediakit.callback.ViewClickHelper;

public class ViewEditVideoListItemLayoutBindingImpl extends ViewEditVideoListItemLayoutBinding implements ViewClickHelper.ViewClickListener {

    /**
     * No included layouts and no id-to-slot table are given, so the seven slots read by the
     * constructor come from mapBindings alone.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.widget.ImageView imageView;
    // click listeners
    @Nullable
    public final View.OnClickListener mboundView1;
    @Nullable
    public final android.view.View.OnClickListener mboundView2;
    @Nullable
    public final android.view.View.OnClickListener mboundView3;

    public ViewEditVideoListItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven view slots. Slot 4 is kept here as imageView and the others are handed to the base
        // class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ViewEditVideoListItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, matching the single registration of
        // videoInfo under id 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            );
        // mapBindings has already read these tags, so they are cleared. setRootTag then links the
        // root view to this binding.
        this.coverImage.setTag(null);
        this.playImage.setTag(null);
        this.itemLayout.setTag(null);
        this.frameLayout.setTag(null);
        this.leftImage.setTag(null);
        this.rightImage.setTag(null);
        this.imageView = (android.widget.ImageView) bindings[4];
        this.imageView.setTag(null);
        setRootTag(root);
        // listeners
        mboundView1 = new com.dalnolin.mediakit.callback.ViewClickHelper(this, 1);
        mboundView2 = new com.dalnolin.mediakit.callback.ViewClickHelper(this, 2);
        mboundView3 = new com.dalnolin.mediakit.callback.ViewClickHelper(this, 3);
        // Leaves only bit 0x4 set. That bit lies inside the 0x5 mask as well, so the first pass
        // attaches the listeners and also binds videoInfo, even while it is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, because bit 0x4 alone stands for everything: both masks tested
        // in executeBindings include it.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts, including one left by a setter whose rebind has not run yet.
        synchronized(this) {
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
        // Ids 20 and 16 are the only variables this binding takes. Any other id returns false so
        // the caller knows the variable was not applied. An object of the wrong type for a known
        // id fails at the cast.
        if (20 == variableId) {
            setVideoInfo((com.bratalia.privatedomain.bean.EditVideoInfo) variable);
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
    public void setVideoInfo(@Nullable com.bratalia.privatedomain.bean.EditVideoInfo VideoInfo) {
        // Registers the new object under local field 0 in place of the previous one, so its later
        // notifications reach onFieldChange with id 0.
        updateRegistration(0, VideoInfo);
        this.mVideoInfo = VideoInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        // notifyPropertyChanged informs observers of this binding. requestRebind then schedules
        // executeBindings.
        super.requestRebind();
    }
    @Override
    public void setCallback(@Nullable com.dalnolin.mediakit.callback.ItemClickCallback Callback) {
        // The callback is not registered for changes: it is read only inside onClick. The 0x2 bit
        // set here therefore updates no view in executeBindings.
        this.mCallback = Callback;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, videoInfo, is observed. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeVideoInfo((com.bratalia.privatedomain.bean.EditVideoInfo) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeVideoInfo(com.bratalia.privatedomain.bean.EditVideoInfo VideoInfo, int fieldId) {
        // field id 0 stands for a change of the whole object
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // True tells the caller the binding is dirty. A notification for one specific property
            // (non-zero field id) returns false and leaves the flags as they are.
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a change that arrives during this
        // pass sets fresh bits and causes another pass, instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bratalia.privatedomain.bean.EditVideoInfo videoInfo = mVideoInfo;
        java.lang.String path = null;
        java.lang.String videoInfoPath = null;
        boolean videoInfoInvertedInvert = false;
        java.lang.Object videoInfoInfoConfigTransitionMode = null;
        boolean videoInfoTransitionModeNotNull = false;
        boolean videoInfoSelect = false;
        boolean videoInfoIsSelectViewInvisible = false;
        boolean videoInfoInverted = false;
        android.graphics.drawable.Drawable transitionModeDrawable = null;
        com.bratalia.privatedomain.bean.EditVideoInfo.EditVideoInfoConfig videoInfoInfoConfig = null;

        // Mask 0x5 is videoInfo (0x1) plus the full-invalidate bit (0x4), so setting only the
        // callback (0x2) skips all of this. Example: with videoInfo null, every read keeps its
        // default. path stays null, both inverted booleans become true, transitionMode stays null,
        // and the second drawable resource is chosen.
        if ((dirtyFlags & 0x5L) != 0) {

                if (videoInfo != null) {
                    // read videoInfo.inverted
                    videoInfoInverted = videoInfo.getInverted();
                    // read videoInfo.select
                    videoInfoSelect = videoInfo.isSelect();
                    // read videoInfo.path
                    videoInfoPath = videoInfo.getPath();
                    // read videoInfo.infoConfig
                    videoInfoInfoConfig = videoInfo.getInfoConfig();
                }

                // read !videoInfo.inverted
                videoInfoInvertedInvert = !videoInfoInverted;
                // read !videoInfo.select
                videoInfoIsSelectViewInvisible = !videoInfoSelect;
                if (videoInfoInfoConfig != null) {
                    // read videoInfo.infoConfig.transitionMode
                    videoInfoInfoConfigTransitionMode = videoInfoInfoConfig.getTransitionMode();
                }
                // True only when both infoConfig and its transitionMode are non-null. This value
                // picks which of the two drawable resources rightImage gets.
                videoInfoTransitionModeNotNull = videoInfoInfoConfigTransitionMode != null;
            if((dirtyFlags & 0x5L) != 0) {
                if(videoInfoTransitionModeNotNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // icon depends on whether a transition mode is set
                transitionModeDrawable = getDrawableFromResource(this.rightImage, videoInfoTransitionModeNotNull ? 2131230996 : 2131230997);
                path = videoInfoPath;
        }

        // Views are written only after all values are computed. A null videoInfo therefore still
        // pushes the defaults into every view, rather than leaving the previous item's values.
        if ((dirtyFlags & 0x5L) != 0) {
            com.dalnolin.mediakit.binding.ViewBindingAdapters.loadCenterCropImage(this.coverImage, path);
            // playImage receives true when select is false. imageView receives true when inverted
            // is false.
            com.dalnolin.mediakit.binding.ViewBindingAdapters.setInvisible(this.playImage, videoInfoIsSelectViewInvisible);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.rightImage, transitionModeDrawable);
            com.dalnolin.mediakit.binding.ViewBindingAdapters.setInvisible(this.imageView, videoInfoInvertedInvert);
        }
        // Runs only on a full invalidate. The wrappers never change, so later passes leave the
        // listeners as they are.
        if ((dirtyFlags & 0x4L) != 0) {
            this.frameLayout.setOnClickListener(mboundView1);
            this.leftImage.setOnClickListener(mboundView2);
            this.rightImage.setOnClickListener(mboundView3);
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

        // All three sources behave alike: the clicked view is passed on, so the callback can tell
        // frameLayout, leftImage and rightImage apart only by that argument. With no callback set,
        // a click does nothing.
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
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): videoInfo
        flag 1 (0x2L): callback
        flag 2 (0x4L): null
        flag 3 (0x8L): videoInfo.infoConfig.transitionMode == null
        flag 4 (0x10L): videoInfo.infoConfig.transitionMode != null
    flag mapping end*/
}
