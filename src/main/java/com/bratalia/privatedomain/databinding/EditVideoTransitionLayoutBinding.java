/*
 * Abstract holder for a layout built around an EditVideoTransitionLayout; it keeps that view and
 * the current edit mode, and EditVideoTransitionLayoutBindingImpl implements setEditMode to tie
 * the layout's visibility to the mode.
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
import com.bratalia.privatedomain.view.video.transition.EditVideoTransitionLayout;

public abstract class EditVideoTransitionLayoutBinding extends ViewDataBinding {

  /**
   * Read by the subclass on each binding pass, where it is compared against
   * EditModeType.INTERLUDE; null until set.
   */
  @Bindable
  public EditModeType mEditMode;

  @NonNull
  public final EditVideoTransitionLayout transitionLayout;

  public EditVideoTransitionLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox allSelectCb,
      EditVideoTransitionLayout transitionLayout, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.transitionLayout = transitionLayout;
  }

  public abstract void setEditMode(@Nullable EditModeType editMode);
}
