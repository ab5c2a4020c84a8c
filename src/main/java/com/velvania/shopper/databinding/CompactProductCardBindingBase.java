/*
 * Holds final references to the six views of a compact product row: photo, title, discount, old
 * price, current price and an actions container, all set once by the subclass constructor. No
 * layout variables are declared, so setVariable turns down every id, and row content goes to these
 * views directly.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of item_simple_product_list, one product row: photo, title, prices, discount and the actions.
 */
public abstract class CompactProductCardBindingBase extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView productImage;

  @NonNull
  public final android.widget.TextView productTitle;

  @NonNull
  public final android.widget.TextView discountPercent;

  @NonNull
  public final android.widget.TextView priceNotDiscounted;

  @NonNull
  public final android.widget.TextView productPrice;

  @NonNull
  public final android.widget.LinearLayout actionsLayout;

  /**
   * Four of the parameters are consecutive TextViews, so their order must match the subclass's
   * argument list exactly. A swap would compile and put, for example, the price into the discount
   * view.
   */
  protected CompactProductCardBindingBase(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      android.widget.ImageView productImage,
      android.widget.TextView productTitle,
      android.widget.TextView discountPercent,
      android.widget.TextView priceNotDiscounted,
      android.widget.TextView productPrice,
      android.widget.LinearLayout actionsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.productImage = productImage;
    this.productTitle = productTitle;
    this.discountPercent = discountPercent;
    this.priceNotDiscounted = priceNotDiscounted;
    this.productPrice = productPrice;
    this.actionsLayout = actionsLayout;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }
}
