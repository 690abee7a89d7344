/*
 * Forwards taps on an add image to the stored ItemClickCallback. The constructor takes the root
 * RelativeLayout and addImage from a two-slot bindings array, creates one ViewClickHelper numbered
 * 1 and invalidates everything. The first executeBindings attaches the listener, and onClick
 * passes the tapped view to whichever callback is set at that moment.
 */
package com.bratalia.privatedomain.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalnolin.mediakit.callback.ViewClickHelper;
import com.dalnolin.mediakit.callback.ItemClickCallback;

public class ViewEditVideoListItemAddLayoutBindingImpl extends ViewEditVideoListItemAddLayoutBinding implements ViewClickHelper.ViewClickListener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Neither included layouts nor id-only views exist, so both tables stay null.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RelativeLayout mboundView0;
    @Nullable
    public final android.view.View.OnClickListener mCallback1;

    // state
    public long mDirtyFlags = -1L;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ViewEditVideoListItemAddLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root RelativeLayout and slot 1 is the add ImageView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public ViewEditVideoListItemAddLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            );
        this.addImage.setTag(null);
        mboundView0 = (RelativeLayout) bindings[0];
        mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ViewClickHelper(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 is the one bit executeBindings acts on; assigning it drops any pending 0x1.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }




    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 16 is accepted; other ids return false. A wrong type for 16 throws
        // ClassCastException from the cast.
        if (16 == variableId) {
            setCallback((ItemClickCallback) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCallback(@Nullable ItemClickCallback Callback) {
        this.mCallback = Callback;
        synchronized(this) {
            // Bit 0x1 records the change, but executeBindings does nothing for it because onClick
            // reads mCallback on each tap.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot and clear happen under the lock, so a concurrent setCallback is not
            // lost.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Attached once, on the pass that follows invalidateAll.
            this.addImage.setOnClickListener(mCallback1);
        }
    }

    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {

            // localize variables for thread safety
            // callback != null
            boolean callbackJavaLangObjectNull = false;
            // callback
            ItemClickCallback callback = mCallback;


            // The local copy keeps the check and the call on the same callback; with none set, the
            // tap is ignored. sourceId is not consulted because only one listener exists.
            callbackJavaLangObjectNull = (callback) != (null);
            if (callbackJavaLangObjectNull) {


                callback.onViewClick(callbackArg_0);
            }
    }
}
