/*
 * Holds final references to the views of a favorite product card, plus one bindable ProductItem. A
 * subclass passes thirteen views to the constructor, while addToCartLayout is looked up separately
 * by id on the root. The item is set through the abstract setItem, either directly or through
 * setVariable when the id equals BR.item, and read back with getItem.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velvania.ofiskutusu.R;
import com.velvania.shopper.BR;

/**
 * Views of item_favorite, one favorite product: photo, title, prices, stock, the delete and add-to-cart actions and the extra area.
 */
public abstract class FavoriteItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView addToCartImage;

  @NonNull
  public final androidx.cardview.widget.CardView cardView;

  @NonNull
  public final android.widget.ImageView actionImage;

  @NonNull
  public final android.widget.TextView discountText;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout extraAreaLayout;

  @NonNull
  public final android.widget.TextView line;

  @NonNull
  public final android.widget.ImageView productImage;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout priceContainer;

  @NonNull
  public final android.widget.TextView priceNotDiscounted;

  @NonNull
  public final android.widget.TextView vatText;

  @NonNull
  public final android.widget.ImageView showExtraArea;

  @NonNull
  public final android.widget.TextView stockText;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.LinearLayout addToCartLayout;

  @Bindable
  protected com.velvania.shopper.model.ProductItem item;

  protected FavoriteItemBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      android.widget.ImageView addToCartImage,
      androidx.cardview.widget.CardView cardView,
      android.widget.ImageView actionImage,
      android.widget.TextView discountText,
      androidx.constraintlayout.widget.ConstraintLayout extraAreaLayout,
      android.widget.TextView line,
      android.widget.ImageView productImage,
      androidx.constraintlayout.widget.ConstraintLayout priceContainer,
      android.widget.TextView priceNotDiscounted,
      android.widget.TextView vatText,
      android.widget.ImageView showExtraArea,
      android.widget.TextView stockText,
      android.widget.TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addToCartImage = addToCartImage;
    this.cardView = cardView;
    this.actionImage = actionImage;
    this.discountText = discountText;
    this.extraAreaLayout = extraAreaLayout;
    this.line = line;
    this.productImage = productImage;
    this.priceContainer = priceContainer;
    this.priceNotDiscounted = priceNotDiscounted;
    this.vatText = vatText;
    this.showExtraArea = showExtraArea;
    this.stockText = stockText;
    this.titleText = titleText;
    // Found by searching the root's subtree for R.id.add_to_cart_layout rather than being passed
    // in. findViewById returns null when no view in that subtree has the id.
    this.addToCartLayout = _root.findViewById(R.id.add_to_cart_layout);
  }

  /**
   * Implemented by the subclass, which decides how the item reaches the views; setVariable routes
   * here for BR.item.
   */
  public abstract void setItem(@Nullable com.velvania.shopper.model.ProductItem item);

  @Nullable
  public com.velvania.shopper.model.ProductItem getItem() {
    return item;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only BR.item is accepted. The cast throws ClassCastException for an object that is not a
    // ProductItem, while null passes the cast and reaches setItem. Any other id returns false, so
    // the caller knows the variable was not taken.
    if (BR.item == variableId) {
      setItem((com.velvania.shopper.model.ProductItem) variable);
      return true;
    }
    return false;
  }
}
