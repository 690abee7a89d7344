/*
 * Declares the puzzle edit screen's binding: references to seven action text buttons, the puzzle
 * view, a seek bar and the toolbar, plus one bindable ToolbarActions variable. A subclass fills
 * these from the layout and implements setActions; getActions reads back whatever was last set.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bratalia.privatedomain.activity.PuzzleEditActivity;
import com.bratalia.privatedomain.view.puzzleview.PuzzleView;

public abstract class ActivityPuzzleEditBinding extends ViewDataBinding {

  @NonNull
  public final TextView editFillet;

  @NonNull
  public final TextView editFlip;

  @NonNull
  public final TextView editFrame;

  @NonNull
  public final TextView editReplace;

  @NonNull
  public final TextView editRotate;

  @NonNull
  public final TextView editSave;

  @NonNull
  public final TextView editSwap;

  @NonNull
  public final PuzzleView puzzleView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Written only through the subclass's setActions; the click dispatch reads it at click time.
   */
  @Bindable
  protected PuzzleEditActivity.ToolbarActions mActions;

  /**
   * Subclasses must pass views in this exact parameter order; each is stored into the field of the
   * same name.
   */
  protected ActivityPuzzleEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView editFillet, TextView editFlip, TextView editFrame, TextView editReplace,
      TextView editRotate, TextView editSave, TextView editSwap, PuzzleView puzzleView,
      SeekBar seekBar, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editFillet = editFillet;
    this.editFlip = editFlip;
    this.editFrame = editFrame;
    this.editReplace = editReplace;
    this.editRotate = editRotate;
    this.editSave = editSave;
    this.editSwap = editSwap;
    this.puzzleView = puzzleView;
    this.seekBar = seekBar;
    this.toolbar = toolbar;
  }

  /**
   * The implementation stores the value, raises a property change and schedules a rebind.
   */
  public abstract void setActions(@Nullable PuzzleEditActivity.ToolbarActions actions);

  @Nullable
  public PuzzleEditActivity.ToolbarActions getActions() {
    return mActions;
  }
}
