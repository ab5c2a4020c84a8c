/*
 * Holds the brands list of fragment_brands_layout, set once by a subclass constructor. It declares
 * no variables, so setVariable refuses every id.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_brands_layout: the list of brands.
 */
public abstract class FragmentBrandsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final com.velvania.shopper.custom_views.MySlowlyRecyclerview recyclerView;

  protected FragmentBrandsLayoutBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      com.velvania.shopper.custom_views.MySlowlyRecyclerview recyclerView) {
    // The local field count is passed up from the subclass unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }
}
