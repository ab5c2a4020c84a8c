/*
 * Keeps final references to the six views of a filter screen: a header card, close and clear
 * controls, an apply button and a RecyclerView, all supplied by a subclass constructor. No layout
 * variables exist, so setVariable always returns false and no data object can be bound through it.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_filter: the header, the filter and clear buttons, the close button and the list.
 */
public abstract class CloseableListBindingBase extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView clearFilterButton;

  @NonNull
  public final android.widget.ImageView backButton;

  @NonNull
  public final android.widget.Button filterProductsButton;

  @NonNull
  public final android.widget.TextView headerText;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final androidx.cardview.widget.CardView toolBarCardView;

  protected CloseableListBindingBase(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      android.widget.TextView clearFilterButton,
      android.widget.ImageView backButton,
      android.widget.Button filterProductsButton,
      android.widget.TextView headerText,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      androidx.cardview.widget.CardView toolBarCardView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearFilterButton = clearFilterButton;
    this.backButton = backButton;
    this.filterProductsButton = filterProductsButton;
    this.headerText = headerText;
    this.recyclerView = recyclerView;
    this.toolBarCardView = toolBarCardView;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }
}
