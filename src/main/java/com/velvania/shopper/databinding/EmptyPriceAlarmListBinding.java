/*
 * Abstract binding for the empty price-alarm list. It has no view fields, passes its constructor
 * arguments straight to ViewDataBinding and turns down every variable id in setVariable.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The empty state of a list (empty_price_alarm_list): a picture and a message.
 */
public abstract class EmptyPriceAlarmListBinding extends ViewDataBinding {
  protected EmptyPriceAlarmListBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }
}
