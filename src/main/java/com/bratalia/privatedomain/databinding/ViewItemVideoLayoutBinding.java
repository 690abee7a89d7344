/*
 * Data-binding base for one video list item: it keeps the nine views of the item layout as final
 * fields, plus two bindable variables, the video and the click callback. The constructor hands the
 * binding component, root and local field count to ViewDataBinding and then stores the views. The
 * two setters are abstract, and the getters return mVideoInfo and mCallback as they stand, so what
 * they return depends on the concrete setter implementation.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;

import com.dalnolin.mediakit.callback.ItemClickCallback;
import com.bratalia.privatedomain.bean.VideoInfo;

public abstract class ViewItemVideoLayoutBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final ImageView moveUpView;
  @NonNull
  public final ImageView moveDownView;
  @NonNull
  public final ImageView copyView;
  @NonNull
  public final ImageView deleteView;
  @NonNull
  public final TextView nameEdit;
  @NonNull
  public final ImageView coverImage;
  @NonNull
  public final CardView selectView;
  @NonNull
  public final TextView sizeText;
  @NonNull
  public final TextView durationText;
  @Bindable
  public VideoInfo mVideoInfo;
  @Bindable
  public ItemClickCallback mCallback;
  /**
   * Views arrive by position in the same order as the fields, so a swapped argument binds the
   * wrong view to a field without any error.
   */
  public ViewItemVideoLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView moveUpView, ImageView moveDownView, ImageView copyView, ImageView deleteView,
      TextView nameEdit, ImageView coverImage, CardView selectView, TextView sizeText,
      TextView durationText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.moveUpView = moveUpView;
    this.moveDownView = moveDownView;
    this.copyView = copyView;
    this.deleteView = deleteView;
    this.nameEdit = nameEdit;
    this.coverImage = coverImage;
    this.selectView = selectView;
    this.sizeText = sizeText;
    this.durationText = durationText;
  }
  public abstract void setVideoInfo(@Nullable VideoInfo videoInfo);
  @Nullable
  public VideoInfo getVideoInfo() {
    return mVideoInfo;
  }
  public abstract void setCallback(@Nullable ItemClickCallback callback);
  @Nullable
  public ItemClickCallback getCallback() {
    return mCallback;
  }
}
