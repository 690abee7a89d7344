/*
 * Binds a home screen layout of a root ConstraintLayout and eight TextViews, and routes a tap on
 * each TextView to one method of the HomeFragment.HomeClickHandler held in mClickHandler. The
 * constructor pulls the views out of the bindings array, builds eight ViewClickHelper listeners
 * numbered 1 to 8 and marks everything dirty. The first executeBindings then attaches listener n
 * to mboundViewn. At tap time onClick reads the current handler and switches on the listener's
 * number, so replacing the handler needs no new listeners. mDirtyFlags is shared between the
 * setters and executeBindings and is changed only under this object's lock.
 */
package com.bratalia.privatedomain.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalnolin.mediakit.callback.ViewClickHelper;
import com.bratalia.privatedomain.fragment.HomeFragment;

public class FragmentHomeLayoutBindingImpl extends FragmentHomeLayoutBinding implements ViewClickHelper.ViewClickListener {

    /**
     * Both lookup tables stay null: the layout has no included layouts and no views bound only by
     * id, so mapBindings finds all nine views on its own.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConstraintLayout mboundView0;
    @NonNull
    public final TextView mboundView1;
    @NonNull
    public final TextView mboundView2;
    @NonNull
    public final TextView mboundView3;
    @NonNull
    public final TextView mboundView4;
    @NonNull
    public final TextView mboundView5;
    @NonNull
    public final TextView mboundView6;
    @NonNull
    public final TextView mboundView7;
    @NonNull
    public final TextView mboundView8;
    /**
     * Each listener is a ViewClickHelper carrying a number; the fields are declared out of order,
     * but mCallbackN is always the one attached to mboundViewN.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback6;
    @Nullable
    public final android.view.View.OnClickListener mCallback7;
    @Nullable
    public final android.view.View.OnClickListener mCallback4;
    @Nullable
    public final android.view.View.OnClickListener mCallback5;
    @Nullable
    public final android.view.View.OnClickListener mCallback2;
    @Nullable
    public final android.view.View.OnClickListener mCallback3;
    @Nullable
    public final android.view.View.OnClickListener mCallback1;
    @Nullable
    public final android.view.View.OnClickListener mCallback8;

    // state
    public long mDirtyFlags = -1L;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public FragmentHomeLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans root and fills a nine-slot array: slot 0 is the root ConstraintLayout
        // and slots 1 to 8 are the TextViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public FragmentHomeLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable local fields are registered, which matches onFieldChange always returning
        // false.
        super(bindingComponent, root, 0);
        mboundView0 = (ConstraintLayout) bindings[0];
        // Once the view is captured in its field, its tag is reset to null; every slot gets the
        // same treatment.
        mboundView0.setTag(null);
        mboundView1 = (TextView) bindings[1];
        mboundView1.setTag(null);
        mboundView2 = (TextView) bindings[2];
        mboundView2.setTag(null);
        mboundView3 = (TextView) bindings[3];
        mboundView3.setTag(null);
        mboundView4 = (TextView) bindings[4];
        mboundView4.setTag(null);
        mboundView5 = (TextView) bindings[5];
        mboundView5.setTag(null);
        mboundView6 = (TextView) bindings[6];
        mboundView6.setTag(null);
        mboundView7 = (TextView) bindings[7];
        mboundView7.setTag(null);
        mboundView8 = (TextView) bindings[8];
        mboundView8.setTag(null);
        // Tags the root with this binding so the binding can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback6 = new ViewClickHelper(this, 6);
        // The second argument is the number onClick switches on; for example 6 selects onZipClick
        // and 7 selects onGifClick.
        mCallback7 = new ViewClickHelper(this, 7);
        mCallback4 = new ViewClickHelper(this, 4);
        mCallback5 = new ViewClickHelper(this, 5);
        mCallback2 = new ViewClickHelper(this, 2);
        mCallback3 = new ViewClickHelper(this, 3);
        mCallback1 = new ViewClickHelper(this, 1);
        mCallback8 = new ViewClickHelper(this, 8);
        // Replaces the initial all-bits-set flag value with 0x2 and schedules the first pass,
        // which installs the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 means everything is stale, and it is the only bit executeBindings acts on;
            // assigning instead of OR-ing drops a pending 0x1 because a full pass covers it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or invalidateAll call until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }




    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 17 is accepted; any other id leaves the binding untouched and returns
        // false. A value of the wrong type for 17 throws ClassCastException from the cast.
        if (17 == variableId) {
            setClickHandler((HomeFragment.HomeClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickHandler(@Nullable HomeFragment.HomeClickHandler ClickHandler) {
        this.mClickHandler = ClickHandler;
        synchronized(this) {
            // Bit 0x1 records the handler change but leads to no work in executeBindings, since
            // the listeners read mClickHandler on each tap; for example flags 0x0 become 0x1, and
            // the next pass sees no 0x2 bit and sets nothing.
            mDirtyFlags |= 0x1L;
        }
        // Property listeners are told about id 17 before the rebind is scheduled.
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
            // Reading and clearing happen in one locked step, so bits set by a setter running
            // meanwhile are kept for the next pass rather than lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Just after construction the flags are 0x2, or 0x3 if a handler was also set; either way
        // bit 0x2 is present and all eight listeners are attached once.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
            this.mboundView3.setOnClickListener(mCallback3);
            this.mboundView4.setOnClickListener(mCallback4);
            this.mboundView5.setOnClickListener(mCallback5);
            this.mboundView6.setOnClickListener(mCallback6);
            this.mboundView7.setOnClickListener(mCallback7);
            this.mboundView8.setOnClickListener(mCallback8);
        }
    }

    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {

            // localize variables for thread safety
            // clickHandler != null
            boolean clickHandlerJavaLangObjectNull = false;
            // clickHandler
            HomeFragment.HomeClickHandler clickHandler = mClickHandler;


            // Because mClickHandler was copied to a local above, the null check and the call use
            // the same handler even if it is replaced meanwhile; with no handler the tap is
            // dropped.
            clickHandlerJavaLangObjectNull = (clickHandler) != (null);
            if (clickHandlerJavaLangObjectNull) {



                // mCallback3, attached to mboundView3, carries 3 and so selects onGongGeClick; an
                // id outside 1 to 8 matches no case and does nothing.
                switch(sourceId) {
                    case 6: {
                        clickHandler.onZipClick(callbackArg_0);
                        break;
                    }
                    case 7: {
                        clickHandler.onGifClick(callbackArg_0);
                        break;
                    }
                    case 4: {
                        clickHandler.onPicEditClick(callbackArg_0);
                        break;
                    }
                    case 5: {
                        clickHandler.onVideoEditClick(callbackArg_0);
                        break;
                    }
                    case 2: {
                        clickHandler.onLongPicClick(callbackArg_0);
                        break;
                    }
                    case 3: {
                        clickHandler.onGongGeClick(callbackArg_0);
                        break;
                    }
                    case 1: {
                        clickHandler.onPuzzleClick(callbackArg_0);
                        break;
                    }
                    case 8: {
                        clickHandler.onQrClick(callbackArg_0);
                        break;
                    }
                }
            }
    }
}
