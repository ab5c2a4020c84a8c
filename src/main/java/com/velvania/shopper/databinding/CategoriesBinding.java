/*
 * Holds the nine views of the categories screen: the toolbar area with its search bar and voice
 * and barcode buttons, the header with its back controls, and the list. A subclass passes them to
 * the constructor in a fixed order, and the final fields keep them for the binding's life. Clicks
 * and list content are wired by calling code, since setVariable accepts no id.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_categories: the toolbar with the search bar and its voice and barcode buttons, the header with the back arrow, and the category list.
 */
public abstract class CategoriesBinding extends ViewDataBinding {
  /**
   * An ImageView; backButtonContainer is a separate LinearLayout, so a click listener on one does
   * not cover the other.
   */
  @NonNull
  public final android.widget.ImageView backArrow;

  @NonNull
  public final android.widget.ImageView barcodeSearchButton;

  @NonNull
  public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;

  @NonNull
  public final android.widget.LinearLayout backButtonContainer;

  @NonNull
  public final android.widget.TextView headerTextView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  /**
   * searchBar is a LinearLayout and containerToolbar is a RelativeLayout, two distinct views.
   */
  @NonNull
  public final android.widget.LinearLayout searchBar;

  @NonNull
  public final android.widget.RelativeLayout containerToolbar;

  @NonNull
  public final android.widget.ImageView voiceSearchButton;

  /**
   * The order here, with containerToolbar after searchBar and voiceSearchButton last, is what a
   * subclass must follow; barcodeSearchButton and voiceSearchButton are both ImageViews, so
   * swapping them would not fail.
   */
  protected CategoriesBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      android.widget.ImageView backArrow,
      android.widget.ImageView barcodeSearchButton,
      androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout,
      android.widget.LinearLayout backButtonContainer,
      android.widget.TextView headerTextView,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.widget.LinearLayout searchBar,
      android.widget.RelativeLayout containerToolbar,
      android.widget.ImageView voiceSearchButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backArrow = backArrow;
    this.barcodeSearchButton = barcodeSearchButton;
    this.coordinatorLayout = coordinatorLayout;
    this.backButtonContainer = backButtonContainer;
    this.headerTextView = headerTextView;
    this.recyclerView = recyclerView;
    this.searchBar = searchBar;
    this.containerToolbar = containerToolbar;
    this.voiceSearchButton = voiceSearchButton;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }
}
