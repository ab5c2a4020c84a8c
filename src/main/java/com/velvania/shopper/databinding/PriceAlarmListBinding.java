/*
 * Keeps the price alarm RecyclerView as a final field that a subclass fills through the protected
 * constructor. No layout variables exist here, so setVariable returns false for any id it
 * receives.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_price_alarm_list: the list of price alarms.
 */
public abstract class PriceAlarmListBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerview;

  protected PriceAlarmListBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView recyclerview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerview = recyclerview;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }
}
