/*
 * Holds the toolbar, title view and crop view of the image crop layout, so callers reach them as
 * typed fields. The binding has no variables.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.naver.android.helloyako.imagecrop.view.ImageCropView;

public abstract class ActivityImgCropBinding extends ViewDataBinding {

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageCropView cropView;

  /**
   * The views arrive already cast, taken by the subclass from the mapped binding array.
   */
  public ActivityImgCropBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar, TextView titleView, ImageCropView cropView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.titleView = titleView;
    this.cropView = cropView;
  }
}
