/*
 * Keeps the tab row and a classic androidx.viewpager ViewPager, not a ViewPager2, of the
 * product-features layout in public final fields set once by a concrete subclass.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_slidable_features: the tabs and the pages of the product features.
 */
public abstract class SlidableFeaturesBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  @NonNull
  public final androidx.viewpager.widget.ViewPager viewPager;

  protected SlidableFeaturesBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      com.google.android.material.tabs.TabLayout tabLayout,
      androidx.viewpager.widget.ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables are declared, so every id is refused with false.
    return false;
  }
}
