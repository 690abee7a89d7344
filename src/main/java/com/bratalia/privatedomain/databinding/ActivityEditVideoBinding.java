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
  @NonNull
  public final EditVideoBgLayoutBinding bgLayout;

  @NonNull
  public final EditVideoCanvasLayoutBinding canvasLayout;

  @NonNull
  public final ScaleSeekBar cutApSeekBar;

  @NonNull
  public final TextView cutCover;

  @NonNull
  public final EditVideoCutLayoutBinding cutLayout;

  @NonNull
  public final VideoCutView cutVideoView;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final EditVideoFilterLayoutBinding filterLayout;

  @NonNull
  public final EditVideoFrameLayoutBinding frameLayout;

  @NonNull
  public final EditVideoFunLayoutBinding funLayout;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final EditVideoListLayoutBinding listLayout;

  @NonNull
  public final ImageView main2Image;

  @NonNull
  public final GlMergeVideoView main2Video;

  @NonNull
  public final EditVideoClipLayoutBinding mainLayout;

  @NonNull
  public final ImageView mainVideo;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final EditVideoRotateLayoutBinding rotateLayout;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final EditVideoTransitionLayoutBinding transitionLayout;

  @NonNull
  public final RelativeLayout videoContainer;

  @Bindable
  public EditVideoActivity.SeekListener mEventHandler;

  @Bindable
  public EditVideoActivity.EditControls mListener;

  @Bindable
  public EditVideoViewModel mViewModel;

  public ActivityEditVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout videoContainer, GlMergeVideoView main2Video, ImageView main2Image,
      LinearLayout main2Layout, ImageView mainVideo, EditVideoBgLayoutBinding bgLayout,
      LinearLayout cutBottomContainer, TextView cutCover, EditVideoCanvasLayoutBinding canvasLayout,
      EditVideoClipLayoutBinding mainLayout, EditVideoCutLayoutBinding cutLayout,
      VideoCutView cutVideoView, EditVideoFilterLayoutBinding filterLayout,
      EditVideoFrameLayoutBinding frameLayout, EditVideoFunLayoutBinding funLayout,
      EditVideoListLayoutBinding listLayout, TextView leftText,
      EditVideoRotateLayoutBinding rotateLayout, TextView durationText, RelativeLayout rotateLayout2,
      EditVideoTransitionLayoutBinding transitionLayout, GestureExclusionView cutArea,
      ScaleSeekBar cutApSeekBar, TextView textView5, TextView rightText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgLayout = bgLayout;
    setContainedBinding(this.bgLayout);
    this.canvasLayout = canvasLayout;
    setContainedBinding(this.canvasLayout);
    this.cutApSeekBar = cutApSeekBar;
    this.cutCover = cutCover;
    this.cutLayout = cutLayout;
    setContainedBinding(this.cutLayout);
    this.cutVideoView = cutVideoView;
    this.durationText = durationText;
    this.filterLayout = filterLayout;
    setContainedBinding(this.filterLayout);
    this.frameLayout = frameLayout;
    setContainedBinding(this.frameLayout);
    this.funLayout = funLayout;
    setContainedBinding(this.funLayout);
    this.leftText = leftText;
    this.listLayout = listLayout;
    setContainedBinding(this.listLayout);
    this.main2Image = main2Image;
    this.main2Video = main2Video;
    this.mainLayout = mainLayout;
    setContainedBinding(this.mainLayout);
    this.mainVideo = mainVideo;
    this.rightText = rightText;
    this.rotateLayout = rotateLayout;
    setContainedBinding(this.rotateLayout);
    this.textView5 = textView5;
    this.transitionLayout = transitionLayout;
    setContainedBinding(this.transitionLayout);
    this.videoContainer = videoContainer;
  }

  @Nullable
  public EditVideoActivity.SeekListener getEventHandler() {
    return mEventHandler;
  }

  public abstract void setEventHandler(@Nullable EditVideoActivity.SeekListener eventHandler);

  public abstract void setListener(@Nullable EditVideoActivity.EditControls listener);

  public abstract void setViewModel(@Nullable EditVideoViewModel viewModel);
}
