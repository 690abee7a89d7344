/*
 * Keeps the views of the video compress screen in step with an EditVideoCompressViewModel and four
 * listener objects. One long bitmask, mDirtyFlags, records what has changed. Setters and LiveData
 * change callbacks set bits under a lock and request a rebind; executeBindings later takes and
 * clears the mask and updates only the views whose bits are set. Ten LiveData values from the view
 * model feed text views and seek bars, and three seek bar listeners are attached directly. Clicks
 * on the play icon and the submit view reach onClick through helpers created with ids 2 and 1, and
 * onClick passes them to the click handler.
 */
package com.bratalia.privatedomain.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bratalia.privatedomain.R;

/**
 * Also acts as the click listener for its own click helpers, so each click comes back here with
 * the id the helper was built with.
 */
public class ActivityEditVideoCompressBindingImpl extends ActivityEditVideoCompressBinding  implements com.dalnolin.mediakit.callback.ViewClickHelper.ViewClickListener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views listed here are located by their id and land in array slots 12 to 16. Slots 0 to
        // 11 come from views found by their binding tags, and some of those are passed to the base
        // class and some are kept as mboundView fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 12);
        sViewsWithIds.put(R.id.clipImgContainer, 13);
        sViewsWithIds.put(R.id.seekBarContainer, 14);
        sViewsWithIds.put(R.id.preFrameView, 15);
        sViewsWithIds.put(R.id.llSeekParent, 16);
    }
    /**
     * Bit layout: 0x1 to 0x200 mark LiveData slots 0 to 9, 0x400 the presenter, 0x800 the view
     * model, 0x1000 the seek listener, 0x2000 the progress listener, 0x4000 the click handler and
     * 0x8000 a full invalidate. The starting value of -1 sets every bit, but the constructor's
     * invalidateAll overwrites it with 0x8000 before any bind runs.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.TextView mboundView11;
    @NonNull
    public final android.widget.TextView mboundView6;
    @NonNull
    public final android.widget.TextView mboundView7;
    @NonNull
    public final android.widget.TextView mboundView9;
    /**
     * Click listener for the play icon, built with id 2. mCallback2 is the one for the submit
     * view, built with id 1.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback3;
    @Nullable
    public final android.view.View.OnClickListener mCallback2;

    public ActivityEditVideoCompressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 17 slots so indices 0 to 16 exist, covering both the tagged views and the five
        // views located by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    public ActivityEditVideoCompressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 is the number of observable local fields, matching LiveData slots 0 to 9 used
        // with updateLiveDataRegistration. The remaining arguments are views taken from their
        // fixed slots in the bindings array.
        super(bindingComponent, root, 10
            , (android.widget.SeekBar) bindings[10]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ImageView) bindings[2]
            , (com.dalnolin.mediakit.render.gl.GlMergeVideoView) bindings[15]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.SeekBar) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.SeekBar) bindings[8]
            );
        // Clears the tag each bound view carried for mapBindings to find it, so the view's tag is
        // left empty for other uses.
        this.audioVolume.setTag(null);
        this.clipPlayIcon.setTag(null);
        this.clipSubmit.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.progressBar.setTag(null);
        this.progressLabel.setTag(null);
        this.sizeLabel.setTag(null);
        this.volumeLabel.setTag(null);
        // Marks the root view with this binding so the binding can be looked up from the root
        // later.
        setRootTag(root);
        // The helpers are created after every view is assigned. onClick switches on these ids, so
        // 2 must stay with the play icon and 1 with the submit view, as wired under the 0x8000 bit
        // in executeBindings.
        mCallback3 = new com.dalnolin.mediakit.callback.ViewClickHelper(this, 2);
        mCallback2 = new com.dalnolin.mediakit.callback.ViewClickHelper(this, 1);
        // Schedules the first pass, which binds every view and both click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which drops any pending bits. That is harmless because
                // 0x8000 is part of every mask tested in executeBindings, so this bit alone makes
                // every view update.
                mDirtyFlags = 0x8000L;
        }
        // Only schedules a pass; the views change later, when executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a change that executeBindings has not yet applied.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches by the caller's integer variable id. An unknown id changes nothing and
        // returns false, so the caller can tell the variable does not belong to this layout.
        if (14 == variableId) {
            setPresenter((com.bratalia.privatedomain.activity.EditVideoCompressActivity.QualitySeekListener) variable);
        }
        else if (7 == variableId) {
            setViewModel((com.bratalia.privatedomain.viewmodel.EditVideoCompressViewModel) variable);
        }
        else if (8 == variableId) {
            setSeekListener((com.bratalia.privatedomain.activity.EditVideoCompressActivity.VolumeSeekListener) variable);
        }
        else if (4 == variableId) {
            setProgressListener((com.bratalia.privatedomain.activity.EditVideoCompressActivity.ScrubSeekListener) variable);
        }
        else if (17 == variableId) {
            setCallbacks((com.bratalia.privatedomain.activity.EditVideoCompressActivity.ClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable com.bratalia.privatedomain.activity.EditVideoCompressActivity.QualitySeekListener Presenter) {
        // The field is written before its bit is set, so the pass that the bit triggers reads the
        // new presenter.
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        // Reports the change under the same id that setVariable uses for this variable, 14.
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.bratalia.privatedomain.viewmodel.EditVideoCompressViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setSeekListener(@Nullable com.bratalia.privatedomain.activity.EditVideoCompressActivity.VolumeSeekListener SeekListener) {
        this.mSeekListener = SeekListener;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setProgressListener(@Nullable com.bratalia.privatedomain.activity.EditVideoCompressActivity.ScrubSeekListener ProgressListener) {
        this.mProgressListener = ProgressListener;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setCallbacks(@Nullable com.bratalia.privatedomain.activity.EditVideoCompressActivity.ClickHandler Callbacks) {
        // Stored in mClickHandler. No step in executeBindings tests 0x4000, because onClick reads
        // this field at each click, so a new handler takes effect without rebinding.
        this.mClickHandler = Callbacks;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the slot number given to updateLiveDataRegistration in
        // executeBindings. Each case casts the object to the LiveData type registered in that
        // slot. An id outside 0 to 9 returns false and marks nothing dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMax((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCompressing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelProgress((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelProgressMax((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeViewModelValueText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelSizeLabel((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelDurationLabel((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelTitleText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModelSubtitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelMax(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelMax, int fieldId) {
        // Field id 0 is the change notice for the whole LiveData value. Returning true tells the
        // base class a rebind is needed, and any other field id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelCompressing(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCompressing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelProgress(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelProgressMax(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelProgressMax, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelValueText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelValueText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelSizeLabel(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSizeLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelDurationLabel(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDurationLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelTitleText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelSubtitle(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared in one locked step. A change that arrives while views
            // are being updated then sets fresh bits for the next pass instead of being wiped by
            // this one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once into a local, so the whole pass uses one consistent set of
        // objects.
        com.bratalia.privatedomain.activity.EditVideoCompressActivity.QualitySeekListener presenter = mPresenter;
        com.bratalia.privatedomain.viewmodel.EditVideoCompressViewModel viewModel = mViewModel;
        java.lang.String viewModelTitleText = null;
        com.bratalia.privatedomain.activity.EditVideoCompressActivity.VolumeSeekListener seekListener = mSeekListener;
        com.bratalia.privatedomain.activity.EditVideoCompressActivity.ScrubSeekListener progressListener = mProgressListener;
        java.lang.String viewModelValueText = null;
        java.lang.String viewModelSubtitle = null;
        java.lang.Integer viewModelProgressMaxGetValue = null;
        java.lang.Boolean viewModelCompressing = null;
        java.lang.String viewModelName = null;
        java.lang.Integer viewModelMaxGetValue = null;
        java.lang.Integer viewModelProgressGetValue = null;
        java.lang.String viewModelSizeLabelGetValue = null;
        java.lang.String viewModelDurationLabelMString = null;
        java.lang.String viewModelSizeLabelGetResourcesGetString2131886123ViewModelSizeLabel = null;
        java.lang.String viewModelDurationLabelGetResourcesGetString2131886122ViewModelDurationLabelMString = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelMax1 = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelMaxGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelCompressing1 = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSizeLabel = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelName1 = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelCompressingGetValue = false;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelProgressMaxGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelProgressMax1 = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelProgressGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDurationLabel1 = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTitleText1 = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSubtitle1 = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelValueText1 = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelProgress1 = null;

        // 0x8bff covers the full invalidate, the view model bit and the ten LiveData bits, so a
        // change to a listener alone skips all the view model reads. For example, if only the
        // quality level LiveData fires, onChangeViewModelProgress sets 0x8, and only the 0x8808
        // branch below matches, so volumeLabel's progress is the one view updated.
        if ((dirtyFlags & 0x8bffL) != 0) {


            if ((dirtyFlags & 0x8801L) != 0) {

                    if (viewModel != null) {
                        // getCompressPercent is read into viewModelMax1, and its value becomes the
                        // maximum of audioVolume.
                        viewModelMax1 = viewModel.getCompressPercent();
                    }
                    // Points slot 0 at the current LiveData, or at null when there is no view
                    // model. Later changes to it then arrive in onFieldChange with local id 0.
                    updateLiveDataRegistration(0, viewModelMax1);


                    if (viewModelMax1 != null) {
                        viewModelMaxGetValue = viewModelMax1.getValue();
                    }


                    // safeUnbox turns a null value into 0, so an unset LiveData gives audioVolume
                    // a maximum of 0.
                    androidxDatabindingViewDataBindingSafeUnboxViewModelMaxGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMaxGetValue);
            }
            if ((dirtyFlags & 0x8802L) != 0) {

                    if (viewModel != null) {
                        viewModelName1 = viewModel.getSizeText();
                    }
                    updateLiveDataRegistration(1, viewModelName1);


                    if (viewModelName1 != null) {
                        viewModelName = viewModelName1.getValue();
                    }
            }
            if ((dirtyFlags & 0x8804L) != 0) {

                    if (viewModel != null) {
                        viewModelCompressing1 = viewModel.getCompressEnabled();
                    }
                    updateLiveDataRegistration(2, viewModelCompressing1);


                    if (viewModelCompressing1 != null) {
                        viewModelCompressing = viewModelCompressing1.getValue();
                    }


                    // A null compress-enabled value becomes false before it reaches the play image
                    // adapter.
                    androidxDatabindingViewDataBindingSafeUnboxViewModelCompressingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCompressing);
            }
            if ((dirtyFlags & 0x8808L) != 0) {

                    if (viewModel != null) {
                        viewModelProgress1 = viewModel.getQualityLevel();
                    }
                    updateLiveDataRegistration(3, viewModelProgress1);


                    if (viewModelProgress1 != null) {
                        viewModelProgressGetValue = viewModelProgress1.getValue();
                    }


                    androidxDatabindingViewDataBindingSafeUnboxViewModelProgressGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgressGetValue);
            }
            if ((dirtyFlags & 0x8810L) != 0) {

                    if (viewModel != null) {
                        viewModelProgressMax1 = viewModel.getProgressPercent();
                    }
                    updateLiveDataRegistration(4, viewModelProgressMax1);


                    if (viewModelProgressMax1 != null) {
                        viewModelProgressMaxGetValue = viewModelProgressMax1.getValue();
                    }


                    androidxDatabindingViewDataBindingSafeUnboxViewModelProgressMaxGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgressMaxGetValue);
            }
            if ((dirtyFlags & 0x8820L) != 0) {

                    if (viewModel != null) {
                        viewModelValueText1 = viewModel.getResolutionLabel();
                    }
                    updateLiveDataRegistration(5, viewModelValueText1);


                    if (viewModelValueText1 != null) {
                        viewModelValueText = viewModelValueText1.getValue();
                    }
            }
            if ((dirtyFlags & 0x8840L) != 0) {

                    if (viewModel != null) {
                        viewModelSizeLabel = viewModel.getFileSizeData();
                    }
                    updateLiveDataRegistration(6, viewModelSizeLabel);


                    if (viewModelSizeLabel != null) {
                        viewModelSizeLabelGetValue = viewModelSizeLabel.getValue();
                    }


                    // label prefix from resources followed by the current value
                    viewModelSizeLabelGetResourcesGetString2131886123ViewModelSizeLabel = this.mboundView6.getResources().getString(2131886123) + viewModelSizeLabelGetValue;
            }
            if ((dirtyFlags & 0x8880L) != 0) {

                    if (viewModel != null) {
                        viewModelDurationLabel1 = viewModel.getDurationTextData();
                    }
                    updateLiveDataRegistration(7, viewModelDurationLabel1);


                    if (viewModelDurationLabel1 != null) {
                        viewModelDurationLabelMString = viewModelDurationLabel1.getValue();
                    }


                    // Same pattern as the size text: a resource prefix followed by the duration.
                    // Java string concatenation turns a null duration into the text null.
                    viewModelDurationLabelGetResourcesGetString2131886122ViewModelDurationLabelMString = this.mboundView7.getResources().getString(2131886122) + viewModelDurationLabelMString;
            }
            if ((dirtyFlags & 0x8900L) != 0) {

                    if (viewModel != null) {
                        // getStartTimeText feeds progressLabel, and getBitrateText below feeds
                        // mboundView11.
                        viewModelTitleText1 = viewModel.getStartTimeText();
                    }
                    updateLiveDataRegistration(8, viewModelTitleText1);


                    if (viewModelTitleText1 != null) {
                        viewModelTitleText = viewModelTitleText1.getValue();
                    }
            }
            if ((dirtyFlags & 0x8a00L) != 0) {

                    if (viewModel != null) {
                        viewModelSubtitle1 = viewModel.getBitrateText();
                    }
                    updateLiveDataRegistration(9, viewModelSubtitle1);


                    if (viewModelSubtitle1 != null) {
                        viewModelSubtitle = viewModelSubtitle1.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0x8801L) != 0) {

            // Applied under the same mask that computed the value, so the local always holds a
            // freshly read number here.
            this.audioVolume.setMax(androidxDatabindingViewDataBindingSafeUnboxViewModelMaxGetValue);
        }
        // 0x9000 is the full invalidate or a new seek listener. A null listener passed here
        // detaches the previous one.
        if ((dirtyFlags & 0x9000L) != 0) {

            this.audioVolume.setOnSeekBarChangeListener(seekListener);
        }
        // Only a full invalidate rebinds the click helpers, because they are fixed objects created
        // once in the constructor.
        if ((dirtyFlags & 0x8000L) != 0) {

            this.clipPlayIcon.setOnClickListener(mCallback3);
            this.clipSubmit.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x8804L) != 0) {

            // Passes the compress-enabled boolean to the play icon's adapter whenever that
            // LiveData or the view model changes.
            com.dalnolin.mediakit.binding.ViewBindingAdapters.setPlayImage(this.clipPlayIcon, androidxDatabindingViewDataBindingSafeUnboxViewModelCompressingGetValue);
        }
        if ((dirtyFlags & 0x8a00L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, viewModelSubtitle);
        }
        if ((dirtyFlags & 0x8840L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelSizeLabelGetResourcesGetString2131886123ViewModelSizeLabel);
        }
        if ((dirtyFlags & 0x8880L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, viewModelDurationLabelGetResourcesGetString2131886122ViewModelDurationLabelMString);
        }
        if ((dirtyFlags & 0x8820L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, viewModelValueText);
        }
        if ((dirtyFlags & 0x8810L) != 0) {

            // getProgressPercent drives progressBar's position through SeekBarBindingAdapter.
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.progressBar, androidxDatabindingViewDataBindingSafeUnboxViewModelProgressMaxGetValue);
        }
        if ((dirtyFlags & 0xa000L) != 0) {

            // 0xa000 is the full invalidate or a new progress listener.
            this.progressBar.setOnSeekBarChangeListener(progressListener);
        }
        if ((dirtyFlags & 0x8900L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.progressLabel, viewModelTitleText);
        }
        if ((dirtyFlags & 0x8802L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sizeLabel, viewModelName);
        }
        if ((dirtyFlags & 0x8808L) != 0) {

            // volumeLabel is a SeekBar, and its position comes from getQualityLevel.
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.volumeLabel, androidxDatabindingViewDataBindingSafeUnboxViewModelProgressGetValue);
        }
        if ((dirtyFlags & 0x8400L) != 0) {

            // 0x8400 is the full invalidate or a new presenter, which becomes volumeLabel's change
            // listener.
            this.volumeLabel.setOnSeekBarChangeListener(presenter);
        }
    }

    @Override
    public final void onClick(int viewId, android.view.View v) {
        switch(viewId) {
            case 2: {
                com.bratalia.privatedomain.activity.EditVideoCompressActivity.ClickHandler clickHandler = mClickHandler;
                if (clickHandler != null) {
                    clickHandler.onPlayPauseClick(v);
                }
                break;
            }
            case 1: {
                com.bratalia.privatedomain.activity.EditVideoCompressActivity.ClickHandler clickHandler = mClickHandler;
                if (clickHandler != null) {
                    clickHandler.onSaveClick(v);
                }
                break;
            }
        }
    }
}
