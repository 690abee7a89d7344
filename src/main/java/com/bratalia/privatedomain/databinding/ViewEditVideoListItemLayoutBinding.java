/*
 * Abstract binding for a video list item with six views (cover, play, left and right images, an
 * item RelativeLayout and a FrameLayout) and two bindable variables, an EditVideoInfo and an
 * ItemClickCallback. The subclass implements both setters, and the getters return the fields as
 * last stored, which may be null.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.dalnolin.mediakit.callback.ItemClickCallback;
import com.bratalia.privatedomain.bean.EditVideoInfo;

public abstract class ViewEditVideoListItemLayoutBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final ImageView coverImage;
  @NonNull
  public final ImageView playImage;
  @NonNull
  public final RelativeLayout itemLayout;
  @NonNull
  public final FrameLayout frameLayout;
  @NonNull
  public final ImageView leftImage;
  @NonNull
  public final ImageView rightImage;
  @Bindable
  public EditVideoInfo mVideoInfo;
  @Bindable
  public ItemClickCallback mCallback;
  public ViewEditVideoListItemLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView coverImage, ImageView playImage,
      RelativeLayout itemLayout, FrameLayout frameLayout, ImageView leftImage, ImageView rightImage) {
    // The view fields are final, so they are assigned once here from the subclass's lookup and
    // never change afterwards.
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.playImage = playImage;
    this.itemLayout = itemLayout;
    this.frameLayout = frameLayout;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
  }
  /**
   * The implementation decides how a new EditVideoInfo reaches the views; null is allowed.
   */
  public abstract void setVideoInfo(@Nullable EditVideoInfo videoInfo);
  @Nullable
  public EditVideoInfo getVideoInfo() {
    return mVideoInfo;
  }
  public abstract void setCallback(@Nullable ItemClickCallback callback);
  @Nullable
  public ItemClickCallback getCallback() {
    return mCallback;
  }
}
