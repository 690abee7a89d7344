/*
 * Binds the video editing layout to an EditVideoViewModel, two activity listeners and ten included
 * layouts. The view model's five LiveData values are observed in local slots 0 to 4. A change sets
 * a dirty bit, requestRebind schedules executeBindings, and that pass updates only the views whose
 * bits are set before running the includes. Four views send their clicks through ViewClickHelper
 * into onClick, which forwards them to the EditControls listener. LiveData changes are observed
 * only after setLifecycleOwner, which also passes the owner to every include.
 */
package com.bratalia.privatedomain.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.bratalia.privatedomain.BR;
import com.bratalia.privatedomain.R;
import com.bratalia.privatedomain.activity.EditVideoActivity;
import com.bratalia.privatedomain.bean.EditModeType;
import com.bratalia.privatedomain.view.video.GestureExclusionView;
import com.bratalia.privatedomain.view.video.ScaleSeekBar;
import com.bratalia.privatedomain.view.video.cut.VideoCutView;
import com.bratalia.privatedomain.viewmodel.EditVideoViewModel;
import com.dalnolin.mediakit.binding.ViewBindingAdapters;
import com.dalnolin.mediakit.callback.ViewClickHelper;
import com.dalnolin.mediakit.render.gl.GlMergeVideoView;

/**
 * Implements ViewClickListener so the four ViewClickHelper instances can call onClick with their
 * source id.
 */
