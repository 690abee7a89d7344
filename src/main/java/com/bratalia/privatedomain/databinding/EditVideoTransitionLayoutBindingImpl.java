/*
 * Binds the edit mode to the visibility of one EditVideoTransitionLayout. setEditMode stores the
 * mode, sets bit 0x1 and requests a rebind, and invalidateAll sets bit 0x2. Whenever either bit is
 * set, executeBindings passes setGone a flag that is false only for EditModeType.INTERLUDE.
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
import com.bratalia.privatedomain.view.video.transition.EditVideoTransitionLayout;

public class EditVideoTransitionLayoutBindingImpl extends EditVideoTransitionLayoutBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Each key lands in the bindings slot given as its value: slot 1 is cast to the RecyclerView
    // and slot 2 to the CheckBox, while slot 0 becomes transitionLayout.
    sViewsWithIds.put(2131362541, 1);
    sViewsWithIds.put(2131361878, 2);
  }

  /**
   * Bit 0x1 marks a new mode and bit 0x2 a full invalidation; the constructor's invalidateAll
   * replaces the initial -1 with 2.
   */
  public long mDirtyFlags = -1L;

  public EditVideoTransitionLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public EditVideoTransitionLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (CheckBox) bindings[2],
        (EditVideoTransitionLayout) bindings[0], (RecyclerView) bindings[1]);
    transitionLayout.setTag(null);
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
    // Any id other than the edit-mode one returns false, leaving the binding unchanged.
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
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    EditModeType editMode = mEditMode;
    // Example: with editMode ROTATE the flag is true, with INTERLUDE it is false, and with null,
    // as before any setEditMode call, it is true.
    boolean editModeEditIntervalType = (editMode) != (EditModeType.INTERLUDE);
    if ((dirtyFlags & 0x3L) != 0) {
      // hidden unless the interlude mode is active
      ViewBindingAdapters.setGone(transitionLayout, editModeEditIntervalType);
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
