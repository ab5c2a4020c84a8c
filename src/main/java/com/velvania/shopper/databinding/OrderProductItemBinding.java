/*
 * Holds the six views of one ordered product and its bindable OrderDetailItem. The subclass passes
 * the views by position and implements setItem. setVariable sends values given under BR.item
 * there, and getItem reads back the mItem field.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velvania.shopper.BR;

/**
 * Views of item_order_product, one product of an order: photo, name, property, quantity and price.
 */
public abstract class OrderProductItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView line;

  @NonNull
  public final android.widget.ImageView productImage;

  @NonNull
  public final android.widget.TextView productNameText;

  @NonNull
  public final android.widget.TextView propertyText;

  @NonNull
  public final android.widget.TextView quantityText;

  @NonNull
  public final android.widget.TextView priceText;

  /**
   * Protected so that a subclass's setter can assign it; null by default.
   */
  @Bindable
  protected com.velvania.shopper.model.OrderDetailItem mItem;

  /**
   * Five of the six views are TextViews, so swapping any two of them in a subclass call still
   * compiles and binds the wrong view.
   */
  protected OrderProductItemBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      android.widget.TextView line,
      android.widget.ImageView productImage,
      android.widget.TextView productNameText,
      android.widget.TextView propertyText,
      android.widget.TextView quantityText,
      android.widget.TextView priceText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.line = line;
    this.productImage = productImage;
    this.productNameText = productNameText;
    this.propertyText = propertyText;
    this.quantityText = quantityText;
    this.priceText = priceText;
  }

  public abstract void setItem(@Nullable com.velvania.shopper.model.OrderDetailItem item);

  @Nullable
  public com.velvania.shopper.model.OrderDetailItem getItem() {
    return mItem;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.item == variableId) {
      // Null passes the cast; an object that is not an OrderDetailItem throws ClassCastException
      // before setItem runs, and any other id returns false.
      setItem((com.velvania.shopper.model.OrderDetailItem) variable);
      return true;
    }
    return false;
  }
}
