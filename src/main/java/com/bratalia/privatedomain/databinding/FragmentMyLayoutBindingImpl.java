/*
 * Concrete binding that locates the four id-bearing views and the root ConstraintLayout, then
 * hands them to the superclass. The layout has no variables or expressions, so the dirty-flag
 * cycle only schedules a pass and clears it.
 */
package com.bratalia.privatedomain.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

public class FragmentMyLayoutBindingImpl extends FragmentMyLayoutBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConstraintLayout mboundView0;

    // state
    public long mDirtyFlags = -1L;
    static {
        sIncludes = null;
        // Each put maps a view id to its slot in the bindings array: slots 1 to 4 hold the views
        // found by id, and slot 0 holds the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362493, 1);
        sViewsWithIds.put(2131362197, 2);
        sViewsWithIds.put(2131362577, 3);
        sViewsWithIds.put(2131362313, 4);
    }

    public FragmentMyLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public FragmentMyLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in constructor order, not slot order: slot 2 becomes recyclerView, 4
        // linearLayout, 1 tabLayout and 3 secondRecyclerView.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[2]
            , (LinearLayout) bindings[4]
            , (TabLayout) bindings[1]
            , (RecyclerView) bindings[3]
            );
        mboundView0 = (ConstraintLayout) bindings[0];
        mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because no variable can make only part of the layout
                // stale.
                mDirtyFlags = 0x1L;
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }



    @Override
    public void executeBindings() {
        synchronized(this) {
            // With nothing bound, running the pass only clears the flags so that
            // hasPendingBindings turns false.
            mDirtyFlags = 0;
        }
    }
}
