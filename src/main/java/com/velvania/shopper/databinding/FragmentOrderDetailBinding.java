/*
 * Declares the views of fragment_order_detail and the OrderItem it shows, and leaves the binding
 * itself to a subclass that implements setItem. The subclass constructor passes all 39 views in
 * the parameter order of the protected constructor, which stores each one in a public final field.
 * The order can be set through setItem, setOrder or setVariable with BR.item, and all three end in
 * the subclass's setItem. getItem and getOrder both return the stored mItem. Four getters expose
 * the cancel, track, service-charge caption and loading views under other names, each returning
 * the same instance as its field.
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
 * Views of fragment_order_detail: the order, delivery and invoice details, the charges, the products and the cancel and track actions.
 */
public abstract class FragmentOrderDetailBinding extends ViewDataBinding {
  /**
   * A ConstraintLayout Barrier, which lines up with the farthest edge of the views it references
   * so that neighbouring views can be placed past all of them.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Barrier barrier;

  @NonNull
  public final android.widget.TextView deliveryAddressText;

  @NonNull
  public final android.widget.TextView invoiceNameText;

  @NonNull
  public final android.widget.TextView deliveryMobileText;

  @NonNull
  public final android.widget.TextView textView18;

  @NonNull
  public final android.widget.TextView discountCaption;

  @NonNull
  public final android.widget.TextView textView21;

  @NonNull
  public final android.widget.TextView cargoChargeText;

  @NonNull
  public final android.widget.TextView cargoTrackingCodeText;

  @NonNull
  public final android.widget.TextView discountText;

  @NonNull
  public final android.widget.TextView cargoText;

  @NonNull
  public final android.widget.TextView textView14;

  @NonNull
  public final android.widget.TextView tvDeliveryDate;

  @NonNull
  public final android.widget.TextView textView1;

  @NonNull
  public final android.widget.TextView paymentTypeText;

  @NonNull
  public final android.widget.TextView orderDateText;

  @NonNull
  public final android.widget.TextView totalPriceText;

  @NonNull
  public final android.widget.TextView orderStatusText;

  @NonNull
  public final android.widget.TextView line;

  /**
   * An ImageView, also returned by getProgressBar.
   */
  @NonNull
  public final android.widget.ImageView loadingImage;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerviewProducts;

  @NonNull
  public final android.widget.TextView deliveryNameText;

  /**
   * A TextView used as the track action. getCargoTrack returns this same instance.
   */
  @NonNull
  public final android.widget.TextView trackOrderButton;

  @NonNull
  public final android.widget.TextView textView29;

  @NonNull
  public final android.widget.TextView textView12;

  @NonNull
  public final android.widget.TextView invoiceMobileText;

  @NonNull
  public final android.widget.TextView textView15;

  @NonNull
  public final android.widget.TextView invoiceAddressText;

  @NonNull
  public final android.widget.TextView textView19;

  /**
   * Also returned by getCancelOrder, so both names refer to one view.
   */
  @NonNull
  public final android.widget.TextView cancelOrderButton;

  @NonNull
  public final android.widget.TextView orderCodeText;

  @NonNull
  public final android.widget.TextView textView4;

  @NonNull
  public final android.widget.TextView textView10;

  @NonNull
  public final android.widget.TextView textView6;

  @NonNull
  public final android.widget.TextView lblDeliveryDate;

  @NonNull
  public final android.widget.TextView textView8;

  @NonNull
  public final android.widget.TextView serviceChargeText;

  /**
   * Also exposed through getLblServicePrice.
   */
  @NonNull
  public final android.widget.TextView serviceChargeCaption;

  @NonNull
  public final android.widget.TextView cargoChargeCaption;

  /**
   * Nothing in this class writes it. Both getters return whatever the subclass's setItem last
   * stored, and null before that.
   */
  @Bindable
  protected com.velvania.shopper.model.OrderItem mItem;

