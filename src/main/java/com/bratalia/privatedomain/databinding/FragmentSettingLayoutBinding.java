/*
 * Abstract binding for a settings layout with three tappable RelativeLayouts and a title TextView,
 * plus a bindable SettingFragment.SettingClickHandler in mHandler. The subclass implements
 * setHandler and attaches the taps, and the inflate methods build the binding from a layout
 * resource with no parent.
 */
package com.bratalia.privatedomain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bratalia.privatedomain.fragment.SettingFragment;

public abstract class FragmentSettingLayoutBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final RelativeLayout firstLayout;
  @NonNull
  public final RelativeLayout secondLayout;
  @NonNull
  public final RelativeLayout thirdLayout;
  @NonNull
  public final TextView titleText;
  @Bindable
  public SettingFragment.SettingClickHandler mHandler;
  public FragmentSettingLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout firstLayout, RelativeLayout secondLayout,
      LinearLayout dynamicLayout, RelativeLayout thirdLayout, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.titleText = titleText;
  }
  /**
   * The implementation stores the handler, marks the flags dirty and requests a rebind.
   */
  public abstract void setHandler(@Nullable SettingFragment.SettingClickHandler handler);
  @NonNull
  public static FragmentSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static FragmentSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated unattached with a null parent; the caller adds the root to its view tree.
    return ViewDataBinding.<FragmentSettingLayoutBinding>inflateInternal(inflater, 2131558498, null, false, component);
  }
}
