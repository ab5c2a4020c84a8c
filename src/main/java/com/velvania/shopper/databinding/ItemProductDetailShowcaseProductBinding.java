/*
 * Abstract holder for a showcase product card's views. A concrete subclass passes the card, its
 * inner container, the image and the four text views to the constructor, which stores them in
 * public final fields. No variable is declared, so setVariable refuses every id and callers fill
 * the views directly.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of item_product_detail_showcase_product, one product card of a showcase: photo, title, prices and discount.
 */
public abstract class ItemProductDetailShowcaseProductBinding extends ViewDataBinding {
  @NonNull
  public final androidx.cardview.widget.CardView cardLayout;

  @NonNull
  public final android.widget.LinearLayout container;

  @NonNull
  public final android.widget.ImageView productImage;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.TextView discountPercent;

  @NonNull
  public final android.widget.TextView priceNotDiscounted;

  @NonNull
  public final android.widget.TextView priceText;

  /**
   * The four text views share a type, so only the argument order decides which field gets which
   * view.
   */
  protected ItemProductDetailShowcaseProductBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      androidx.cardview.widget.CardView cardLayout,
      android.widget.LinearLayout container,
      android.widget.ImageView productImage,
      android.widget.TextView titleText,
      android.widget.TextView discountPercent,
      android.widget.TextView priceNotDiscounted,
      android.widget.TextView priceText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardLayout = cardLayout;
    this.container = container;
    this.productImage = productImage;
    this.titleText = titleText;
    this.discountPercent = discountPercent;
    this.priceNotDiscounted = priceNotDiscounted;
    this.priceText = priceText;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returning false signals that no id is a variable of this layout.
    return false;
  }
}
