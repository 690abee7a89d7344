/*
 * Wires the grid screen's back view and action button to a GongGeActivity.ActionHandler. The
 * constructor maps 18 views, clears their tags and requests a first pass through invalidateAll.
 * That pass, flagged by bit 0x2, attaches two ViewClickHelper listeners that report ids 1 and 2
 * back to onClick. onClick then calls the handler held in mData at click time, so setData (bit
 * 0x1) needs no view update. There are no observed fields, so onFieldChange always returns false.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bratalia.privatedomain.R;

public class ActivityGonggeBindingImpl extends ActivityGonggeBinding implements com.dalnolin.mediakit.callback.ViewClickHelper.ViewClickListener {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  public static final android.util.SparseIntArray viewsWithIds;
  static {
    includedLayouts = null;
    // Id-only views take slots 3–17 of the 18-slot array. Slots 0–2 hold the root, backView and
    // actionButton.
    viewsWithIds = new android.util.SparseIntArray();
    viewsWithIds.put(R.id.bottom_layout, 3);
    viewsWithIds.put(R.id.contacts_action, 4);
    viewsWithIds.put(R.id.antivirus_action, 5);
    viewsWithIds.put(R.id.bar_title_text, 6);
    viewsWithIds.put(R.id.all_action, 7);
    viewsWithIds.put(R.id.message_action, 8);
    viewsWithIds.put(R.id.contacts_edit, 9);
    viewsWithIds.put(R.id.message_setting, 10);
    viewsWithIds.put(R.id.album_action, 11);
    viewsWithIds.put(R.id.cpu_action, 12);
    viewsWithIds.put(R.id.sms_action, 13);
    viewsWithIds.put(R.id.queue_action, 14);
    viewsWithIds.put(R.id.charge_action, 15);
    viewsWithIds.put(R.id.func_action, 16);
    viewsWithIds.put(R.id.toolbar, 17);
  }
  public long mDirtyFlags = -1L;
  // views
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  @Nullable
  public final android.view.View.OnClickListener firstClickListener;
  @Nullable
  public final android.view.View.OnClickListener secondClickListener;

  public ActivityGonggeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, includedLayouts, viewsWithIds));
  }

  public ActivityGonggeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The binding has zero observed fields. The views are handed to the base constructor in its
    // parameter order; for example, bindings[2] becomes actionButton and bindings[1] becomes
    // backView.
    super(bindingComponent, root, 0
        , (android.widget.RelativeLayout) bindings[7]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.Button) bindings[2]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[5]
        , (androidx.appcompat.widget.Toolbar) bindings[3]
        , (android.widget.RelativeLayout) bindings[17]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.ImageView) bindings[14]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.ImageView) bindings[16]
        , (android.widget.TextView) bindings[6]
        )
            ;
    this.actionButton.setTag(null);
    this.backView.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);

    setRootTag(root);
    // listeners
    this.secondClickListener = new com.dalnolin.mediakit.callback.ViewClickHelper(this, 2);
    this.firstClickListener = new com.dalnolin.mediakit.callback.ViewClickHelper(this, 1);
    // Schedules the first pass, which attaches the listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the only bit that executeBindings tests.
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
    // 17 is the data variable's id; any other id returns false.
    if (17 == variableId) {
      setData((com.bratalia.privatedomain.activity.GongGeActivity.ActionHandler) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setData(@Nullable com.bratalia.privatedomain.activity.GongGeActivity.ActionHandler Data) {
    this.mData = Data;
    synchronized(this) {
      // Bit 0x1 is never tested in executeBindings; the new handler is picked up by the next
      // click.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Listeners are attached only during a full refresh.
    if ((dirtyFlags & 0x2L) != 0) {
      this.backView.setOnClickListener(this.firstClickListener);
      this.actionButton.setOnClickListener(this.secondClickListener);
    }
  }
  /**
   * Id 2 (actionButton) calls back(); the call is skipped while no handler is set.
   */
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    com.bratalia.privatedomain.activity.GongGeActivity.ActionHandler data = mData;
    // data != null
    boolean dataJavaLangObjectNull = false;

    dataJavaLangObjectNull = (data) != (null);
    if (dataJavaLangObjectNull) {
      data.back();
    }
  }
  /**
   * Id 1 (backView) calls save(); the call is skipped while no handler is set.
   */
  public final void _internalCallbackOnClick1(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    com.bratalia.privatedomain.activity.GongGeActivity.ActionHandler data = mData;
    // data != null
    boolean dataJavaLangObjectNull = false;

    dataJavaLangObjectNull = (data) != (null);
    if (dataJavaLangObjectNull) {
      data.save();
    }
  }
  @Override
  public final void onClick(int sourceId , android.view.View callbackArg_0) {
    // Other ids are ignored.
    switch(sourceId) {
      case 1: {
        _internalCallbackOnClick1(sourceId, callbackArg_0);
        break;
      }
      case 2: {
        _internalCallbackOnClick(sourceId, callbackArg_0);
        break;
      }
    }
  }
}
