/*
 * Abstract holder for a layout built around an EditVideoFrameLayout; it keeps that view and the
 * current edit mode, and leaves setEditMode to EditVideoFrameLayoutBindingImpl, which turns the
 * mode into the frame layout's visibility.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bratalia.privatedomain.bean.EditModeType;
import com.bratalia.privatedomain.view.video.frame.EditVideoFrameLayout;

public abstract class EditVideoFrameLayoutBinding extends ViewDataBinding {

  /**
   * Last mode passed to setEditMode; the subclass reads it on every binding pass, and it stays
   * null until a mode is set.
   */
  @Bindable
  public EditModeType mEditMode;

  @NonNull
  public final EditVideoFrameLayout frameLayout;

  public EditVideoFrameLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox allSelectCb, EditVideoFrameLayout frameLayout, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
  }

  public abstract void setEditMode(@Nullable EditModeType editMode);
}
