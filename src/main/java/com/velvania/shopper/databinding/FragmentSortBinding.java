/*
 * Abstract holder for the sort sheet's card, close button, title and options list; a concrete
 * subclass passes the four views to the constructor, which keeps them in public final fields.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_sort: the title, the close button and the list of sort options in a card.
 */
public abstract class FragmentSortBinding extends ViewDataBinding {
  @NonNull
  public final androidx.cardview.widget.CardView cardView;

  @NonNull
  public final android.widget.ImageView backButton;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  protected FragmentSortBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      androidx.cardview.widget.CardView cardView,
      android.widget.ImageView backButton,
      android.widget.TextView titleText,
      androidx.recyclerview.widget.RecyclerView recyclerView) {
    // The runtime base receives the root and the local field count before the views are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returning false marks every id as unknown to this layout, since it declares no variables.
    return false;
  }
}
