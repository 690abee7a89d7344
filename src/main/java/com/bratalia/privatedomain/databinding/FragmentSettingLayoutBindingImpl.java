/*
 * Connects the settings layout's three RelativeLayouts to the current
 * SettingFragment.SettingClickHandler. The constructor pulls views from a six-slot bindings array,
 * creates three ViewClickHelper listeners numbered 1 to 3 and invalidates everything. The first
 * executeBindings attaches the listeners, and onClick maps each number to a handler method, using
 * whatever handler is stored at tap time. mDirtyFlags is shared between setHandler and
 * executeBindings and is changed only under this object's lock.
 */
package com.bratalia.privatedomain.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalnolin.mediakit.callback.ViewClickHelper;
import com.bratalia.privatedomain.fragment.SettingFragment;

public class FragmentSettingLayoutBindingImpl extends FragmentSettingLayoutBinding implements ViewClickHelper.ViewClickListener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConstraintLayout mboundView0;
    @Nullable
    public final android.view.View.OnClickListener mCallback1;
    @Nullable
    public final android.view.View.OnClickListener mCallback2;
    @Nullable
    public final android.view.View.OnClickListener mCallback3;

    // state
    public long mDirtyFlags = -1L;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Two views are found by view id and go into slots 4 and 5; slots 1 to 3 hold the
        // clickable layouts and slot 0 holds the root.
        sViewsWithIds.put(2131362235, 4);
        sViewsWithIds.put(2131362561, 5);
    }

    public FragmentSettingLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public FragmentSettingLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 becomes firstLayout, 1 secondLayout, 2 thirdLayout and 5 titleText, and slot 4
        // fills the LinearLayout parameter.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[3]
            , (RelativeLayout) bindings[1]
            , (LinearLayout) bindings[4]
            , (RelativeLayout) bindings[2]
            , (TextView) bindings[5]
            );
        // Tags are cleared only on the root and the three clickable layouts.
        this.firstLayout.setTag(null);
        this.secondLayout.setTag(null);
        mboundView0 = (ConstraintLayout) bindings[0];
        mboundView0.setTag(null);
        this.thirdLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ViewClickHelper(this, 1);
        mCallback2 = new ViewClickHelper(this, 2);
        // These numbers are the sourceId values that onClick switches on.
        mCallback3 = new ViewClickHelper(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the full-refresh bit that executeBindings checks; it overwrites any pending
            // 0x1.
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
        // Only id 17 is handled; other ids return false and change nothing. A non-handler value
        // for 17 fails the cast with ClassCastException.
        if (17 == variableId) {
            setHandler((SettingFragment.SettingClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable SettingFragment.SettingClickHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x1 marks the handler change but triggers no work in executeBindings, because
            // onClick reads mHandler on each tap.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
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
            // Reading and clearing happen together under the lock, so bits set by a concurrent
            // setHandler are kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Listener numbers do not follow layout order: firstLayout gets 3, secondLayout 1 and
            // thirdLayout 2. For example, mCallback3 on firstLayout carries 3, which onClick maps
            // to onAgreementClick.
            this.firstLayout.setOnClickListener(mCallback3);
            this.secondLayout.setOnClickListener(mCallback1);
            this.thirdLayout.setOnClickListener(mCallback2);
        }
    }

    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {

            // localize variables for thread safety
            // handler != null
            boolean handlerJavaLangObjectNull = false;
            // handler
            SettingFragment.SettingClickHandler handler = mHandler;


            // mHandler is read once into a local so the check and the call see the same handler;
            // without a handler, taps are ignored. The handler methods receive no view.
            handlerJavaLangObjectNull = (handler) != (null);
            if (handlerJavaLangObjectNull) {



                // Ids other than 1 to 3 match no case and do nothing.
                switch(sourceId) {
                    case 1: {
                        handler.onFeedbackClick();
                        break;
                    }
                    case 2: {
                        handler.onPrivacyClick();
                        break;
                    }
                    case 3: {
                        handler.onAgreementClick();
                        break;
                    }
                }
            }
    }
}
