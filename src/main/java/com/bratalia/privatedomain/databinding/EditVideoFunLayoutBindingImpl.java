/*
 * Wires eight option TextViews to one click dispatcher. The constructor builds one ViewClickHelper
 * per option, each carrying this binding and a number from 1 to 8, and the first binding pass
 * attaches them as click listeners. onClick receives that number and picks the matching method on
 * the current EditControls handler. setClickHandler only swaps the handler and leaves the
 * listeners attached, since onClick reads the field at click time.
 */
package com.bratalia.privatedomain.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalnolin.mediakit.callback.ViewClickHelper;
import com.bratalia.privatedomain.activity.EditVideoActivity;

public class EditVideoFunLayoutBindingImpl extends EditVideoFunLayoutBinding implements ViewClickHelper.ViewClickListener {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  public static final SparseIntArray sViewsWithIds = null;

  /**
   * Bit 0x1 marks a new click handler and bit 0x2 a full invalidation; the constructor's
   * invalidateAll replaces the initial -1 with 2.
   */
  public long mDirtyFlags = -1L;

  /**
   * One listener per option; the number in each field's name equals the id its helper is built
   * with.
   */
  @Nullable
  public final View.OnClickListener mCallback2;
  @Nullable
  public final View.OnClickListener mCallback8;
  @Nullable
  public final View.OnClickListener mCallback6;
  @Nullable
  public final View.OnClickListener mCallback4;
  @Nullable
  public final View.OnClickListener mCallback3;
  @Nullable
  public final View.OnClickListener mCallback1;
  @Nullable
  public final View.OnClickListener mCallback7;
  @Nullable
  public final View.OnClickListener mCallback5;

  public EditVideoFunLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  public EditVideoFunLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[0]
        , (TextView) bindings[8]
        , (TextView) bindings[7]
        , (TextView) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[6]
        , (TextView) bindings[5]
        , (TextView) bindings[4]
        , (TextView) bindings[2]
    );
    this.container.setTag(null);
    this.option8.setTag(null);
    this.option7.setTag(null);
    this.option1.setTag(null);
    this.option3.setTag(null);
    this.option6.setTag(null);
    this.option5.setTag(null);
    this.option4.setTag(null);
    this.option2.setTag(null);
    setRootTag(root);

    // Built before invalidateAll, so every listener exists by the time the binding pass it
    // requests runs.
    mCallback8 = new ViewClickHelper(this, 8);
    mCallback6 = new ViewClickHelper(this, 6);
    mCallback7 = new ViewClickHelper(this, 7);
    mCallback4 = new ViewClickHelper(this, 4);
    mCallback5 = new ViewClickHelper(this, 5);
    mCallback2 = new ViewClickHelper(this, 2);
    mCallback3 = new ViewClickHelper(this, 3);
    mCallback1 = new ViewClickHelper(this, 1);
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
    // Only the click-handler id is accepted; any other id returns false.
    if (9 == variableId) {
      setClickHandler((EditVideoActivity.EditControls) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickHandler(@Nullable EditVideoActivity.EditControls clickHandler) {
    // Storing the handler is enough for clicks to reach it: the listeners read mClickHandler at
    // click time, and the 0x1 bit set here triggers no view work in executeBindings.
    this.mClickHandler = clickHandler;
    synchronized (this) {
      mDirtyFlags |= 1;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Only a full invalidation (bit 0x2) attaches the listeners; a later setClickHandler, which
    // sets bit 0x1 only, skips this block.
    if ((dirtyFlags & 0x2L) != 0) {
      this.option8.setOnClickListener(mCallback8);
      this.option7.setOnClickListener(mCallback7);
      // option1 gets the helper built with id 1, which onClick routes to onClipClick; the same
      // number pairing holds for all eight options.
      this.option1.setOnClickListener(mCallback1);
      this.option3.setOnClickListener(mCallback3);
      this.option6.setOnClickListener(mCallback6);
      this.option5.setOnClickListener(mCallback5);
      this.option4.setOnClickListener(mCallback4);
      this.option2.setOnClickListener(mCallback2);
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so no observable is registered and every change report returns
    // false.
    switch (localFieldId) {
      case 0:
        return false;
    }
    return false;
  }

  @Override
  public final void onClick(int sourceId, View callbackArg_0) {
    // localize variables for thread safety
    EditVideoActivity.EditControls clickHandler = mClickHandler;
    boolean clickHandlerJavaLangObjectNull = false;

    clickHandlerJavaLangObjectNull = (clickHandler) != (null);
    // With no handler set, the click is dropped without any call.
    if (clickHandlerJavaLangObjectNull) {

      // Each id matches the option whose listener carries it; for example, a tap on option6
      // arrives as 6 and calls onFrameClick with the tapped view.
      switch (sourceId) {
        case 2: {
          clickHandler.onRotateClick(callbackArg_0);
          break;
        }
        case 8: {
          clickHandler.onBgClick(callbackArg_0);
          break;
        }
        case 6: {
          clickHandler.onFrameClick(callbackArg_0);
          break;
        }
        case 4: {
          clickHandler.onReverseClick(callbackArg_0);
          break;
        }
        case 3: {
          clickHandler.onCutClick(callbackArg_0);
          break;
        }
        case 1: {
          clickHandler.onClipClick(callbackArg_0);
          break;
        }
        case 7: {
          clickHandler.onCanvasClick(callbackArg_0);
          break;
        }
        case 5: {
          clickHandler.onFilterClick(callbackArg_0);
          break;
        }
      }
    }
  }
}
