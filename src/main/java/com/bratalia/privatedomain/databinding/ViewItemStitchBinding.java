/*
 * Base type for the stitch item. It exposes four views as fields and offers static inflate methods
 * that build the binding from a layout resource. The three-argument inflate supplies the default
 * DataBindingComponent and delegates to the deprecated four-argument overload, which calls
 * inflateInternal with the layout id. Both return the binding typed as this class.
 */
package com.bratalia.privatedomain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ViewItemStitchBinding extends ViewDataBinding {
  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView previewImage;

  public ViewItemStitchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftImage, ImageView rightImage, RelativeLayout container, ImageView previewImage,
      RelativeLayout rootLayout) {
    // Only the root and the local field count go to ViewDataBinding. The views are kept as fields
    // of this class.
    super(_bindingComponent, _root, _localFieldCount);
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.container = container;
    this.previewImage = previewImage;
  }

  @NonNull
  public static ViewItemStitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root and attachToRoot are passed through unchanged. With attachToRoot true the inflated view
    // is added to root, and root may be null only when it is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewItemStitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // component is passed as an Object; a null value falls back to the binding's default handling.
    return ViewDataBinding.<ViewItemStitchBinding>inflateInternal(inflater, 2131558589, root, attachToRoot, component);
  }
}
