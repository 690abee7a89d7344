/*
 * Base type for the selectable image item. Its constructor takes four views but hands only the
 * root and the local field count to ViewDataBinding.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ViewItemSelectImgLayoutBinding extends ViewDataBinding {

  public ViewItemSelectImgLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cancelView, ImageView image, TextView positionView, TextView typeView) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
