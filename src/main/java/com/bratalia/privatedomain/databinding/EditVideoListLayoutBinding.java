/*
 * Abstract holder for a layout built around an EditVideoListLayout, keeping that view plus two
 * bindable inputs, a view model and a list listener. EditVideoListLayoutBindingImpl implements
 * both setters and turns the inputs into the list's data, listener and visibility.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bratalia.privatedomain.activity.EditVideoActivity;
import com.bratalia.privatedomain.view.video.list.EditVideoListLayout;
import com.bratalia.privatedomain.viewmodel.EditVideoViewModel;

public abstract class EditVideoListLayoutBinding extends ViewDataBinding {
  @NonNull
  public final EditVideoListLayout videoList;

  /**
   * Source of the edit-mode and video-list LiveData that the subclass observes; null until
   * setViewModel is called.
   */
  @Bindable
  public EditVideoViewModel mViewModel;
  @Bindable
  public EditVideoActivity.VideoListListener mListener;

  public EditVideoListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditVideoListLayout videoList, RecyclerView editContainerRv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.videoList = videoList;
  }

  public abstract void setViewModel(@Nullable EditVideoViewModel viewModel);

  public abstract void setListener(@Nullable EditVideoActivity.VideoListListener listener);
}
