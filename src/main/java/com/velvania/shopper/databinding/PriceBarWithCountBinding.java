/*
 * Holds direct references to the views of a price bar with a quantity stepper, so screen code can
 * reach the badge, the prices, the count and the buttons without lookups. A subclass hands nine of
 * the views to the constructor after mapping the layout, while oldPrice is found by id under the
 * root. No variable is accepted, so the bar is driven from code through these fields.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velvania.ofiskutusu.R;

/**
 * Views of price_bar_with_count: badge, old and current price, the count with its minus and plus buttons, and add to cart.
 */
public abstract class PriceBarWithCountBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout addToCartContainer;

  @NonNull
  public final android.widget.TextView addToCartText;

  @NonNull
  public final android.widget.ImageView badgeIcon;

  @NonNull
  public final android.widget.TextView badgeText;

  @NonNull
  public final androidx.constraintlayout.widget.Guideline guideline;

  @NonNull
  public final android.widget.ImageView minusButton;

  @NonNull
  public final android.widget.ImageView plusButton;

  @NonNull
  public final android.widget.TextView cartCountText;

  @NonNull
  public final android.widget.TextView currentPrice;

  @NonNull
  public final android.widget.TextView oldPrice;

  protected PriceBarWithCountBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      android.widget.LinearLayout addToCartContainer,
      android.widget.TextView addToCartText,
      android.widget.ImageView badgeIcon,
      android.widget.TextView badgeText,
      androidx.constraintlayout.widget.Guideline guideline,
      android.widget.ImageView minusButton,
      android.widget.ImageView plusButton,
      android.widget.TextView cartCountText,
      android.widget.TextView currentPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addToCartContainer = addToCartContainer;
    this.addToCartText = addToCartText;
    this.badgeIcon = badgeIcon;
    this.badgeText = badgeText;
    this.guideline = guideline;
    this.minusButton = minusButton;
    this.plusButton = plusButton;
    this.cartCountText = cartCountText;
    this.currentPrice = currentPrice;
    // oldPrice is not a constructor argument: findViewById searches the root's tree for old_price,
    // and the generic result is cast to TextView on assignment, so a view of another type under
    // that id throws ClassCastException here.
    this.oldPrice = _root.findViewById(R.id.old_price);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Every variable id is refused, so setVariable on this binding leaves the views untouched and
    // the caller always sees false.
    return false;
  }
}
