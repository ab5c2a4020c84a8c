/*
 * Abstract binding for the empty orders layout that adds no view fields. It hands construction to
 * ViewDataBinding and reports every variable id as unknown.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The empty state of a list (empty_orders): a picture and a message.
 */
public abstract class EmptyOrdersBinding extends ViewDataBinding {
  protected EmptyOrdersBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }
}
