/*
 * Keeps the save button, the tab row and the ViewPager2 of the delivery-time layout in public
 * final fields, filled once when a concrete subclass passes them to the protected constructor
 * along with the root and its local field count.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_select_delivery_time: the day tabs, their pages and the save button.
 */
public abstract class SelectDeliveryTimeBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.button.MaterialButton saveButton;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewPager;

  protected SelectDeliveryTimeBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      com.google.android.material.button.MaterialButton saveButton,
      com.google.android.material.tabs.TabLayout tabLayout,
      androidx.viewpager2.widget.ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.saveButton = saveButton;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables are declared, so any id passed in is refused with false.
    return false;
  }
}
