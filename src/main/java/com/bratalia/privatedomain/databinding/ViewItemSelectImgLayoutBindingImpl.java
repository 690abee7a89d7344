/*
 * Binding for the selectable image item, which has no bound values: it maps the view slots and
 * keeps the dirty-flag bookkeeping that hasPendingBindings relies on. setVariable returns true for
 * any id without storing anything, onFieldChange returns false, and executeBindings only clears
 * the flags.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ViewItemSelectImgLayoutBindingImpl extends ViewItemSelectImgLayoutBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // Maps view ids to slots 1 to 4. Slot 0 is the card root, which gives the five-slot array used
    // below.
    sViewsWithIds.put(2131362426, 1);
    sViewsWithIds.put(2131362423, 2);
    sViewsWithIds.put(2131362430, 3);
    sViewsWithIds.put(2131362427, 4);
  }
  // views
  @NonNull
  public final androidx.cardview.widget.CardView mboundView0;

  public ViewItemSelectImgLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  public ViewItemSelectImgLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No observed local fields. Slot 2 goes to cancelView, 1 to image, 4 to positionView and 3 to
    // typeView.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        );
    this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets 0x1 so hasPendingBindings reports true until the first executeBindings clears it.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Nothing depends on the flags here, so the pass only resets them to zero.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
