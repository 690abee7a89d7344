/*
 * Base type for the image item binding. It holds the two image views supplied by the subclass and
 * the bound ImgInfo, and leaves the setter abstract so the subclass can also mark it dirty and
 * request a rebind.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bratalia.privatedomain.bean.ImgInfo;

public abstract class ViewItemImgLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView iconView;

  @Bindable
  public ImgInfo mImgInfo;

  public ViewItemImgLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, ImageView iconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.iconView = iconView;
  }

  public abstract void setImgInfo(@Nullable ImgInfo imgInfo);

  @Nullable
  public ImgInfo getImgInfo() {
    // Returns the value last stored by the subclass setter, or null until one is set.
    return mImgInfo;
  }
}
