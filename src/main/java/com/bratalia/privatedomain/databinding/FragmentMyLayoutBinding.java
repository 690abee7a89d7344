/*
 * Abstract binding for a layout holding a TabLayout, a LinearLayout and two RecyclerViews, exposed
 * as final fields that are set once by the constructor. The subclass supplies the binding logic,
 * and the inflate methods create an instance from a layout resource without a parent view.
 */
package com.bratalia.privatedomain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

public abstract class FragmentMyLayoutBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final LinearLayout linearLayout;
  @NonNull
  public final TabLayout tabLayout;
  @NonNull
  public final RecyclerView secondRecyclerView;
  public FragmentMyLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, LinearLayout linearLayout, TabLayout tabLayout,
      RecyclerView secondRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.linearLayout = linearLayout;
    this.tabLayout = tabLayout;
    this.secondRecyclerView = secondRecyclerView;
  }
  @NonNull
  public static FragmentMyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes the app-wide default DataBindingComponent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static FragmentMyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToParent false, so the caller must add the returned
    // root to its own container.
    return ViewDataBinding.<FragmentMyLayoutBinding>inflateInternal(inflater, 2131558497, null, false, component);
  }
}
