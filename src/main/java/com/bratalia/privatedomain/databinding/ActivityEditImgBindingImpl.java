/*
 * Concrete binding for the image-editing layout, with no bound variables. The static id table and
 * mapBindings turn the inflated root into a 12-slot view array, and the array constructor casts
 * those slots into typed views for the parent. mDirtyFlags, guarded by synchronizing on this,
 * records whether a bind is pending: invalidateAll sets it and schedules a rebind, and
 * executeBindings clears it.
 */
package com.bratalia.privatedomain.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.bratalia.privatedomain.view.img.crop.CropImageView;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import com.bratalia.privatedomain.view.img.mosaic.MosaicView;
import com.bratalia.privatedomain.view.img.paint.PaintView;

public class ActivityEditImgBindingImpl extends ActivityEditImgBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  @NonNull
  public final ConstraintLayout mboundView0;

  public long mDirtyFlags = -1L;

  static {
    // The layout has no include tags, so mapBindings gets no included-layout table.
    sIncludes = null;
    // view ids mapped to their index in the bindings array
    sViewsWithIds = new SparseIntArray();
    // Slots 0 and 1 are not listed here because the root and frameLayout are found by their
    // binding tags rather than by id, which is why the constructor later sets those tags to null.
    sViewsWithIds.put(2131362331, 2);
    sViewsWithIds.put(2131362271, 3);
    sViewsWithIds.put(2131362398, 4);
    sViewsWithIds.put(2131362027, 5);
    sViewsWithIds.put(2131362026, 6);
    sViewsWithIds.put(2131362202, 7);
    sViewsWithIds.put(2131362272, 8);
    sViewsWithIds.put(2131362332, 9);
    sViewsWithIds.put(2131361938, 10);
    sViewsWithIds.put(2131362030, 11);
  }

  public ActivityEditImgBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 12 is the slot count, one more than the highest index, 11, listed in the id table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  public ActivityEditImgBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (CropImageView) bindings[10], (ImageView) bindings[6], (Toolbar) bindings[5], (BottomNavigationView) bindings[11], (FrameLayout) bindings[1], (ImageViewTouch) bindings[7], (View) bindings[3], (MosaicView) bindings[8], (View) bindings[2], (PaintView) bindings[9], (View) bindings[4]);
    this.frameLayout.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty at creation, so hasPendingBindings reports true until the first
    // executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // A single bit is enough because nothing but a full invalidation ever marks this binding
      // dirty.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
