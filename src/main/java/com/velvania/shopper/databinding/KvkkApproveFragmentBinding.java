/*
 * Holds the views of the approval window as final fields, which a subclass supplies through the
 * protected constructor after the base ViewDataBinding gets the root and the local field count. No
 * layout variables are declared, so setVariable rejects every id by returning false.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_kvkk_approve_window: the approval card with its texts, the message link, the confirm button and the loading image.
 */
public abstract class KvkkApproveFragmentBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView subtitleText;

  @NonNull
  public final androidx.cardview.widget.CardView cardView;

  @NonNull
  public final android.widget.Button confirmButton;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.TextView kvkkMessageButton;

  @NonNull
  public final android.widget.ImageView progressBar;

  /**
   * The six views are stored exactly as given, with no lookup and no check, so the subclass
   * decides which view fills each field; three of them are TextViews, matched only by position.
   */
  protected KvkkApproveFragmentBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      android.widget.TextView subtitleText,
      androidx.cardview.widget.CardView cardView,
      android.widget.Button confirmButton,
      android.widget.TextView titleText,
      android.widget.TextView kvkkMessageButton,
      android.widget.ImageView progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subtitleText = subtitleText;
    this.cardView = cardView;
    this.confirmButton = confirmButton;
    this.titleText = titleText;
    this.kvkkMessageButton = kvkkMessageButton;
    this.progressBar = progressBar;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returning false tells the data binding runtime that this binding does not handle the
    // variable id.
    return false;
  }
}
