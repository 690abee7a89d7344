/*
 * Abstract binding for a list item made of one add ImageView, with a bindable ItemClickCallback in
 * mCallback. The subclass implements setCallback, and getCallback returns the field as last
 * stored, which may be null.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.dalnolin.mediakit.callback.ItemClickCallback;

public abstract class ViewEditVideoListItemAddLayoutBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final ImageView addImage;
  @Bindable
  public ItemClickCallback mCallback;
  public ViewEditVideoListItemAddLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView addImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addImage = addImage;
  }
  public abstract void setCallback(@Nullable ItemClickCallback callback);
  @Nullable
  public ItemClickCallback getCallback() {
    return mCallback;
  }
}
