/*
 * Declares the view fields and the bindable ActionHandler for the grid screen's layout binding.
 * The concrete subclass supplies setData and the click wiring.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bratalia.privatedomain.activity.GongGeActivity;

public abstract class ActivityGonggeBinding extends ViewDataBinding {

  @Bindable
  public GongGeActivity.ActionHandler mData;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Receives every mapped view but keeps only actionButton, backView and toolbar as fields. The
   * other views are not kept after the super call.
   */
  public ActivityGonggeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout allAction, ImageView antivirusAction, Button actionButton,
      ImageView backView, TextView barTitleText, Toolbar toolbar, RelativeLayout bottomLayout,
      ImageView messageAction, ImageView messageSetting, ImageView albumAction,
      ImageView contactsAction, ImageView contactsEdit, ImageView cpuAction, ImageView iconView,
      ImageView queueAction, ImageView smsAction, TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.backView = backView;
    this.toolbar = toolbar;
  }

  public abstract void setData(@Nullable GongGeActivity.ActionHandler data);

  @Nullable
  public GongGeActivity.ActionHandler getData() {
    return mData;
  }
}
