/*
 * Holds the six views of the filter detail screen as final fields, set once by the constructor. A
 * subclass passes them in a fixed order, and calling code wires the buttons and the list itself.
 * setVariable returns false for every id, since the layout has no variables.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_filter_detail: the header, the apply and clear buttons, the back button and the list.
 */
public abstract class BackListBindingBase extends ViewDataBinding {
  @NonNull
  public final android.widget.Button applyButton;

  /**
   * An ImageView, so callers give it a click listener instead of treating it as a Button.
   */
  @NonNull
  public final android.widget.ImageView backButton;

  /**
   * Typed as TextView, not Button, despite the name.
   */
  @NonNull
  public final android.widget.TextView clearFilterButton;

  @NonNull
  public final android.widget.TextView headerTextView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final androidx.cardview.widget.CardView toolBarCardView;

  /**
   * clearFilterButton and headerTextView are adjacent TextViews, so swapping them compiles and
   * casts without error.
   */
  protected BackListBindingBase(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      android.widget.Button applyButton,
      android.widget.ImageView backButton,
      android.widget.TextView clearFilterButton,
      android.widget.TextView headerTextView,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      androidx.cardview.widget.CardView toolBarCardView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.applyButton = applyButton;
    this.backButton = backButton;
    this.clearFilterButton = clearFilterButton;
    this.headerTextView = headerTextView;
    this.recyclerView = recyclerView;
    this.toolBarCardView = toolBarCardView;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }
}
