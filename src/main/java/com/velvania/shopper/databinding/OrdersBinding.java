/*
 * Keeps the orders screen's time Spinner and orders RecyclerView as final fields, which a subclass
 * sets through the protected constructor, spinner first and list second. No layout variables are
 * declared, so setVariable turns down every id by returning false.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_new_get_orders: the time range spinner and the list of orders.
 */
public abstract class OrdersBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Spinner spinnerTime;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerviewOrders;

  protected OrdersBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      android.widget.Spinner spinnerTime,
      androidx.recyclerview.widget.RecyclerView recyclerviewOrders) {
    super(_bindingComponent, _root, _localFieldCount);
    this.spinnerTime = spinnerTime;
    this.recyclerviewOrders = recyclerviewOrders;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }
}
