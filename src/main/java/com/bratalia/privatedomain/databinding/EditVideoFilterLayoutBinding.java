/*
 * Declares a binding for a video filter layout, holding that layout view and a bindable
 * EditModeType applied by a subclass.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bratalia.privatedomain.bean.EditModeType;
import com.bratalia.privatedomain.view.video.filter.EditVideoFilterLayout;

public abstract class EditVideoFilterLayoutBinding extends ViewDataBinding {

  /**
   * Set through setEditMode and read when bindings run.
   */
  @Bindable
  protected EditModeType mEditMode;

  @NonNull
  public final EditVideoFilterLayout filterLayout;

  protected EditVideoFilterLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditVideoFilterLayout filterLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterLayout = filterLayout;
  }

  /**
   * The implementation stores the mode and schedules a rebind.
   */
  public abstract void setEditMode(@Nullable EditModeType editMode);
}
