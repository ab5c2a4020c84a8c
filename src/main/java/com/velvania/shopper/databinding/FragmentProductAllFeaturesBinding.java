/*
 * Holds the single list view of the all-features screen in a public final field, for the fragment
 * to fill with an adapter; it declares no layout variables.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_product_all_features: the list of features.
 */
public abstract class FragmentProductAllFeaturesBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  protected FragmentProductAllFeaturesBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returning false tells the data binding runtime that no id is a variable of this layout.
    return false;
  }
}
