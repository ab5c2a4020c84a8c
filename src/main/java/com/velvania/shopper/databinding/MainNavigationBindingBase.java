/*
 * Holds the main screen's views as final fields supplied by a subclass, plus one bindable
 * ProgressViewModel. The model is stored through the abstract setViewModel, which setVariable
 * calls when the id is BR.viewModel. getViewModel returns the stored field, which is null until
 * something assigns it.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velvania.shopper.BR;

/**
 * Views of activity_main: the tab content frame, the overlay fragment frame, the bottom navigation, the loading and empty states.
 */
public abstract class MainNavigationBindingBase extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.bottomnavigation.BottomNavigationView bottomNavigationView;

  @NonNull
  public final android.widget.FrameLayout fragment;

  @NonNull
  public final android.widget.FrameLayout fragmentInMain;

  @NonNull
  public final android.widget.RelativeLayout contentLayout;

  @NonNull
  public final android.widget.TextView licenseTxt;

  @NonNull
  public final android.widget.RelativeLayout emptyStateLayout;

  @NonNull
  public final android.widget.ImageView loadingImage;

  /**
   * Protected so that a subclass's setViewModel can assign it; it starts as null.
   */
  @Bindable
  protected com.velvania.shopper.ProgressViewModel viewModel;

  /**
   * Seven views follow the local field count, matched by position. fragment and fragmentInMain are
   * both FrameLayouts, and contentLayout and emptyStateLayout are both RelativeLayouts, so
   * swapping either pair in a subclass call compiles without any error.
   */
  protected MainNavigationBindingBase(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      com.google.android.material.bottomnavigation.BottomNavigationView bottomNavigationView,
      android.widget.FrameLayout fragment,
      android.widget.FrameLayout fragmentInMain,
      android.widget.RelativeLayout contentLayout,
      android.widget.TextView licenseTxt,
      android.widget.RelativeLayout emptyStateLayout,
      android.widget.ImageView loadingImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNavigationView = bottomNavigationView;
    this.fragment = fragment;
    this.fragmentInMain = fragmentInMain;
    this.contentLayout = contentLayout;
    this.licenseTxt = licenseTxt;
    this.emptyStateLayout = emptyStateLayout;
    this.loadingImage = loadingImage;
  }

  /**
   * Abstract: the subclass decides how the model is stored and what refresh, if any, follows.
   */
  public abstract void setViewModel(@Nullable com.velvania.shopper.ProgressViewModel viewModel);

  @Nullable
  public com.velvania.shopper.ProgressViewModel getViewModel() {
    return viewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // A null variable passes the cast and reaches setViewModel as null; an object of another type
    // throws ClassCastException before the setter runs.
    if (BR.viewModel == variableId) {
      setViewModel((com.velvania.shopper.ProgressViewModel) variable);
      return true;
    }
    return false;
  }
}
