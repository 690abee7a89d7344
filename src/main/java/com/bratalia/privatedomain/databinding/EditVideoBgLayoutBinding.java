/*
 * Declares a binding for a video background layout, holding that layout view and a bindable
 * EditModeType that a subclass applies.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bratalia.privatedomain.bean.EditModeType;
import com.bratalia.privatedomain.view.video.bg.EditVideoBgLayout;

public abstract class EditVideoBgLayoutBinding extends ViewDataBinding {

  /**
   * Set only through the subclass's setEditMode.
   */
  @Bindable
  protected EditModeType mEditMode;

  @NonNull
  public final EditVideoBgLayout bgLayout;

  protected EditVideoBgLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditVideoBgLayout bgLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgLayout = bgLayout;
  }

  /**
   * The implementation decides how the mode affects the layout.
   */
  public abstract void setEditMode(@Nullable EditModeType editMode);
}