  protected FragmentOrderDetailBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      androidx.constraintlayout.widget.Barrier barrier,
      android.widget.TextView deliveryAddressText,
      android.widget.TextView invoiceNameText,
      android.widget.TextView deliveryMobileText,
      android.widget.TextView textView18,
      android.widget.TextView discountCaption,
      android.widget.TextView textView21,
      android.widget.TextView cargoChargeText,
      android.widget.TextView cargoTrackingCodeText,
      android.widget.TextView discountText,
      android.widget.TextView cargoText,
      android.widget.TextView textView14,
      android.widget.TextView tvDeliveryDate,
      android.widget.TextView textView1,
      android.widget.TextView paymentTypeText,
      android.widget.TextView orderDateText,
      android.widget.TextView totalPriceText,
      android.widget.TextView orderStatusText,
      android.widget.TextView line,
      android.widget.ImageView loadingImage,
      androidx.recyclerview.widget.RecyclerView recyclerviewProducts,
      android.widget.TextView deliveryNameText,
      android.widget.TextView trackOrderButton,
      android.widget.TextView textView29,
      android.widget.TextView textView12,
      android.widget.TextView invoiceMobileText,
      android.widget.TextView textView15,
      android.widget.TextView invoiceAddressText,
      android.widget.TextView textView19,
      android.widget.TextView cancelOrderButton,
      android.widget.TextView orderCodeText,
      android.widget.TextView textView4,
      android.widget.TextView textView10,
      android.widget.TextView textView6,
      android.widget.TextView lblDeliveryDate,
      android.widget.TextView textView8,
      android.widget.TextView serviceChargeText,
      android.widget.TextView serviceChargeCaption,
      android.widget.TextView cargoChargeCaption) {
    // _localFieldCount comes from the subclass and tells the library how many observable fields it
    // may register.
    super(_bindingComponent, _root, _localFieldCount);
    // Each parameter goes into the field of the same name. A subclass that swaps two arguments of
    // the same type, such as two TextViews, still compiles but fills the wrong fields.
    this.barrier = barrier;
    this.deliveryAddressText = deliveryAddressText;
    this.invoiceNameText = invoiceNameText;
    this.deliveryMobileText = deliveryMobileText;
    this.textView18 = textView18;
    this.discountCaption = discountCaption;
    this.textView21 = textView21;
    this.cargoChargeText = cargoChargeText;
    this.cargoTrackingCodeText = cargoTrackingCodeText;
    this.discountText = discountText;
    this.cargoText = cargoText;
    this.textView14 = textView14;
    this.tvDeliveryDate = tvDeliveryDate;
    this.textView1 = textView1;
    this.paymentTypeText = paymentTypeText;
    this.orderDateText = orderDateText;
    this.totalPriceText = totalPriceText;
    this.orderStatusText = orderStatusText;
    this.line = line;
    this.loadingImage = loadingImage;
    this.recyclerviewProducts = recyclerviewProducts;
    this.deliveryNameText = deliveryNameText;
    this.trackOrderButton = trackOrderButton;
    this.textView29 = textView29;
    this.textView12 = textView12;
    this.invoiceMobileText = invoiceMobileText;
    this.textView15 = textView15;
    this.invoiceAddressText = invoiceAddressText;
    this.textView19 = textView19;
    this.cancelOrderButton = cancelOrderButton;
    this.orderCodeText = orderCodeText;
    this.textView4 = textView4;
    this.textView10 = textView10;
    this.textView6 = textView6;
    this.lblDeliveryDate = lblDeliveryDate;
    this.textView8 = textView8;
    this.serviceChargeText = serviceChargeText;
    this.serviceChargeCaption = serviceChargeCaption;
    this.cargoChargeCaption = cargoChargeCaption;
  }

  /**
   * Implemented by the subclass. setOrder and setVariable both delegate here, so binding an order
   * happens in one place.
   */
  public abstract void setItem(@Nullable com.velvania.shopper.model.OrderItem item);

  @Nullable
  public com.velvania.shopper.model.OrderItem getItem() {
    return mItem;
  }

  /** The same variable under the name the screen uses. */
  public void setOrder(@Nullable com.velvania.shopper.model.OrderItem order) {
    // Delegates so that setting an order under either name follows the same path.
    setItem(order);
  }

  @Nullable
  public com.velvania.shopper.model.OrderItem getOrder() {
    // Returns the same field as getItem.
    return mItem;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only BR.item is accepted. The object must be an OrderItem or null, otherwise the cast throws
    // ClassCastException.
    if (BR.item == variableId) {
      setItem((com.velvania.shopper.model.OrderItem) variable);
      return true;
    }
    // Any other id returns false, so the caller knows this layout has no such variable.
    return false;
  }

  /** The same view as {@link #cancelOrderButton}, under the name a screen uses. */
  @NonNull
  public android.widget.TextView getCancelOrder() {
    return cancelOrderButton;
  }

  /** The same view as {@link #trackOrderButton}, under the name a screen uses. */
  @NonNull
  public android.widget.TextView getCargoTrack() {
    return trackOrderButton;
  }

  /** The same view as {@link #serviceChargeCaption}, under the name a screen uses. */
  @NonNull
  public android.widget.TextView getLblServicePrice() {
    return serviceChargeCaption;
  }

  /** The same view as {@link #loadingImage}, under the name a screen uses. */
  @NonNull
  public android.widget.ImageView getProgressBar() {
    return loadingImage;
  }
}
