/*
 * Holds direct references to the six views of a delivery-area selection screen. A subclass
 * constructor hands them in once, and they stay in final fields so callers reach the spinners,
 * captions, image and button without lookups. The binding declares no layout variables, so
 * setVariable reports every id as unhandled.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_select_delivery_address_area: the city and town spinners with their captions and the confirm button.
 */
public abstract class CitySelectBindingBase extends ViewDataBinding {
  @NonNull
  public final android.widget.Button confirmButton;

  @NonNull
  public final android.widget.Spinner selectCitySpinner;

  @NonNull
  public final android.widget.TextView cityText;

  @NonNull
  public final android.widget.Spinner selectTownSpinner;

  @NonNull
  public final android.widget.TextView townText;

  @NonNull
  public final android.widget.ImageView topImage;

  /**
   * Forwards the component, root view and observed-field count to ViewDataBinding before the
   * fields are assigned. The view arguments must come in the order the subclass passes them,
   * because two Spinner and two TextView parameters sit side by side and a swap would still
   * compile.
   */
  protected CitySelectBindingBase(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      android.widget.Button confirmButton,
      android.widget.Spinner selectCitySpinner,
      android.widget.TextView cityText,
      android.widget.Spinner selectTownSpinner,
      android.widget.TextView townText,
      android.widget.ImageView topImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.selectCitySpinner = selectCitySpinner;
    this.cityText = cityText;
    this.selectTownSpinner = selectTownSpinner;
    this.townText = townText;
    this.topImage = topImage;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }
}
