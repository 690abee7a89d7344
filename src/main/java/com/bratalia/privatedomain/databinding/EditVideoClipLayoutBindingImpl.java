/*
 * Shows or hides the clip layout from the current EditModeType. Flag 0 marks a mode change and
 * flag 1 a full refresh. executeBindings clears both under lock and passes setGone true whenever
 * the mode is not CLIP.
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
import com.bratalia.privatedomain.view.video.clip.EditVideoClipLayout;
import com.dalnolin.mediakit.binding.ViewBindingAdapters;

public class EditVideoClipLayoutBindingImpl extends EditVideoClipLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * All bits start set until the constructor's invalidateAll sets 2.
   */
  private long mDirtyFlags = -1L;

  public EditVideoClipLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // One slot, since the root view is the clip layout.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private EditVideoClipLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields; nothing is observed.
    super(bindingComponent, root, 0, (EditVideoClipLayout) bindings[0]);
    clipLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 1 is the full-refresh flag inside mask 0x3.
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
      // Bit 0 is in mask 0x3, so each mode change re-evaluates visibility.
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
    // A null mode is unequal to CLIP, so setGone gets true before any mode is set.
    if ((dirtyFlags & 0x3L) != 0) {
      // hidden unless the clip mode is active
      ViewBindingAdapters.setGone(clipLayout, mEditMode != EditModeType.CLIP);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields, so nothing is ever recorded.
    return false;
  }
}
