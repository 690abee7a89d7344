/*
 * Shows or hides the canvas layout from the current EditModeType. Flag 0 marks a mode change and
 * flag 1 a full refresh. executeBindings clears both under lock and calls setGone with true
 * whenever the mode is not CANVAS.
 */
package com.bratalia.privatedomain.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bratalia.privatedomain.BR;
import com.bratalia.privatedomain.bean.EditModeType;
import com.bratalia.privatedomain.view.video.canvas.EditVideoCanvasLayout;
import com.dalnolin.mediakit.binding.ViewBindingAdapters;

public class EditVideoCanvasLayoutBindingImpl extends EditVideoCanvasLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * All bits start set; the constructor's invalidateAll narrows this to 2.
   */
  private long mDirtyFlags = -1L;

  public EditVideoCanvasLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // One slot: the root view is the canvas layout itself.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private EditVideoCanvasLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields, since the mode is a plain variable with nothing observed.
    super(bindingComponent, root, 0, (EditVideoCanvasLayout) bindings[0]);
    canvasLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 1 is the full-refresh flag, covered by mask 0x3.
      mDirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.editMode == variableId) {
      setEditMode((EditModeType) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setEditMode(@Nullable EditModeType editMode) {
    this.mEditMode = editMode;
    synchronized (this) {
      // Bit 0 is also in mask 0x3, so each mode change re-evaluates visibility.
      mDirtyFlags |= 1;
    }
    notifyPropertyChanged(BR.editMode);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // A null mode compares unequal to CANVAS, so setGone also receives true before any mode is
    // set.
    if ((dirtyFlags & 0x3L) != 0) {
      // hidden unless the canvas mode is active
      ViewBindingAdapters.setGone(canvasLayout, mEditMode != EditModeType.CANVAS);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so there are never field changes.
    return false;
  }
}
