/*
 * Binds the edit mode to the visibility of one EditVideoFrameLayout. setEditMode stores the mode,
 * sets bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2. executeBindings copies and
 * clears the flags under the lock. When either bit is set, it passes setGone a flag that is false
 * only for EditModeType.FRAME.
 */
package com.bratalia.privatedomain.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnolin.mediakit.binding.ViewBindingAdapters;
import com.bratalia.privatedomain.bean.EditModeType;
import com.bratalia.privatedomain.view.video.frame.EditVideoFrameLayout;

public class EditVideoFrameLayoutBindingImpl extends EditVideoFrameLayoutBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Each key goes to the slot given as its value in the array mapBindings returns, so slot 1 is
    // cast to the RecyclerView and slot 2 to the CheckBox, while slot 0 becomes frameLayout.
    sViewsWithIds.put(2131362156, 1);
    sViewsWithIds.put(2131361877, 2);
  }

  /**
   * Starts at -1, but the constructor's invalidateAll replaces it with 2, so the first binding
   * pass always applies the current mode.
   */
  public long mDirtyFlags = -1L;

  public EditVideoFrameLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public EditVideoFrameLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (CheckBox) bindings[2], (EditVideoFrameLayout) bindings[0],
        (RecyclerView) bindings[1]);
    frameLayout.setTag(null);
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
    // Only the edit-mode id is accepted; any other id returns false, which tells the caller the
    // variable does not belong to this layout.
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
    // Copying and clearing inside the lock means a setEditMode that lands during this pass sets
    // its bit again and gets its own rebind.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    EditModeType editMode = mEditMode;
    // A null mode also differs from FRAME, so before any mode is set the flag is true.
    boolean editModeEditVideoFrame = (editMode) != (EditModeType.FRAME);
    if ((dirtyFlags & 0x3L) != 0) {
      // hidden unless the frame mode is active
      ViewBindingAdapters.setGone(frameLayout, editModeEditVideoFrame);
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return false;
    }
    return false;
  }
}
