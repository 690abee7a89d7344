/*
 * Declares the stitch screen's binding: references to an export button and a toolbar, plus two
 * bindable variables, an item-action listener and a StitchViewModel. A subclass implements both
 * setters and uses the values to fill a list view.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bratalia.privatedomain.adapter.StitchAdapter;
import com.bratalia.privatedomain.viewmodel.StitchViewModel;

public abstract class ActivityStitchBinding extends ViewDataBinding {
  @NonNull
  public final TextView exportBtn;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Set through setAdapterListener and passed to the list on each rebind.
   */
  @Bindable
  protected StitchAdapter.OnStitchActionListener mAdapterListener;

  /**
   * Source of the bitmap list shown by the stitch screen.
   */
  @Bindable
  protected StitchViewModel mViewModel;

  /**
   * The local field count comes from the subclass, which observes one live-data value.
   */
  protected ActivityStitchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView exportBtn, Toolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exportBtn = exportBtn;
    this.toolBar = toolBar;
  }

  public abstract void setAdapterListener(@Nullable StitchAdapter.OnStitchActionListener adapterListener);

  @Nullable
  public StitchAdapter.OnStitchActionListener getAdapterListener() {
    return mAdapterListener;
  }

  public abstract void setViewModel(@Nullable StitchViewModel viewModel);

  @Nullable
  public StitchViewModel getViewModel() {
    return mViewModel;
  }
}
