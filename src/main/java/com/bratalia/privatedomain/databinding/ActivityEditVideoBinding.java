/*
 * Abstract binding for the video-editing layout, holding typed references to its views and to the
 * bindings of its included sub-layouts. The constructor stores each reference and registers every
 * included binding as contained in this one, so the data binding library manages those nested
 * bindings together with this one. Three @Bindable variables, an event handler, a listener and a
 * view model, can be read through getters, while their setters are abstract and left to a
 * subclass.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalnolin.mediakit.render.gl.GlMergeVideoView;
import com.bratalia.privatedomain.activity.EditVideoActivity;
import com.bratalia.privatedomain.view.video.GestureExclusionView;
import com.bratalia.privatedomain.view.video.ScaleSeekBar;
import com.bratalia.privatedomain.view.video.cut.VideoCutView;
import com.bratalia.privatedomain.viewmodel.EditVideoViewModel;

public abstract class ActivityEditVideoBinding extends ViewDataBinding {
  /**
   * Fields typed as Edit…LayoutBinding hold the binding objects of included layouts rather than
   * views.
   */
  @NonNull
  public final EditVideoBgLayoutBinding bgLayoutBinding;

  @NonNull
  public final EditVideoCanvasLayoutBinding canvasLayoutBinding;

  @NonNull
  public final ScaleSeekBar scaleSeekBar;

  @NonNull
  public final TextView cutCover;

  @NonNull
  public final EditVideoCutLayoutBinding cutLayoutBinding;

  @NonNull
  public final VideoCutView videoCutView;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final EditVideoFilterLayoutBinding filterLayoutBinding;

  @NonNull
  public final EditVideoFrameLayoutBinding frameLayoutBinding;

  @NonNull
  public final EditVideoFunLayoutBinding funLayout;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final EditVideoListLayoutBinding listLayoutBinding;

  @NonNull
  public final ImageView secondaryImageView;

  @NonNull
  public final GlMergeVideoView editGlVideoView;

  @NonNull
  public final EditVideoClipLayoutBinding clipLayoutBinding;

  @NonNull
  public final ImageView mainVideo;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final EditVideoRotateLayoutBinding editVideoRotateInclude;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final EditVideoTransitionLayoutBinding transitionLayoutBinding;

  @NonNull
  public final RelativeLayout videoContainer;

  @Bindable
  public EditVideoActivity.SeekListener mEventHandler;

  @Bindable
  public EditVideoActivity.EditControls mListener;

  @Bindable
  public EditVideoViewModel mViewModel;

  public ActivityEditVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout videoContainer, GlMergeVideoView editGlVideoView, ImageView secondaryImageView,
      LinearLayout main2Layout, ImageView mainVideo, EditVideoBgLayoutBinding bgLayoutBinding,
      LinearLayout cutBottomContainer, TextView cutCover, EditVideoCanvasLayoutBinding canvasLayoutBinding,
      EditVideoClipLayoutBinding clipLayoutBinding, EditVideoCutLayoutBinding cutLayoutBinding,
      VideoCutView videoCutView, EditVideoFilterLayoutBinding filterLayoutBinding,
      EditVideoFrameLayoutBinding frameLayoutBinding, EditVideoFunLayoutBinding funLayout,
      EditVideoListLayoutBinding listLayoutBinding, TextView leftText,
      EditVideoRotateLayoutBinding editVideoRotateInclude, TextView durationText, RelativeLayout rotateLayout2,
      EditVideoTransitionLayoutBinding transitionLayoutBinding, GestureExclusionView cutArea,
      ScaleSeekBar scaleSeekBar, TextView textView5, TextView rightText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgLayoutBinding = bgLayoutBinding;
    // Each included binding is registered right after its field is assigned, so from construction
    // on, a rebind requested by that sub-layout is routed through this parent; without the call,
    // that sub-layout would stay outside the parent's binding cycle.
    setContainedBinding(this.bgLayoutBinding);
    this.canvasLayoutBinding = canvasLayoutBinding;
    setContainedBinding(this.canvasLayoutBinding);
    // Plain views are only assigned, because only ViewDataBinding instances take part in
    // containment.
    this.scaleSeekBar = scaleSeekBar;
    this.cutCover = cutCover;
    this.cutLayoutBinding = cutLayoutBinding;
    setContainedBinding(this.cutLayoutBinding);
    this.videoCutView = videoCutView;
    this.durationText = durationText;
    this.filterLayoutBinding = filterLayoutBinding;
    setContainedBinding(this.filterLayoutBinding);
    this.frameLayoutBinding = frameLayoutBinding;
    setContainedBinding(this.frameLayoutBinding);
    this.funLayout = funLayout;
    setContainedBinding(this.funLayout);
    this.leftText = leftText;
    this.listLayoutBinding = listLayoutBinding;
    setContainedBinding(this.listLayoutBinding);
    this.secondaryImageView = secondaryImageView;
    this.editGlVideoView = editGlVideoView;
    this.clipLayoutBinding = clipLayoutBinding;
    setContainedBinding(this.clipLayoutBinding);
    this.mainVideo = mainVideo;
    this.rightText = rightText;
    this.editVideoRotateInclude = editVideoRotateInclude;
    setContainedBinding(this.editVideoRotateInclude);
    this.textView5 = textView5;
    this.transitionLayoutBinding = transitionLayoutBinding;
    setContainedBinding(this.transitionLayoutBinding);
    this.videoContainer = videoContainer;
  }

  /**
   * Returns whatever was last stored in mEventHandler, or null before anything is assigned.
   */
  @Nullable
  public EditVideoActivity.SeekListener getEventHandler() {
    return mEventHandler;
  }

  /**
   * Abstract, so the subclass decides how the value is stored and passed on.
   */
  public abstract void setEventHandler(@Nullable EditVideoActivity.SeekListener eventHandler);

  public abstract void setListener(@Nullable EditVideoActivity.EditControls listener);

  @Nullable
  public EditVideoActivity.EditControls getListener() {
    return mListener;
  }

  /**
   * Same pattern as the other two variables: an abstract setter, and a getter that returns the
   * field as it is.
   */
  public abstract void setViewModel(@Nullable EditVideoViewModel viewModel);

  @Nullable
  public EditVideoViewModel getViewModel() {
    return mViewModel;
  }
}
