/*
 * Abstract binding that exposes four views of its layout (title, bottom navigation, toolbar and
 * view pager) and three bindable variables: data, navigationItemSelectedListener and
 * pageChangeListener. A concrete subclass implements the setters, and the getters return the
 * stored fields.
 */
package com.bratalia.privatedomain.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.bratalia.privatedomain.viewmodel.MainViewModel;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final TextView mainTitle;

  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final Toolbar mainToolbar;

  @NonNull
  public final ViewPager viewPager;

  /**
   * getData returns whatever was last stored here, which is null until a value is set.
   */
  @Bindable
  protected MainViewModel mData;

  /**
   * Holds the navigationItemSelectedListener variable; getNavigationItemSelectedListener reads it.
   */
  @Bindable
  protected BottomNavigationView.OnNavigationItemSelectedListener mNavigationItemSelectedListener;

  @Bindable
  protected ViewPager.OnPageChangeListener mPageChangeListener;

  /**
   * The constructor is protected, so instances come from a concrete subclass that passes in the
   * views it mapped from the layout.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView mainTitle, BottomNavigationView navigation, Toolbar mainToolbar, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainTitle = mainTitle;
    this.navigation = navigation;
    this.mainToolbar = mainToolbar;
    this.viewPager = viewPager;
  }

  /**
   * Implementations are expected to store the value in mData so that getData sees it.
   */
  public abstract void setData(@Nullable MainViewModel data);

  @Nullable
  public MainViewModel getData() {
    return mData;
  }

  public abstract void setNavigationItemSelectedListener(
      @Nullable BottomNavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener);

  @Nullable
  public BottomNavigationView.OnNavigationItemSelectedListener getNavigationItemSelectedListener() {
    return mNavigationItemSelectedListener;
  }

  public abstract void setPageChangeListener(@Nullable ViewPager.OnPageChangeListener pageChangeListener);

  @Nullable
  public ViewPager.OnPageChangeListener getPageChangeListener() {
    return mPageChangeListener;
  }
}
