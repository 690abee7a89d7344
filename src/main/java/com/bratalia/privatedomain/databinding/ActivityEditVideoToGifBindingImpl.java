/*
 * Binds the video-to-GIF editing screen's views to an EditVideoToGifViewModel and three listener
 * objects. Setters and LiveData change callbacks each OR a bit into mDirtyFlags and request a
 * rebind. executeBindings later takes a snapshot of those bits and clears them, re-reads only the
 * view-model values whose bits are set, and pushes them into text views, seek bars and enabled or
 * selected states. Nine LiveData values are observed through slots 0–8, which mirror bits
 * 0x1–0x100; the four variables own bits 0x200–0x1000, and 0x2000 marks a full refresh. Clicks on
 * the save and play views come back through onClick and go to whatever click handler is set at
 * that moment.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.bratalia.privatedomain.BR;
import com.bratalia.privatedomain.R;

/**
 * Implements ViewClickListener so that the two ViewClickHelper listeners can route clicks back
 * here by numeric id.
 */
public class ActivityEditVideoToGifBindingImpl extends ActivityEditVideoToGifBinding implements com.dalnolin.mediakit.callback.ViewClickHelper.ViewClickListener {

	@Nullable
	public static final ViewDataBinding.IncludedLayouts includedLayouts;
	@Nullable
	public static final android.util.SparseIntArray viewsWithIds;

	static {
		includedLayouts = null;
		// Maps view ids to slots in the array that mapBindings fills. For example, R.id.fl_video
		// lands in bindings[18], which the constructor passes on as the PreFrameView.
		viewsWithIds = new android.util.SparseIntArray();
		viewsWithIds.put(R.id.frame_view_wrapper, 11);
		viewsWithIds.put(R.id.frame_view, 12);
		viewsWithIds.put(R.id.video_play_view, 13);
		viewsWithIds.put(R.id.gif_wrapper, 14);
		viewsWithIds.put(R.id.gif_transcoding, 15);
		viewsWithIds.put(R.id.gif_progress_bar, 16);
		viewsWithIds.put(R.id.antivirus_head, 17);
		viewsWithIds.put(R.id.fl_video, 18);
	}
	/**
	 * Starts with every bit set. The constructor's invalidateAll then replaces this with 0x2000
	 * alone; every mask in executeBindings includes that bit, so the first pass still binds
	 * everything.
	 */
	public long mDirtyFlags = -1L;
	// views
	@androidx.annotation.NonNull
	public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
	@androidx.annotation.NonNull
	public final android.widget.TextView labelView;
	@androidx.annotation.NonNull
	public final android.widget.TextView startTimeText;
	@androidx.annotation.NonNull
	public final android.widget.TextView endTimeText;
	/**
	 * The two listeners are created in the constructor with ids 1 and 2. The first binding pass
	 * attaches id 1 to saveText and id 2 to playButton.
	 */
	@Nullable
	public final android.view.View.OnClickListener firstClickListener;
	@Nullable
	public final android.view.View.OnClickListener secondClickListener;

