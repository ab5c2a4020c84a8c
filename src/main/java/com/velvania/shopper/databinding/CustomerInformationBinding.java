/*
 * Holds final references to the seven views of a customer information screen: a shimmer
 * placeholder, a scrollable form with a title and a LinearLayout container, update and
 * delete-account buttons, and a progress bar. A subclass passes them in once at construction. No
 * layout variables are declared, so setVariable returns false for any id, and form content is
 * handled through these view fields.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_customer_information_management: the title, the form container, the update and delete-account buttons, the shimmer and the progress bar.
 */
public abstract class CustomerInformationBinding extends ViewDataBinding {
  @NonNull
  public final com.facebook.shimmer.ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final androidx.core.widget.NestedScrollView formLayout;

  @NonNull
  public final android.widget.TextView titleTextView;

  @NonNull
  public final android.widget.LinearLayout container;

  @NonNull
  public final android.widget.Button updateButton;

  @NonNull
  public final android.widget.Button deleteAccountButton;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  /**
   * ViewDataBinding is initialised before the fields are set. Each argument is stored unchanged,
   * so the subclass decides which inflated view fills which field.
   */
  protected CustomerInformationBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      com.facebook.shimmer.ShimmerFrameLayout shimmerLayout,
      androidx.core.widget.NestedScrollView formLayout,
      android.widget.TextView titleTextView,
      android.widget.LinearLayout container,
      android.widget.Button updateButton,
      android.widget.Button deleteAccountButton,
      android.widget.ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shimmerLayout = shimmerLayout;
    this.formLayout = formLayout;
    this.titleTextView = titleTextView;
    this.container = container;
    this.updateButton = updateButton;
    this.deleteAccountButton = deleteAccountButton;
    this.progressBar = progressBar;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }
}
