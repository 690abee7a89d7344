/*
 * Declares a binding for a video cut layout, holding that layout view and a bindable EditModeType
 * applied by a subclass.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bratalia.privatedomain.bean.EditModeType;
import com.bratalia.privatedomain.view.video.cut.EditVideoCutLayout;

public abstract class EditVideoCutLayoutBinding extends ViewDataBinding {

  /**
   * Set through setEditMode and read when bindings run.
   */
  @Bindable
  protected EditModeType mEditMode;

  @NonNull
  public final EditVideoCutLayout cutLayout;

  protected EditVideoCutLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditVideoCutLayout cutLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cutLayout = cutLayout;
  }

  /**
   * The implementation stores the mode and schedules a rebind.
   */
  public abstract void setEditMode(@Nullable EditModeType editMode);
}