	public ActivityEditVideoToGifBindingImpl(@Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
		// 19 is the size of the binding array, covering the indices 0–18 used by the other
		// constructor.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 19, includedLayouts, viewsWithIds));
	}
	public ActivityEditVideoToGifBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// 9 is the number of LiveData observation slots, matching cases 0–8 in onFieldChange.
		super(bindingComponent, root, 9
			, (android.widget.FrameLayout) bindings[17]
			, (android.widget.LinearLayout) bindings[15]
			, (com.bratalia.privatedomain.view.video.clip.PreFrameView) bindings[18]
			, (android.widget.ImageView) bindings[2]
			, (com.bratalia.privatedomain.view.video.clip.RangeSeekBar) bindings[9]
			, (com.dalnolin.mediakit.render.gl.GlMergeVideoView) bindings[14]
			, (android.widget.LinearLayout) bindings[16]
			, (android.widget.ImageView) bindings[12]
			, (android.widget.TextView) bindings[1]
			, (android.widget.RelativeLayout) bindings[11]
			, (android.widget.TextView) bindings[7]
			, (android.widget.FrameLayout) bindings[13]
			, (android.widget.SeekBar) bindings[4]
			, (android.widget.TextView) bindings[5]
			, (android.widget.TextView) bindings[3]
			);
		// Tags are cleared on each mapped view. rootLayout, labelView and the two time texts exist
		// only in this subclass, so they are assigned here rather than in the base class.
		this.playButton.setTag(null);
		this.rangeSeekBar.setTag(null);
		this.saveText.setTag(null);
		this.clipLengthText.setTag(null);
		this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.labelView = (android.widget.TextView) bindings[10];
		this.labelView.setTag(null);
		this.startTimeText = (android.widget.TextView) bindings[6];
		this.startTimeText.setTag(null);
		this.endTimeText = (android.widget.TextView) bindings[8];
		this.endTimeText.setTag(null);
		this.frameSeekBar.setTag(null);
		this.gifSizeText.setTag(null);
		this.frameTimeText.setTag(null);
		setRootTag(root);
		// listeners
		this.firstClickListener = new com.dalnolin.mediakit.callback.ViewClickHelper(this, 1);
		this.secondClickListener = new com.dalnolin.mediakit.callback.ViewClickHelper(this, 2);
		// Must run last: it schedules the first binding pass, which needs the views and listeners
		// assigned above.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Assigns rather than ORs: 0x2000 alone is enough, because every mask tested in
				// executeBindings contains it.
				mDirtyFlags = 0x2000L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			// Any set bit means a pass is pending, including the all-ones start value.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		// Dispatches on the variable ids: 6 is the presenter, 17 the click handler, 1 the
		// callbacks and 12 the view model. An unknown id returns false and changes nothing.
		boolean variableSet = true;
		if (6 == variableId) {
			setPresenter((com.bratalia.privatedomain.activity.EditVideoToGifActivity.SeekBarListener) variable);
		}
		else if (17 == variableId) {
			setClickHandler((com.bratalia.privatedomain.activity.EditVideoToGifActivity.ClickProxy) variable);
		}
		else if (1 == variableId) {
			setCallbacks((com.bratalia.privatedomain.activity.EditVideoToGifActivity.RangeSeekBarListener) variable);
		}
		else if (12 == variableId) {
			setViewModel((com.bratalia.privatedomain.viewmodel.EditVideoToGifViewModel) variable);
		}
		else {
			variableSet = false;
		}
			return variableSet;
	}

	@Override
	public void setClickHandler(@Nullable com.bratalia.privatedomain.activity.EditVideoToGifActivity.ClickProxy ClickHandler) {
		this.clickHandler = ClickHandler;
		// Bit 0x400 has no section in executeBindings. The click callbacks read clickHandler when
		// a click happens, so a new handler takes effect without a rebind.
		synchronized(this) {
			mDirtyFlags |= 0x400L;
		}
		notifyPropertyChanged(17);
		super.requestRebind();
	}
	@Override
	public void setCallbacks(@Nullable com.bratalia.privatedomain.activity.EditVideoToGifActivity.RangeSeekBarListener Callbacks) {
		this.callbacks = Callbacks;
		// Bit 0x800 drives only the rangeSeekBar listener section (mask 0x2800).
		synchronized(this) {
			mDirtyFlags |= 0x800L;
		}
		notifyPropertyChanged(1);
		super.requestRebind();
	}
	@Override
	public void setViewModel(@Nullable com.bratalia.privatedomain.viewmodel.EditVideoToGifViewModel ViewModel) {
		this.viewModel = ViewModel;
		// Bit 0x1000 is in every view-model mask, so replacing the view model re-reads all nine
		// LiveData values and re-registers their observers.
		synchronized(this) {
			mDirtyFlags |= 0x1000L;
		}
		notifyPropertyChanged(12);
		super.requestRebind();
	}
	@Override
	public void setPresenter(@Nullable com.bratalia.privatedomain.activity.EditVideoToGifActivity.SeekBarListener Presenter) {
		this.presenter = Presenter;
		// Bit 0x200 drives only the frameSeekBar listener section (mask 0x2200).
		synchronized(this) {
			mDirtyFlags |= 0x200L;
		}
		notifyPropertyChanged(6);
		super.requestRebind();
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// localFieldId is the slot passed to updateLiveDataRegistration in executeBindings. Each
		// case casts to the type registered in that slot; for example, slot 7 holds the Double
		// clip duration.
		switch (localFieldId) {
			case 0 :
				return onProgressMaxChanged((MutableLiveData<Integer>) object, fieldId);
			case 1 :
				return onTitleChanged((MutableLiveData<String>) object, fieldId);
			case 2 :
				return onEnabledFlagChanged((MutableLiveData<Boolean>) object, fieldId);
			case 3 :
				return onSubtitleChanged((MutableLiveData<String>) object, fieldId);
			case 4 :
				return onProgressChanged((MutableLiveData<Integer>) object, fieldId);
			case 5 :
				return onStartTextChanged((MutableLiveData<String>) object, fieldId);
			case 6 :
				return onEndTextChanged((MutableLiveData<String>) object, fieldId);
			case 7 :
				return onDurationChanged((MutableLiveData<Double>) object, fieldId);
			case 8 :
				return onPathChanged((MutableLiveData<String>) object, fieldId);
		}
		return false;
	}
	/**
	 * Only a whole-value change (BR._all) marks a bit; returning true reports that the binding is
	 * now dirty. The eight handlers below follow the same pattern for bits 0x2 through 0x100.
	 */
	public final boolean onProgressMaxChanged(MutableLiveData<Integer> ViewModelFrameRate, int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}
	public final boolean onTitleChanged(MutableLiveData<String> ViewModelFrameTimeText, int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
				mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}
	public final boolean onEnabledFlagChanged(MutableLiveData<Boolean> ViewModelGifEnabled, int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
				mDirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}
	public final boolean onSubtitleChanged(MutableLiveData<String> ViewModelGifSizeText, int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
				mDirtyFlags |= 0x8L;
			}
			return true;
		}
		return false;
	}
	public final boolean onProgressChanged(MutableLiveData<Integer> ViewModelFrameIndex, int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
				mDirtyFlags |= 0x10L;
			}
			return true;
		}
		return false;
	}
	public final boolean onStartTextChanged(MutableLiveData<String> ViewModelStartText, int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
				mDirtyFlags |= 0x20L;
			}
			return true;
		}
		return false;
	}
	public final boolean onEndTextChanged(MutableLiveData<String> ViewModelEndText, int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
				mDirtyFlags |= 0x40L;
			}
			return true;
		}
		return false;
	}
	public final boolean onDurationChanged(MutableLiveData<Double> ViewModelSliderDuration, int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
				mDirtyFlags |= 0x80L;
			}
			return true;
		}
		return false;
	}
	public final boolean onPathChanged(MutableLiveData<String> ViewModelClipLengthText, int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
				mDirtyFlags |= 0x100L;
			}
			return true;
		}
		return false;
	}

	@Override
	public void executeBindings() {
		// The snapshot is taken and the field cleared under the lock. A change that arrives
		// mid-pass therefore sets fresh bits for the next pass instead of being lost.
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// Variables are copied to locals so that a setter running concurrently cannot swap them
		// mid-pass.
		com.bratalia.privatedomain.activity.EditVideoToGifActivity.SeekBarListener presenter = this.presenter;
		com.bratalia.privatedomain.activity.EditVideoToGifActivity.RangeSeekBarListener callbacks = this.callbacks;
		com.bratalia.privatedomain.viewmodel.EditVideoToGifViewModel viewModel = this.viewModel;
		androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelFrameRate = null;
		int viewModelFrameRateSafeUnboxViewModelFrameRateGetValue = 0;
		androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFrameTimeText = null;
		java.lang.String viewModelFrameTimeTextGetValue = null;
		androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelGifEnabled = null;
		boolean viewModelGifEnabledSafeUnboxViewModelGifEnabledGetValue = false;
		androidx.lifecycle.MutableLiveData<java.lang.String> viewModelGifSizeText = null;
		java.lang.String viewModelGifSizeTextGetValue = null;
		androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelFrameIndex = null;
		int viewModelFrameIndexSafeUnboxViewModelFrameIndexGetValue = 0;
		androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStartText = null;
		java.lang.String viewModelStartTextGetValue = null;
		androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEndText = null;
		java.lang.String viewModelEndTextGetValue = null;
		androidx.lifecycle.MutableLiveData<java.lang.Double> viewModelClipDuration = null;
		double viewModelSliderDurationSafeUnboxViewModelSliderDurationGetValue = 0;
		boolean viewModelSliderDurationSafeUnboxViewModelSliderDurationGetValueDouble20000 = false;
		boolean viewModelSliderDurationSafeUnboxViewModelSliderDurationGetValueDouble20000Viewmodellabel = false;
		boolean viewModelSliderDurationSafeUnboxViewModelSliderDurationGetValueDouble20000ViewmodellabelNot = false;
		boolean viewModelSliderDurationSafeUnboxViewModelSliderDurationGetValueDouble195020000 = false;
		androidx.lifecycle.MutableLiveData<java.lang.String> viewModelClipLengthText = null;
		java.lang.String viewModelClipLengthTextGetValue = null;

		// 0x31ff covers the nine LiveData bits, the view model and the full refresh. A change that
		// touches only a listener (0x200, 0x400 or 0x800) skips all view-model reads.
		if ((dirtyFlags & 0x31ffL) != 0) {

			// Each block has the same shape: fetch the LiveData from the view model (null when
			// there is none), point the matching observer slot at it, then read its value.
			// safeUnbox turns a null Integer or Boolean into 0 or false.
			if ((dirtyFlags & 0x3001L) != 0) {
				if (viewModel != null) {
					// read viewModel.frameRate
					viewModelFrameRate = viewModel.getFps();
				}
				// With no view model this registers null, so slot 0 stops observing any earlier
				// LiveData.
				updateLiveDataRegistration(0, viewModelFrameRate);

				// read viewModel.frameRate.getValue()
				viewModelFrameRateSafeUnboxViewModelFrameRateGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelFrameRate != null ? viewModelFrameRate.getValue() : null);
			}
			if ((dirtyFlags & 0x3002L) != 0) {
				if (viewModel != null) {
					// read viewModel.frameTimeText
					viewModelFrameTimeText = viewModel.getFrameTimeText();
				}
				updateLiveDataRegistration(1, viewModelFrameTimeText);

				if (viewModelFrameTimeText != null) {
					// read viewModel.frameTimeText.getValue()
					viewModelFrameTimeTextGetValue = viewModelFrameTimeText.getValue();
				}
			}
			if ((dirtyFlags & 0x3004L) != 0) {
				if (viewModel != null) {
					// read viewModel.gifEnabled
					viewModelGifEnabled = viewModel.getGifEnabled();
				}
				updateLiveDataRegistration(2, viewModelGifEnabled);

				// read viewModel.gifEnabled.getValue()
				viewModelGifEnabledSafeUnboxViewModelGifEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelGifEnabled != null ? viewModelGifEnabled.getValue() : null);
			}
			if ((dirtyFlags & 0x3008L) != 0) {
				if (viewModel != null) {
					// read viewModel.gifSizeText
					viewModelGifSizeText = viewModel.getGifSizeText();
				}
				updateLiveDataRegistration(3, viewModelGifSizeText);

				if (viewModelGifSizeText != null) {
					// read viewModel.gifSizeText.getValue()
					viewModelGifSizeTextGetValue = viewModelGifSizeText.getValue();
				}
			}
			if ((dirtyFlags & 0x3010L) != 0) {
				if (viewModel != null) {
					// read viewModel.frameIndex
					viewModelFrameIndex = viewModel.getFrameIndex();
				}
				updateLiveDataRegistration(4, viewModelFrameIndex);

				// read viewModel.frameIndex.getValue()
				viewModelFrameIndexSafeUnboxViewModelFrameIndexGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelFrameIndex != null ? viewModelFrameIndex.getValue() : null);
			}
			if ((dirtyFlags & 0x3020L) != 0) {
				if (viewModel != null) {
					// read viewModel.startText
					viewModelStartText = viewModel.getStartText();
				}
				updateLiveDataRegistration(5, viewModelStartText);

				if (viewModelStartText != null) {
					// read viewModel.startText.getValue()
					viewModelStartTextGetValue = viewModelStartText.getValue();
				}
			}
			if ((dirtyFlags & 0x3040L) != 0) {
				if (viewModel != null) {
					// read viewModel.endText
					viewModelEndText = viewModel.getEndText();
				}
				updateLiveDataRegistration(6, viewModelEndText);

				if (viewModelEndText != null) {
					// read viewModel.endText.getValue()
					viewModelEndTextGetValue = viewModelEndText.getValue();
				}
			}
			if ((dirtyFlags & 0x3080L) != 0) {
				if (viewModel != null) {
					// read viewModel.clipDuration
					viewModelClipDuration = viewModel.getClipDuration();
				}
				// A null clip duration unboxes to 0.0. That value counts as at most 20000 but not
				// at least 20000, and it fails the 1950 floor.
				updateLiveDataRegistration(7, viewModelClipDuration);

				// read viewModel.clipDuration.getValue()
				viewModelSliderDurationSafeUnboxViewModelSliderDurationGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelClipDuration != null ? viewModelClipDuration.getValue() : null);

				// read !(viewModel.clipDuration.getValue() > 20000)
				viewModelSliderDurationSafeUnboxViewModelSliderDurationGetValueDouble20000 = !((viewModelSliderDurationSafeUnboxViewModelSliderDurationGetValue) > (20000.0));
				// read viewModel.clipDuration.getValue() >= 20000
				viewModelSliderDurationSafeUnboxViewModelSliderDurationGetValueDouble20000Viewmodellabel = (viewModelSliderDurationSafeUnboxViewModelSliderDurationGetValue) >= (20000.0);
				// read !(viewModel.clipDuration.getValue() >= 20000)
				viewModelSliderDurationSafeUnboxViewModelSliderDurationGetValueDouble20000ViewmodellabelNot = !viewModelSliderDurationSafeUnboxViewModelSliderDurationGetValueDouble20000Viewmodellabel;
				// Records which side of the 20000 test was taken, in the local bits 0x8000 (not
				// above 20000) and 0x4000 (above). These bits are set only on the local copy and
				// never reach mDirtyFlags. For d = 25000, bit 0x4000 is set.
				if((dirtyFlags & 0x3080L) != 0) {
					if(viewModelSliderDurationSafeUnboxViewModelSliderDurationGetValueDouble20000) {
							dirtyFlags |= 0x8000L;
					}
					else {
							dirtyFlags |= 0x4000L;
					}
				}
			}
			if ((dirtyFlags & 0x3100L) != 0) {
				if (viewModel != null) {
					// read viewModel.clipLengthText
					viewModelClipLengthText = viewModel.getClipLengthText();
				}
				updateLiveDataRegistration(8, viewModelClipLengthText);

				if (viewModelClipLengthText != null) {
					// read viewModel.clipLengthText.getValue()
					viewModelClipLengthTextGetValue = viewModelClipLengthText.getValue();
				}
			}
		}
		// saving is allowed only while the clip duration lies in (1950, 20000]
		if ((dirtyFlags & 0x3080L) != 0) {
			// Worked cases: d = 5000 sets 0x8000 and passes 5000 > 1950, giving true. d = 1000
			// gives false. d = 25000 takes the false branch.
			viewModelSliderDurationSafeUnboxViewModelSliderDurationGetValueDouble195020000 = viewModelSliderDurationSafeUnboxViewModelSliderDurationGetValueDouble20000
					? ((dirtyFlags & 0x8000L) != 0 && viewModelSliderDurationSafeUnboxViewModelSliderDurationGetValue > 1950.0)
					: false;
		}
		// Listeners are attached only on a full refresh, since the two ViewClickHelper instances
		// never change.
		if ((dirtyFlags & 0x2000L) != 0) {
			this.playButton.setOnClickListener(this.secondClickListener);
			this.saveText.setOnClickListener(this.firstClickListener);
		}
		if ((dirtyFlags & 0x3004L) != 0) {
			// playButton's selected state follows gifEnabled; a null value reads as false.
			com.dalnolin.mediakit.binding.ViewBindingAdapters.setSelected(this.playButton, viewModelGifEnabledSafeUnboxViewModelGifEnabledGetValue);
		}
		if ((dirtyFlags & 0x2800L) != 0) {
			this.rangeSeekBar.setOnRangeSeekBarChangeListener(callbacks);
		}
		// At d = 20000 exactly, saving is enabled, clipLengthText is selected (since d >= 20000)
		// and setInvisible receives false. At d = 19999 the last two values flip.
		if ((dirtyFlags & 0x3080L) != 0) {
			this.saveText.setEnabled(viewModelSliderDurationSafeUnboxViewModelSliderDurationGetValueDouble195020000);
			com.dalnolin.mediakit.binding.ViewBindingAdapters.setSelected(this.clipLengthText, viewModelSliderDurationSafeUnboxViewModelSliderDurationGetValueDouble20000Viewmodellabel);
			com.dalnolin.mediakit.binding.ViewBindingAdapters.setInvisible(this.labelView, viewModelSliderDurationSafeUnboxViewModelSliderDurationGetValueDouble20000ViewmodellabelNot);
		}
		if ((dirtyFlags & 0x3100L) != 0) {
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.clipLengthText, viewModelClipLengthTextGetValue);
		}
		if ((dirtyFlags & 0x3020L) != 0) {
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.startTimeText, viewModelStartTextGetValue);
		}
		if ((dirtyFlags & 0x3040L) != 0) {
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.endTimeText, viewModelEndTextGetValue);
		}
		if ((dirtyFlags & 0x3001L) != 0) {
			// The max is set before the progress below, so a new frame index is clamped against
			// the updated range when both change in one pass.
			this.frameSeekBar.setMax(viewModelFrameRateSafeUnboxViewModelFrameRateGetValue);
		}
		if ((dirtyFlags & 0x3010L) != 0) {
			androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.frameSeekBar, viewModelFrameIndexSafeUnboxViewModelFrameIndexGetValue);
		}
		if ((dirtyFlags & 0x2200L) != 0) {
			// Reapplied whenever the presenter changes, including when it changes to null.
			this.frameSeekBar.setOnSeekBarChangeListener(presenter);
		}
		if ((dirtyFlags & 0x3008L) != 0) {
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.gifSizeText, viewModelGifSizeTextGetValue);
		}
		if ((dirtyFlags & 0x3002L) != 0) {
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.frameTimeText, viewModelFrameTimeTextGetValue);
		}
	}
	/**
	 * Click id 1 (saveText): reads clickHandler at click time and does nothing while it is null.
	 */
	public final void _internalCallbackOnClick1(int sourceId , android.view.View callbackArg_0) {
		// localize variables for thread safety
		com.bratalia.privatedomain.activity.EditVideoToGifActivity.ClickProxy clickHandler = this.clickHandler;
		// clickHandler != null
		boolean clickHandlerJavaLangObjectNull = false;

		clickHandlerJavaLangObjectNull = (clickHandler) != (null);
		if (clickHandlerJavaLangObjectNull) {
			clickHandler.onSaveClick(callbackArg_0);
		}
	}
	/**
	 * Click id 2 (playButton): applies the same null check, then forwards to onPlayClick.
	 */
	public final void _internalCallbackOnClick2(int sourceId , android.view.View callbackArg_0) {
		// localize variables for thread safety
		com.bratalia.privatedomain.activity.EditVideoToGifActivity.ClickProxy clickHandler = this.clickHandler;
		// clickHandler != null
		boolean clickHandlerJavaLangObjectNull = false;

		clickHandlerJavaLangObjectNull = (clickHandler) != (null);
		if (clickHandlerJavaLangObjectNull) {
			clickHandler.onPlayClick(callbackArg_0);
		}
	}
	@Override
	public final void onClick(int sourceId , android.view.View callbackArg_0) {
		// Ids other than 1 and 2 are ignored.
		switch(sourceId) {
			case 1: {
				_internalCallbackOnClick1(sourceId, callbackArg_0);
				break;
			}
			case 2: {
				_internalCallbackOnClick2(sourceId, callbackArg_0);
				break;
			}
		}
	}
}
