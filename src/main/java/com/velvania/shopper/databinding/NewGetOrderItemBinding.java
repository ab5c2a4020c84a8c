/*
 * Holds the views of one order row and its bindable OrderItem. A subclass passes eleven views by
 * position to the protected constructor and implements setItem. setVariable forwards values sent
 * under BR.item to setItem, and getItem returns the mItem field.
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
 * Views of item_new_get_order, one order: product images, date, status, payment type and total.
 */
public abstract class NewGetOrderItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView arrow;

  @NonNull
  public final android.widget.LinearLayout imagesLayout;

  @NonNull
  public final android.widget.LinearLayout circleContainerFront;

  @NonNull
  public final android.widget.ImageView productImage;

  @NonNull
  public final android.widget.ImageView secondImage;

  @NonNull
  public final android.widget.TextView moreCountText;

  @NonNull
  public final android.widget.TextView orderDateText;

  @NonNull
  public final android.widget.TextView totalPriceText;

  @NonNull
  public final android.widget.LinearLayout paymentContainer;

  @NonNull
  public final android.widget.TextView paymentTypeText;

  @NonNull
  public final android.widget.TextView orderStatusText;

  /**
   * Protected so that a subclass's setItem can assign it; null by default, and read back by
   * getItem.
   */
  @Bindable
  protected com.velvania.shopper.model.OrderItem mItem;

  /**
   * Arguments are matched by position, and many share a type: five TextViews, three ImageViews and
   * three LinearLayouts. Two swapped arguments of the same type therefore compile and bind the
   * wrong view without any error.
   */
  protected NewGetOrderItemBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      android.widget.ImageView arrow,
      android.widget.LinearLayout imagesLayout,
      android.widget.LinearLayout circleContainerFront,
      android.widget.ImageView productImage,
      android.widget.ImageView secondImage,
      android.widget.TextView moreCountText,
      android.widget.TextView orderDateText,
      android.widget.TextView totalPriceText,
      android.widget.LinearLayout paymentContainer,
      android.widget.TextView paymentTypeText,
      android.widget.TextView orderStatusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.imagesLayout = imagesLayout;
    this.circleContainerFront = circleContainerFront;
    this.productImage = productImage;
    this.secondImage = secondImage;
    this.moreCountText = moreCountText;
    this.orderDateText = orderDateText;
    this.totalPriceText = totalPriceText;
    this.paymentContainer = paymentContainer;
    this.paymentTypeText = paymentTypeText;
    this.orderStatusText = orderStatusText;
  }

  /**
   * Abstract: the subclass decides how the item is stored and when the row's views refresh.
   */
  public abstract void setItem(@Nullable com.velvania.shopper.model.OrderItem item);

  @Nullable
  public com.velvania.shopper.model.OrderItem getItem() {
    return mItem;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The cast lets null through to setItem and throws ClassCastException for any object that is
    // not an OrderItem; every other id returns false.
    if (BR.item == variableId) {
      setItem((com.velvania.shopper.model.OrderItem) variable);
      return true;
    }
    return false;
  }
}
