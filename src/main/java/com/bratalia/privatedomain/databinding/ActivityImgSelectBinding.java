/*
 * Base binding for the image selection layout. It receives the toolbar, text views and grid
 * RecyclerView from a subclass but stores none of them, keeping only the state held by
 * ViewDataBinding.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityImgSelectBinding extends ViewDataBinding {

  public ActivityImgSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView completeTextView, TextView selectTextView, Toolbar toolbar, TextView ylxtTextView,
      RecyclerView ylyGridView) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
