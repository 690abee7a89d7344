/*
 * Abstract holder for a layout built around an EditVideoRotateLayout; it keeps that view and the
 * current edit mode, and EditVideoRotateLayoutBindingImpl implements setEditMode to show or hide
 * the layout by mode.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bratalia.privatedomain.bean.EditModeType;
import com.bratalia.privatedomain.view.video.rotate.EditVideoRotateLayout;

public abstract class EditVideoRotateLayoutBinding extends ViewDataBinding {

  @NonNull
  public final EditVideoRotateLayout rotateLayout;

  /**
   * Read by the subclass on each binding pass; null until setEditMode is called.
   */
  @Bindable
  public EditModeType mEditMode;

  public EditVideoRotateLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditVideoRotateLayout rotateLayout, ImageView rotateTypeHorizontal,
      ImageView rotateTypeVertical, ImageView rotateTypeLeft, ImageView rotateTypeRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rotateLayout = rotateLayout;
  }

  public abstract void setEditMode(@Nullable EditModeType editMode);
}
