/*
 * Declares a binding for a video clip layout, holding that layout view and a bindable EditModeType
 * that a subclass applies.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bratalia.privatedomain.bean.EditModeType;
import com.bratalia.privatedomain.view.video.clip.EditVideoClipLayout;

public abstract class EditVideoClipLayoutBinding extends ViewDataBinding {

  /**
   * Set through setEditMode and read during bindings.
   */
  @Bindable
  protected EditModeType mEditMode;

  @NonNull
  public final EditVideoClipLayout clipLayout;

  protected EditVideoClipLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditVideoClipLayout clipLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clipLayout = clipLayout;
  }

  /**
   * The implementation stores the mode and schedules a rebind.
   */
  public abstract void setEditMode(@Nullable EditModeType editMode);
}
