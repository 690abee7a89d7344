/*
 * Binds the edit mode to the visibility of one EditVideoRotateLayout. setEditMode stores the mode,
 * sets bit 0x1 and requests a rebind, and invalidateAll sets bit 0x2. Whenever either bit is set,
 * executeBindings passes setGone a flag that is false only for EditModeType.ROTATE.
 */
package com.bratalia.privatedomain.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalnolin.mediakit.binding.ViewBindingAdapters;
import com.bratalia.privatedomain.bean.EditModeType;
import com.bratalia.privatedomain.view.video.rotate.EditVideoRotateLayout;

public class EditVideoRotateLayoutBindingImpl extends EditVideoRotateLayoutBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Maps four keys to slots 1 to 4 of the bindings array, which the constructor casts to the
    // ImageViews it passes up; slot 0 is cast to the rotate layout.
    sViewsWithIds.put(2131362229, 1);
    sViewsWithIds.put(2131362531, 2);
    sViewsWithIds.put(2131362547, 3);
    sViewsWithIds.put(2131362548, 4);
  }

  /**
   * The initial -1 is replaced by 2 in the constructor's invalidateAll, so the first pass always
   * applies the mode, even a null one.
   */
  public long mDirtyFlags = -1L;

  public EditVideoRotateLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  public EditVideoRotateLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (EditVideoRotateLayout) bindings[0],
        (ImageView) bindings[1], (ImageView) bindings[2],
        (ImageView) bindings[3], (ImageView) bindings[4]);
    rotateLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only the edit-mode id is accepted; any other id returns false.
    if (11 == variableId) {
      setEditMode((EditModeType) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setEditMode(@Nullable EditModeType editMode) {
    this.mEditMode = editMode;
    synchronized (this) {
      mDirtyFlags |= 1;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Flags are copied and cleared under the lock, so a setEditMode landing mid-pass sets its bit
    // again and gets its own rebind.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    EditModeType editMode = mEditMode;
    boolean editModeEditVideoRotate = (editMode) != (EditModeType.ROTATE);
    if ((dirtyFlags & 0x3L) != 0) {
      // hidden unless the rotate mode is active
      ViewBindingAdapters.setGone(rotateLayout, editModeEditVideoRotate);
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable field is registered, so nothing is ever reported as changed.
    return false;
  }
}