public class ActivityEditVideoBindingImpl extends ActivityEditVideoBinding implements ViewClickHelper.ViewClickListener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // There are 26 binding slots: 0 is the root, 1 to 9 are views that bindings touch, 10 to 19
    // are the includes under the root, and 20 to 25 are views that have ids only.
    sIncludes = new ViewDataBinding.IncludedLayouts(26);
    sIncludes.setIncludes(0,
        new String[] {"edit_video_list_layout", "edit_video_fun_layout", "edit_video_clip_layout",
            "edit_video_cut_layout", "edit_video_rotate_layout", "edit_video_filter_layout",
            "edit_video_frame_layout", "edit_video_canvas_layout", "edit_video_bg_layout",
            "edit_video_transition_layout"},
        new int[] {10, 11, 12, 13, 14, 15, 16, 17, 18, 19},
        new int[] {R.layout.edit_video_list_layout, R.layout.edit_video_fun_layout,
            R.layout.edit_video_clip_layout, R.layout.edit_video_cut_layout,
            R.layout.edit_video_rotate_layout, R.layout.edit_video_filter_layout,
            R.layout.edit_video_frame_layout, R.layout.edit_video_canvas_layout,
            R.layout.edit_video_bg_layout, R.layout.edit_video_transition_layout});
    // These views have ids but no expressions; mapBindings stores them at these indexes so the
    // base class can expose them.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.edit_video_top, 20);
    sViewsWithIds.put(R.id.edit_video_back, 21);
    sViewsWithIds.put(R.id.edit_video, 22);
    sViewsWithIds.put(R.id.edit_gl_videoView, 23);
    sViewsWithIds.put(R.id.edit_progress_layout, 24);
    sViewsWithIds.put(R.id.bottomLayout, 25);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final LinearLayout mboundView6;
  // listeners
  @Nullable
  private final View.OnClickListener mCallback1;
  @Nullable
  private final View.OnClickListener mCallback2;
  @Nullable
  private final View.OnClickListener mCallback3;
  @Nullable
  private final View.OnClickListener mCallback4;

  public ActivityEditVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the inflated tree once and fills the 26-slot array from tags, the include
    // table and the id table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
  }
  private ActivityEditVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 5 reserves the observer slots 0 to 4 that executeBindings fills with
    // LiveData.
    super(bindingComponent, root, 5
        , (RelativeLayout) bindings[22]
        , (GlMergeVideoView) bindings[23]
        , (ImageView) bindings[21]
        , (LinearLayout) bindings[20]
        , (ImageView) bindings[1]
        , (EditVideoBgLayoutBinding) bindings[18]
        , (LinearLayout) bindings[6]
        , (TextView) bindings[7]
        , (EditVideoCanvasLayoutBinding) bindings[17]
        , (EditVideoClipLayoutBinding) bindings[12]
        , (EditVideoCutLayoutBinding) bindings[13]
        , (VideoCutView) bindings[9]
        , (EditVideoFilterLayoutBinding) bindings[15]
        , (EditVideoFrameLayoutBinding) bindings[16]
        , (EditVideoFunLayoutBinding) bindings[11]
        , (EditVideoListLayoutBinding) bindings[10]
        , (TextView) bindings[3]
        , (EditVideoRotateLayoutBinding) bindings[14]
        , (TextView) bindings[4]
        , (RelativeLayout) bindings[24]
        , (EditVideoTransitionLayoutBinding) bindings[19]
        , (GestureExclusionView) bindings[25]
        , (ScaleSeekBar) bindings[5]
        , (TextView) bindings[2]
        , (TextView) bindings[8]
        );
    // The binding tags have done their job once the views are mapped, so they are cleared.
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView6 = (LinearLayout) bindings[6];
    this.mboundView6.setTag(null);
    this.mainVideo.setTag(null);
    this.textView5.setTag(null);
    this.leftText.setTag(null);
    this.durationText.setTag(null);
    this.scaleSeekBar.setTag(null);
    this.cutCover.setTag(null);
    this.rightText.setTag(null);
    this.videoCutView.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new ViewClickHelper(this, 1);
    // onClick switches on source ids 1 to 4. The helpers are attached to their views only when
    // dirty bit 8 is set.
    mCallback2 = new ViewClickHelper(this, 2);
    mCallback3 = new ViewClickHelper(this, 3);
    mCallback4 = new ViewClickHelper(this, 4);
    // Marks everything dirty, so the first pass applies every value and attaches the click
    // listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x1ff sets bits 0 to 8. Bit 8 belongs to no variable, so after construction only
      // invalidateAll sets it.
      mDirtyFlags = 0x1ffL;
    }
    // Each include keeps its own flags and must be invalidated separately.
    listLayoutBinding.invalidateAll();
    funLayout.invalidateAll();
    clipLayoutBinding.invalidateAll();
    cutLayoutBinding.invalidateAll();
    editVideoRotateInclude.invalidateAll();
    filterLayoutBinding.invalidateAll();
    frameLayoutBinding.invalidateAll();
    canvasLayoutBinding.invalidateAll();
    bgLayoutBinding.invalidateAll();
    transitionLayoutBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Own flags are checked first; failing that, any include with pending work also counts.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return listLayoutBinding.hasPendingBindings() || funLayout.hasPendingBindings()
        || clipLayoutBinding.hasPendingBindings() || cutLayoutBinding.hasPendingBindings()
        || editVideoRotateInclude.hasPendingBindings() || filterLayoutBinding.hasPendingBindings()
        || frameLayoutBinding.hasPendingBindings() || canvasLayoutBinding.hasPendingBindings()
        || bgLayoutBinding.hasPendingBindings() || transitionLayoutBinding.hasPendingBindings();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Three variable ids are accepted. Any other id changes nothing and returns false.
    if (BR.eventHandler == variableId) {
      setEventHandler((EditVideoActivity.SeekListener) variable);
    }
    else if (BR.listener == variableId) {
      setListener((EditVideoActivity.EditControls) variable);
    }
    else if (BR.viewModel == variableId) {
      setViewModel((EditVideoViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setEventHandler(@Nullable EditVideoActivity.SeekListener EventHandler) {
    // Each setter stores its value and sets its dirty bit: eventHandler 0x20, listener 0x40,
    // viewModel 0x80. It then notifies observers and schedules a rebind, so views change only in
    // the next executeBindings.
    this.mEventHandler = EventHandler;
    synchronized(this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(BR.eventHandler);
    super.requestRebind();
  }
  public void setListener(@Nullable EditVideoActivity.EditControls Listener) {
    this.mListener = Listener;
    synchronized(this) {
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(BR.listener);
    super.requestRebind();
  }
  public void setViewModel(@Nullable EditVideoViewModel ViewModel) {
    // A new view model sets bit 7 alone, yet all five LiveData values are re-read because mask
    // 0x9f includes 0x80.
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // Each include gets the same owner, so its LiveData bindings are observed too.
    super.setLifecycleOwner(lifecycleOwner);
    listLayoutBinding.setLifecycleOwner(lifecycleOwner);
    funLayout.setLifecycleOwner(lifecycleOwner);
    clipLayoutBinding.setLifecycleOwner(lifecycleOwner);
    cutLayoutBinding.setLifecycleOwner(lifecycleOwner);
    editVideoRotateInclude.setLifecycleOwner(lifecycleOwner);
    filterLayoutBinding.setLifecycleOwner(lifecycleOwner);
    frameLayoutBinding.setLifecycleOwner(lifecycleOwner);
    canvasLayoutBinding.setLifecycleOwner(lifecycleOwner);
    bgLayoutBinding.setLifecycleOwner(lifecycleOwner);
    transitionLayoutBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slots 0 to 4 map to bits 0 to 4. For example, a playingData change arrives as localFieldId 1
    // and sets 0x2, so the next pass refreshes only the play image (mask 0x82). Only the BR._all
    // notification is handled.
    if (localFieldId >= 0 && localFieldId < 5 && fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 1L << localFieldId;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and cleared under the lock, so a change that arrives while bindings
      // run sets fresh bits for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    EditVideoActivity.SeekListener eventHandler = mEventHandler;
    EditVideoActivity.EditControls listener = mListener;
    EditVideoViewModel viewModel = mViewModel;
    MutableLiveData<EditModeType> viewModelEditModeData = null;
    MutableLiveData<Boolean> viewModelPlayingData = null;
    MutableLiveData<Integer> viewModelProgressData = null;
    MutableLiveData<String> viewModelTimeTextData = null;
    MutableLiveData<String> viewModelDurationTextData = null;
    EditModeType editMode = null;
    Boolean playing = null;
    Integer progress = null;
    String timeText = null;
    String durationText = null;

    // 0x9f covers bits 0 to 4 plus bit 7, so a change to any of them re-reads and re-registers all
    // five values.
    if ((dirtyFlags & 0x9fL) != 0) {
      if (viewModel != null) {
        // read viewModel.editModeData, playingData, progressData, timeTextData, durationTextData
        viewModelEditModeData = viewModel.getEditModeData();
        viewModelPlayingData = viewModel.getPlayingData();
        viewModelProgressData = viewModel.getProgressData();
        viewModelTimeTextData = viewModel.getTimeTextData();
        viewModelDurationTextData = viewModel.getDurationTextData();
      }
      // Registration runs even when the view model is null. Passing null drops the observers of a
      // previous model, and the slot numbers must match the flag mapping.
      updateLiveDataRegistration(0, viewModelEditModeData);
      updateLiveDataRegistration(1, viewModelPlayingData);
      updateLiveDataRegistration(2, viewModelProgressData);
      updateLiveDataRegistration(3, viewModelTimeTextData);
      updateLiveDataRegistration(4, viewModelDurationTextData);
      if (viewModel != null) {
        // A value stays null when there is no view model or the LiveData holds no value yet.
        editMode = viewModelEditModeData.getValue();
        playing = viewModelPlayingData.getValue();
        progress = viewModelProgressData.getValue();
        timeText = viewModelTimeTextData.getValue();
        durationText = viewModelDurationTextData.getValue();
      }
    }
    // batch finished
    if ((dirtyFlags & 0x81L) != 0) {
      // the function bar and the list in the normal mode, a mode's panel and ✗/✓ otherwise
      ViewBindingAdapters.setGone(this.funLayout.getRoot(), editMode != EditModeType.NORMAL);
      // When editMode is null, null equals neither NORMAL nor CUT. The function bar is therefore
      // gone, this container is shown and videoCutView is gone.
      ViewBindingAdapters.setGone(this.mboundView6, editMode == EditModeType.NORMAL);
      ViewBindingAdapters.setGone(this.videoCutView, editMode != EditModeType.CUT);
      // Every mode panel include gets the mode, while the list and function includes get the view
      // model and the click handler.
      this.clipLayoutBinding.setEditMode(editMode);
      this.cutLayoutBinding.setEditMode(editMode);
      this.editVideoRotateInclude.setEditMode(editMode);
      this.filterLayoutBinding.setEditMode(editMode);
      this.frameLayoutBinding.setEditMode(editMode);
      this.canvasLayoutBinding.setEditMode(editMode);
      this.bgLayoutBinding.setEditMode(editMode);
      this.transitionLayoutBinding.setEditMode(editMode);
    }
    if ((dirtyFlags & 0x82L) != 0) {
      // A null playing unboxes to false, so both an unset value and false call
      // setPlayImage(mainVideo, true).
      ViewBindingAdapters.setPlayImage(this.mainVideo, !ViewDataBinding.safeUnbox(playing));
    }
    if ((dirtyFlags & 0x84L) != 0) {
      // A null progress unboxes to 0.
      this.scaleSeekBar.setProgress(ViewDataBinding.safeUnbox(progress));
    }
    if ((dirtyFlags & 0x88L) != 0) {
      TextViewBindingAdapter.setText(this.leftText, timeText);
    }
    if ((dirtyFlags & 0x90L) != 0) {
      TextViewBindingAdapter.setText(this.durationText, durationText);
    }
    // 0xa0 is eventHandler plus viewModel, so replacing the view model also re-applies the seek
    // listener.
    if ((dirtyFlags & 0xa0L) != 0) {
      this.scaleSeekBar.setOnSeekBarChangeListener(eventHandler);
    }
    if ((dirtyFlags & 0xc0L) != 0) {
      // 0xc0 likewise pairs listener with viewModel.
      this.funLayout.setClickHandler(listener);
    }
    if ((dirtyFlags & 0x80L) != 0) {
      this.listLayoutBinding.setViewModel(viewModel);
    }
    if ((dirtyFlags & 0x100L) != 0) {
      // This branch runs only when bit 8 is set, which is normally once after construction.
      this.mainVideo.setOnClickListener(mCallback1);
      this.textView5.setOnClickListener(mCallback2);
      this.cutCover.setOnClickListener(mCallback3);
      this.rightText.setOnClickListener(mCallback4);
    }
    // The includes run after this binding's own pass, so the mode, view model and click handler
    // just set on them apply in this same call.
    executeBindingsOn(listLayoutBinding);
    executeBindingsOn(funLayout);
    executeBindingsOn(clipLayoutBinding);
    executeBindingsOn(cutLayoutBinding);
    executeBindingsOn(editVideoRotateInclude);
    executeBindingsOn(filterLayoutBinding);
    executeBindingsOn(frameLayoutBinding);
    executeBindingsOn(canvasLayoutBinding);
    executeBindingsOn(bgLayoutBinding);
    executeBindingsOn(transitionLayoutBinding);
  }
  // Listener Stub Implementations
  // callback impls
  @Override
  public final void onClick(int sourceId , View callbackArg_0) {
    // The listener is read at click time, so a newly set listener works before any rebind. With no
    // listener set, clicks do nothing.
    EditVideoActivity.EditControls listener = mListener;
    if (listener == null) {
      return;
    }
    switch(sourceId) {
      // The constructor wires 1 to mainVideo (onPlayClick), 2 to textView5 (onSaveClick), 3 to
      // cutCover (commitEditMode) and 4 to rightText (applyEditMode).
      case 1: {
        listener.onPlayClick(callbackArg_0);
        break;
      }
      case 2: {
        listener.onSaveClick(callbackArg_0);
        break;
      }
      case 3: {
        listener.commitEditMode();
        break;
      }
      case 4: {
        listener.applyEditMode();
        break;
      }
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.editModeData
      flag 1 (0x2L): viewModel.playingData
      flag 2 (0x4L): viewModel.progressData
      flag 3 (0x8L): viewModel.timeTextData
      flag 4 (0x10L): viewModel.durationTextData
      flag 5 (0x20L): eventHandler
      flag 6 (0x40L): listener
      flag 7 (0x80L): viewModel
      flag 8 (0x100L): null
  flag mapping end*/
  //end
}
