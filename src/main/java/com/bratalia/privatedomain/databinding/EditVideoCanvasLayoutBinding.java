/*
 * Declares a binding for a video canvas layout, holding that layout view and a bindable
 * EditModeType applied by a subclass.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bratalia.privatedomain.bean.EditModeType;
import com.bratalia.privatedomain.view.video.canvas.EditVideoCanvasLayout;

public abstract class EditVideoCanvasLayoutBinding extends ViewDataBinding {

  /**
   * Written through setEditMode and read when bindings run.
   */
  @Bindable
  protected EditModeType mEditMode;

  @NonNull
  public final EditVideoCanvasLayout canvasLayout;

  protected EditVideoCanvasLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditVideoCanvasLayout canvasLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.canvasLayout = canvasLayout;
  }

  /**
   * The implementation stores the mode and schedules a rebind.
   */
  public abstract void setEditMode(@Nullable EditModeType editMode);
}
