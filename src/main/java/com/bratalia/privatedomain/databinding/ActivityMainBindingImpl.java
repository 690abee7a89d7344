/*
 * Binds a MainViewModel's four live-data values and two listeners onto the main screen's title
 * text, bottom navigation and view pager. Each setter and each observed live-data change sets one
 * bit in mDirtyFlags and asks for a rebind. executeBindings then copies and clears those bits
 * under the object's lock. It re-reads and re-observes only the live data whose bits are set, and
 * pushes the fresh values into the views. Bits 0–3 are the live-data fields, 4 the view model, 5
 * and 6 the two listeners, and 7 a full refresh.
 */
package com.bratalia.privatedomain.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import com.bratalia.privatedomain.BR;
import com.bratalia.privatedomain.R;
import com.bratalia.privatedomain.base.EventLiveData;
import com.bratalia.privatedomain.viewmodel.MainViewModel;
import com.dalnolin.mediakit.binding.ViewBindingAdapters;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

public class ActivityMainBindingImpl extends ActivityMainBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The toolbar has no binding expression, so only this id-to-slot entry lets mapBindings place
    // it at index 4 of the bindings array.
    sViewsWithIds.put(R.id.main_toolbar, 4);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;
  // variables
  // values
  // listeners
  // Inverse Binding Event Handlers

  public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: root 0, title 1, pager 2, navigation 3, toolbar 4; the private constructor casts
    // each slot by this layout.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Four local fields, one per observed live-data value, matching registration ids 0–3 used in
    // executeBindings.
    super(bindingComponent, root, 4
        , (TextView) bindings[1]
        , (BottomNavigationView) bindings[3]
        , (Toolbar) bindings[4]
        , (ViewPager) bindings[2]
        );
    // Tags are reset to null once mapBindings has located the views.
    this.mainTitle.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.navigation.setTag(null);
    this.viewPager.setTag(null);
    setRootTag(root);
    // listeners
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Flag 7 (0x80) is part of every mask tested in executeBindings, so this single bit forces
      // every read and every view update on the next pass.
      mDirtyFlags = 0x80L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit, including one raised by a live-data change, counts as pending work.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Variables are matched by BR id; an unknown id returns false so the caller can tell the
    // variable does not belong to this layout.
    if (BR.data == variableId) {
      setData((MainViewModel) variable);
    }
    else if (BR.navigationItemSelectedListener == variableId) {
      setNavigationItemSelectedListener((BottomNavigationView.OnNavigationItemSelectedListener) variable);
    }
    else if (BR.pageChangeListener == variableId) {
      setPageChangeListener((ViewPager.OnPageChangeListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setData(@Nullable MainViewModel Data) {
    this.mData = Data;
    synchronized(this) {
      // Flag 4 is in masks 0x91, 0x92, 0x94 and 0x98, so a new view model makes all four live-data
      // fields be fetched and re-observed. It is not in 0xa0 or 0xc0, so the listeners are left
      // alone.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.data);
    super.requestRebind();
  }
  public void setNavigationItemSelectedListener(@Nullable BottomNavigationView.OnNavigationItemSelectedListener NavigationItemSelectedListener) {
    this.mNavigationItemSelectedListener = NavigationItemSelectedListener;
    synchronized(this) {
      // Flag 5 is tested only by mask 0xa0, so a new listener touches the navigation view and
      // nothing else.
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(BR.navigationItemSelectedListener);
    super.requestRebind();
  }
  public void setPageChangeListener(@Nullable ViewPager.OnPageChangeListener PageChangeListener) {
    this.mPageChangeListener = PageChangeListener;
    synchronized(this) {
      // Flag 6 is tested only by mask 0xc0, which re-installs the pager listener alone.
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(BR.pageChangeListener);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The registration id doubles as the flag bit. For example, pageIndexData is registered as id
    // 1, so a change sets 1L << 1 = 0x2, which mask 0x92 then picks up. Only changes reported as
    // BR._all are accepted.
    if (localFieldId >= 0 && localFieldId < 4 && fieldId == BR._all) {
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
      // The flags are copied and cleared inside one lock, so a change made during the pass sets
      // fresh bits and schedules another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Fields are read once into locals so every step of this pass sees the same objects even if a
    // setter runs meanwhile.
    MainViewModel data = mData;
    BottomNavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener = mNavigationItemSelectedListener;
    ViewPager.OnPageChangeListener pageChangeListener = mPageChangeListener;
    EventLiveData<String> dataTitleData = null;
    String dataTitleDataGetValue = null;
    EventLiveData<Integer> dataPageIndexData = null;
    Integer dataPageIndexDataGetValue = null;
    EventLiveData<Integer> dataIconResData = null;
    Integer dataIconResDataGetValue = null;
    MutableLiveData<ArrayList<Fragment>> dataFragmentsData = null;
    ArrayList<Fragment> dataFragmentsDataGetValue = null;

    // 0x9f covers flags 0–4 and 7, meaning any live-data value or the view model itself changed.
    if ((dirtyFlags & 0x9fL) != 0) {
      if ((dirtyFlags & 0x91L) != 0) {
        if (data != null) {
          // read data.titleData
          dataTitleData = data.getTitleData();
        }
        // The registration is refreshed even when the live data is null, so a replaced or cleared
        // view model stops feeding changes into slot 0.
        updateLiveDataRegistration(0, dataTitleData);
        if (dataTitleData != null) {
          dataTitleDataGetValue = dataTitleData.getValue();
        }
      }
      if ((dirtyFlags & 0x92L) != 0) {
        if (data != null) {
          // read data.pageIndexData
          dataPageIndexData = data.getPageIndexData();
        }
        updateLiveDataRegistration(1, dataPageIndexData);
        if (dataPageIndexData != null) {
          dataPageIndexDataGetValue = dataPageIndexData.getValue();
        }
      }
      if ((dirtyFlags & 0x94L) != 0) {
        if (data != null) {
          // read data.iconResData
          dataIconResData = data.getIconResData();
        }
        updateLiveDataRegistration(2, dataIconResData);
        if (dataIconResData != null) {
          dataIconResDataGetValue = dataIconResData.getValue();
        }
      }
      if ((dirtyFlags & 0x98L) != 0) {
        if (data != null) {
          // read data.fragmentsData
          dataFragmentsData = data.getFragmentsData();
        }
        updateLiveDataRegistration(3, dataFragmentsData);
        if (dataFragmentsData != null) {
          dataFragmentsDataGetValue = dataFragmentsData.getValue();
        }
      }
    }
    // batch finished
    if ((dirtyFlags & 0x91L) != 0) {
      // Runs with a null string when there is no view model or no value yet.
      TextViewBindingAdapter.setText(this.mainTitle, dataTitleDataGetValue);
    }
    if ((dirtyFlags & 0xa0L) != 0) {
      // 0xa0 is flag 5 or a full refresh.
      this.navigation.setOnNavigationItemSelectedListener(navigationItemSelectedListener);
    }
    if ((dirtyFlags & 0x94L) != 0 && dataIconResDataGetValue != null) {
      // The null check keeps safeUnbox from turning an absent value into 0, which would select
      // item id 0.
      this.navigation.setSelectedItemId(ViewDataBinding.safeUnbox(dataIconResDataGetValue));
    }
    if ((dirtyFlags & 0x98L) != 0) {
      // The pager adapter is set up from the fragment list before the listener and index below, so
      // setCurrentItem works on the new pages.
      ViewBindingAdapters.setupFragmentPager(this.viewPager, dataFragmentsDataGetValue);
    }
    if ((dirtyFlags & 0xc0L) != 0) {
      // The listener is installed before setCurrentItem on the next lines, so a page change driven
      // by pageIndexData reaches it.
      this.viewPager.setOnPageChangeListener(pageChangeListener);
    }
    if ((dirtyFlags & 0x92L) != 0 && dataPageIndexDataGetValue != null) {
      // As with the icon, an absent index leaves the current page unchanged instead of jumping to
      // page 0.
      this.viewPager.setCurrentItem(ViewDataBinding.safeUnbox(dataPageIndexDataGetValue));
    }
  }
  // Listener Stub Implementations
  // callback impls
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): data.titleData
      flag 1 (0x2L): data.pageIndexData
      flag 2 (0x4L): data.iconResData
      flag 3 (0x8L): data.fragmentsData
      flag 4 (0x10L): data
      flag 5 (0x20L): navigationItemSelectedListener
      flag 6 (0x40L): pageChangeListener
      flag 7 (0x80L): null
  flag mapping end*/
  //end
}
