/*
 * Abstract binding for the home fragment's layout, holding a bindable HomeClickHandler whose
 * setter a subclass implements; the static inflate methods create it from a LayoutInflater.
 */
package com.bratalia.privatedomain.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bratalia.privatedomain.fragment.HomeFragment;

public abstract class FragmentHomeLayoutBinding extends ViewDataBinding {
  @Bindable
  protected HomeFragment.HomeClickHandler mClickHandler;

  public FragmentHomeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setClickHandler(@Nullable HomeFragment.HomeClickHandler clickHandler);

  @NonNull
  public static FragmentHomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default binding component from DataBindingUtil, so callers need not pass
    // one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a parent itself.
    return ViewDataBinding.<FragmentHomeLayoutBinding>inflateInternal(inflater, 2131558496, null, false, component);
  }
}
