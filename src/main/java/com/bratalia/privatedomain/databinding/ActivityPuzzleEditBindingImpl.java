/*
 * Attaches seven click listeners to the puzzle edit buttons and routes each click to the current
 * ToolbarActions. Every listener is a ViewClickHelper built with this object and a source id from
 * 1 to 7. onClick switches on that id and calls the matching action. Flag 0 marks a new actions
 * object and flag 1 a full refresh. Only flag 1 attaches the listeners, because onClick reads
 * mActions when the click happens.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bratalia.privatedomain.R;

public class ActivityPuzzleEditBindingImpl extends ActivityPuzzleEditBinding implements com.dalnolin.mediakit.callback.ViewClickHelper.ViewClickListener {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  public static final android.util.SparseIntArray viewsWithIds;
  static {
    includedLayouts = null;
    // Toolbar, puzzle view and seek bar have no expressions, so these entries place them in slots
    // 8, 9 and 10.
    viewsWithIds = new android.util.SparseIntArray();
    viewsWithIds.put(R.id.puzzle_edit_toolbar, 8);
    viewsWithIds.put(R.id.puzzle_view, 9);
    viewsWithIds.put(R.id.seek_bar, 10);
  }
  /**
   * Starts with every bit set; the constructor's invalidateAll replaces this with 0x2.
   */
  public long mDirtyFlags = -1L;
  // views
  @androidx.annotation.NonNull
  public final android.widget.LinearLayout mboundView0;
  // listeners
  @Nullable
  public final android.view.View.OnClickListener mCallback1;
  @Nullable
  public final android.view.View.OnClickListener mCallback2;
  @Nullable
  public final android.view.View.OnClickListener mCallback3;
  @Nullable
  public final android.view.View.OnClickListener mCallback4;
  @Nullable
  public final android.view.View.OnClickListener mCallback5;
  @Nullable
  public final android.view.View.OnClickListener mCallback6;
  @Nullable
  public final android.view.View.OnClickListener mCallback7;

  public ActivityPuzzleEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
    // 11 slots: root 0, the seven buttons 1–7, then 8–10 from the id table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includedLayouts, viewsWithIds));
  }

  public ActivityPuzzleEditBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields, since nothing observable is bound. The slot order here fixes button
    // identity: swap 1, replace 2, rotate 3, frame 4, flip 5, fillet 6, save 7.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[1]
        , (com.bratalia.privatedomain.view.puzzleview.PuzzleView) bindings[9]
        , (android.widget.SeekBar) bindings[10]
        , (androidx.appcompat.widget.Toolbar) bindings[8]
        );
    this.editFillet.setTag(null);
    this.editFlip.setTag(null);
    this.editFrame.setTag(null);
    this.editReplace.setTag(null);
    this.editRotate.setTag(null);
    this.editSave.setTag(null);
    this.editSwap.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new com.dalnolin.mediakit.callback.ViewClickHelper(this, 1);
    mCallback2 = new com.dalnolin.mediakit.callback.ViewClickHelper(this, 2);
    mCallback3 = new com.dalnolin.mediakit.callback.ViewClickHelper(this, 3);
    mCallback4 = new com.dalnolin.mediakit.callback.ViewClickHelper(this, 4);
    mCallback5 = new com.dalnolin.mediakit.callback.ViewClickHelper(this, 5);
    mCallback6 = new com.dalnolin.mediakit.callback.ViewClickHelper(this, 6);
    mCallback7 = new com.dalnolin.mediakit.callback.ViewClickHelper(this, 7);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 1 is tested by executeBindings, so this is what makes the listeners get
        // attached.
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
    if (com.bratalia.privatedomain.BR.actions == variableId) {
      setActions((com.bratalia.privatedomain.activity.PuzzleEditActivity.ToolbarActions) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setActions(@Nullable com.bratalia.privatedomain.activity.PuzzleEditActivity.ToolbarActions Actions) {
    this.mActions = Actions;
    synchronized(this) {
      // executeBindings tests only 0x2, so this bit alone re-runs no view code; the new actions
      // object is used from the next click.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(com.bratalia.privatedomain.BR.actions);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so there is never a change to record.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Listeners are set only on a full refresh; they stay attached while actions are swapped.
    if ((dirtyFlags & 0x2L) != 0) {
      this.editSwap.setOnClickListener(mCallback1);
      this.editReplace.setOnClickListener(mCallback2);
      this.editRotate.setOnClickListener(mCallback3);
      this.editFrame.setOnClickListener(mCallback4);
      this.editFlip.setOnClickListener(mCallback5);
      this.editFillet.setOnClickListener(mCallback6);
      this.editSave.setOnClickListener(mCallback7);
    }
  }
  // callback impls
  @Override
  public final void onClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    com.bratalia.privatedomain.activity.PuzzleEditActivity.ToolbarActions actions = mActions;
    // actions != null
    if (actions == null) {
      // With no actions set, a click does nothing.
      return;
    }
    // Source ids outside 1–7 match no case and are ignored.
    switch(sourceId) {
      case 1: {
        actions.swap();
        break;
      }
      case 2: {
        actions.select();
        break;
      }
      case 3: {
        actions.rotate();
        break;
      }
      case 4: {
        actions.setLineSize();
        break;
      }
      case 5: {
        actions.flip();
        break;
      }
      case 6: {
        actions.setRadian();
        break;
      }
      case 7: {
        actions.save();
        break;
      }
    }
  }
}
