/*
 * Gives each data-binding variable a small int id that bindings compare in setVariable and pass to
 * notifyPropertyChanged, and NAMES turns an id back into its name. Each constant equals its own
 * index in NAMES, so the constants and the array must change together.
 */
package com.bratalia.privatedomain;

public class BR {
  /**
   * Id 0 means every property of an observable changed; ActivityEditVideoBindingImpl's
   * onFieldChange reacts to this id alone.
   */
  public static final int _all = 0;

  public static final int actions = 1;

  public static final int adapterListener = 2;

  public static final int callback = 3;

  public static final int callbacks = 4;

  public static final int clickHandler = 5;

  public static final int data = 6;

  public static final int editMode = 7;

  public static final int eventHandler = 8;

  public static final int handler = 9;

  public static final int imgInfo = 10;

  public static final int listener = 11;

  public static final int navigationItemSelectedListener = 12;

  public static final int pageChangeListener = 13;

  public static final int presenter = 14;

  public static final int progressListener = 15;

  public static final int seekListener = 16;

  public static final int videoInfo = 17;

  public static final int viewModel = 18;

  static final String[] NAMES = {"_all", "actions", "adapterListener", "callback", "callbacks",
      "clickHandler", "data", "editMode", "eventHandler", "handler", "imgInfo", "listener",
      "navigationItemSelectedListener", "pageChangeListener", "presenter", "progressListener",
      "seekListener", "videoInfo", "viewModel"};
}
