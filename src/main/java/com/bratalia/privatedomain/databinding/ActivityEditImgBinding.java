/*
 * Abstract binding base for the image-editing layout: its constructor receives the layout's views
 * as a subclass looked them up, passes the binding component, root and local-field count to
 * ViewDataBinding, and exposes frameLayout as its one public view field.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.bratalia.privatedomain.view.img.crop.CropImageView;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import com.bratalia.privatedomain.view.img.mosaic.MosaicView;
import com.bratalia.privatedomain.view.img.paint.PaintView;

public abstract class ActivityEditImgBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameLayout;

  public ActivityEditImgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CropImageView cutCategory, ImageView imgBack, Toolbar include, BottomNavigationView main,
      FrameLayout frameLayout, ImageViewTouch fuck, View fuckCutLine, MosaicView llCut, View llMain,
      PaintView paintView, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    // frameLayout is stored after super runs, and the subclass relies on this field being set when
    // it clears that view's tag.
    this.frameLayout = frameLayout;
  }
}
