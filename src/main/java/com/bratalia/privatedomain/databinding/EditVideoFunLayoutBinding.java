/*
 * Declares the video edit function bar's binding: a container, eight option text views and a
 * bindable EditControls click handler. A subclass fills the views and implements setClickHandler;
 * getClickHandler returns the last handler set.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bratalia.privatedomain.activity.EditVideoActivity;

public abstract class EditVideoFunLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView option1;

  @NonNull
  public final TextView option2;

  @NonNull
  public final TextView option3;

  @NonNull
  public final TextView option4;

  @NonNull
  public final TextView option5;

  @NonNull
  public final TextView option6;

  @NonNull
  public final TextView option7;

  @NonNull
  public final TextView option8;

  /**
   * Read by whatever wires the option views to their actions.
   */
  @Bindable
  protected EditVideoActivity.EditControls mClickHandler;

  /**
   * The parameters arrive as option8, option7, option1, option3, option6, option5, option4,
   * option2. Callers must pass views in that order, while each is stored by name into the matching
   * field.
   */
  protected EditVideoFunLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, TextView option8, TextView option7, TextView option1,
      TextView option3, TextView option6, TextView option5, TextView option4, TextView option2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.option1 = option1;
    this.option2 = option2;
    this.option3 = option3;
    this.option4 = option4;
    this.option5 = option5;
    this.option6 = option6;
    this.option7 = option7;
    this.option8 = option8;
  }

  /**
   * The implementation stores the handler and schedules a rebind.
   */
  public abstract void setClickHandler(@Nullable EditVideoActivity.EditControls clickHandler);

  @Nullable
  public EditVideoActivity.EditControls getClickHandler() {
    return mClickHandler;
  }
}
