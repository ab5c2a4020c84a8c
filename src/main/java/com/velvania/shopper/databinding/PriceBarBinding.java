/*
 * Keeps the eight views of the price bar as final fields, which a subclass supplies by position
 * through the protected constructor. No layout variables are declared, so setVariable returns
 * false for every id. PriceBarBinding2 is a subclass that fills these fields from its mapped view
 * array.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of price_bar: the discount badge, the old and current price, the count buttons and add to cart.
 */
public abstract class PriceBarBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView badgeIcon;

  @NonNull
  public final android.widget.TextView badgeText;

  @NonNull
  public final android.widget.TextView oldPrice;

  @NonNull
  public final android.widget.TextView currentPrice;

  @NonNull
  public final android.widget.ImageView decreaseButton;

  @NonNull
  public final android.widget.ImageView increaseButton;

  @NonNull
  public final android.widget.LinearLayout addToCartContainer;

  @NonNull
  public final android.widget.TextView addToCartText;

  /**
   * The order is the two badge views, the old and then the current price, the decrease and
   * increase buttons, and last the add-to-cart container and its text. PriceBarBinding2 passes its
   * slots 1, 2, 4, 5, 6, 7, 8 and 9 in that order.
   */
  protected PriceBarBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      android.widget.ImageView badgeIcon,
      android.widget.TextView badgeText,
      android.widget.TextView oldPrice,
      android.widget.TextView currentPrice,
      android.widget.ImageView decreaseButton,
      android.widget.ImageView increaseButton,
      android.widget.LinearLayout addToCartContainer,
      android.widget.TextView addToCartText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badgeIcon = badgeIcon;
    this.badgeText = badgeText;
    this.oldPrice = oldPrice;
    this.currentPrice = currentPrice;
    this.decreaseButton = decreaseButton;
    this.increaseButton = increaseButton;
    this.addToCartContainer = addToCartContainer;
    this.addToCartText = addToCartText;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }
}
