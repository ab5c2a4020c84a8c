/*
 * Keeps the installment ListView as a final field, set by a subclass through the protected
 * constructor. The class has no layout variables, so setVariable returns false for any id it is
 * given.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_product_installment_list: the list of installment options.
 */
public abstract class ListBindingBase extends ViewDataBinding {
  @NonNull
  public final android.widget.ListView listView;

  protected ListBindingBase(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      android.widget.ListView listView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listView = listView;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }
}
