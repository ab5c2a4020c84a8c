/*
 * Fills the order detail screen from one OrderItem, using the same dirty-bit scheme as the other
 * bindings here. setItem sets bit 1 and invalidateAll sets bit 2, and both request a rebind.
 * executeBindings takes and clears the mask under the lock, reads every order field once, and
 * derives show/hide states for the service charge, discount and cargo charge rows. It then writes
 * the texts, prices, addresses and buttons. On bit 2 only, it also applies the typefaces and the
 * loading animation. The private constructor passes the 39 views found by mapBindings to the
 * parent in its parameter order, then clears their tags and invalidates.
 */
package com.velvania.shopper.databinding;

import com.velvania.shopper.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.velvania.ofiskutusu.R;
import com.velvania.shopper.model.OrderItem;
import com.velvania.shopper.util.DataBindingAdatpers;

public class OrderItemDetailBinding extends FragmentOrderDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Shared dirty mask, accessed only under this object's lock. Bit 1 means the item changed and
     * bit 2 means a full rebind. The initial all-ones value is replaced by the constructor's
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout mRoot;
    static {
        sIncludes = null;
        // Only these three views are located by id, in slots 37 to 39. Slots 1 to 36 come from
        // binding tags, and slot 0 is the root FrameLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line, 37);
        sViewsWithIds.put(R.id.barrier, 38);
        sViewsWithIds.put(R.id.recyclerview_products, 39);
    }

    public OrderItemDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 40 slots, 0 through 39, which the private constructor then indexes
        // directly.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }

    @Override
    public void setItem(@Nullable OrderItem item) {
        this.mItem = item;
        synchronized (this) {
            // OR-ing bit 1 keeps any pending bit 2, so a full rebind requested earlier still
            // restyles the views on the next pass.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The snapshot is processed from a local copy, so setters running during the pass mark
            // new bits and schedule another rebind rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Every local starts at null or zero. With a null item, all amounts are 0, all three
        // charge rows end up GONE, and every text view and adapter receives null or 0.
        double orderTotalPrice = 0;
        String deliveryCity = null;
        String invoiceCity = null;
        String deliveryMobileNumber = null;
        double cargoCharge = 0;
        String invoiceAddress = null;
        String paymentType = null;

        long orderDate = 0;

        double serviceCharge = 0;

        String deliveryAddress = null;
        String deliveryTown = null;
        String invoiceMobileNumber = null;
        String orderCode = null;
        String orderStatus = null;

        boolean boolServiceCharge = false;

        String mCurrency = null;
        double discount = 0;
        String cargoTrackingCode = null;

        String invoiceName = null;

        String cancelableStatusFlag = null;
        String cargo = null;
        String invoiceTown = null;
        boolean boolDiscount = false;
        boolean boolCargoCharge = false;

        OrderItem item = mItem;
        int cargoChargeCaptionVisibility = 0;
        int discountCaptionVisibility = 0;
        int serviceChargeCaptionVisibility = 0;

        String deliveryName = null;

        // bit 1: item changed, bit 2: full rebind
        if ((dirtyFlags & 3) != 0) {

            // All fields are read in one place, so each view below is updated from a single
            // consistent read of the item.
            if (item != null) {
                deliveryMobileNumber = item.getDeliveryMobile();
                paymentType = item.getPaymentType();
                orderCode = item.getOrderCode();
                mCurrency = item.getCurrency();
                orderDate = item.getOrderDateTimeStamp();
                invoiceName = item.getInvoiceName();
                // The order status id, not the status text, is what setOrderCancelableButton
                // receives to decide the cancel button's state.
                cancelableStatusFlag = item.getOrderStatusId();
                deliveryTown = item.getDeliveryTown();
                invoiceCity = item.getInvoiceCity();
                // Both charges are taken with VAT, and these are the amounts shown and tested
                // against zero below.
                cargoCharge = item.getCargoChargeWithVat();
                deliveryCity = item.getDeliveryCity();
                cargo = item.getCargo();
                serviceCharge = item.getServiceChargeWithVat();
                invoiceMobileNumber = item.getInvoiceMobile();
                orderTotalPrice = item.getOrderTotalPrice();
                cargoTrackingCode = item.getCargoTrackingCode();
                invoiceAddress = item.getInvoiceAddress();
                deliveryAddress = item.getDeliveryAddress();
                orderStatus = item.getOrderStatus();
                discount = item.getDiscountTotal();
                invoiceTown = item.getInvoiceTown();
                deliveryName = item.getDeliveryName();
            }


            // Only a strictly positive charge shows the row. For example, 2.5 gives VISIBLE, while
            // 0.0 or any negative value gives GONE.
            boolServiceCharge = serviceCharge > 0d;
            if ((dirtyFlags & 3) != 0) {
                if (boolServiceCharge) {
                    dirtyFlags |= 32;

                }
                else {
                    dirtyFlags |= 16;

                }
            }
            // The same visibility value is applied to both the caption and the amount text, so the
            // label and the value always appear or vanish together.
            serviceChargeCaptionVisibility = (boolServiceCharge) ? View.VISIBLE : View.GONE;

            // A discount of exactly 0.0 hides the discount caption and value. Any positive total
            // shows them.
            boolDiscount = discount > 0d;
            if ((dirtyFlags & 3) != 0) {
                if (boolDiscount) {
                    dirtyFlags |= 128;

                }
                else {
                    dirtyFlags |= 64;

                }
            }
            discountCaptionVisibility = (boolDiscount) ? View.VISIBLE : View.GONE;

            // A cargo charge of 0.0, for example free shipping, hides both cargo charge views.
            boolCargoCharge = cargoCharge > 0d;
            if ((dirtyFlags & 3) != 0) {
                if (boolCargoCharge) {
                    dirtyFlags |= 8;

                }
                else {
                    dirtyFlags |= 4;

                }
            }
            cargoChargeCaptionVisibility = (boolCargoCharge) ? View.VISIBLE : View.GONE;

        }
        if ((dirtyFlags & 3) != 0) {
            // Both buttons are configured by adapters from a single value each: the status id for
            // cancel and the tracking code for tracking.
            DataBindingAdatpers.setOrderCancelableButton(this.cancelOrderButton, cancelableStatusFlag);
            this.cargoChargeCaption.setVisibility(cargoChargeCaptionVisibility);
            this.discountCaption.setVisibility(discountCaptionVisibility);
            this.serviceChargeCaption.setVisibility(serviceChargeCaptionVisibility);
            DataBindingAdatpers.setTrackOrderButton(this.trackOrderButton, cargoTrackingCode);
            // Plain texts go through TextViewBindingAdapter.setText, which receives null when the
            // item was null.
            TextViewBindingAdapter.setText(this.cargoText, cargo);
            this.cargoChargeText.setVisibility(cargoChargeCaptionVisibility);
            // The price is still formatted into a hidden text view. Visibility only controls
            // whether it is seen.
            DataBindingAdatpers.setBinaryPrice(this.cargoChargeText, cargoCharge, mCurrency);
            TextViewBindingAdapter.setText(this.cargoTrackingCodeText, cargoTrackingCode);
            // Each address view is built from three parts (street address, town, city), so
            // delivery and invoice addresses are combined the same way.
            DataBindingAdatpers.setAddress(this.deliveryAddressText, deliveryAddress, deliveryTown, deliveryCity);
            TextViewBindingAdapter.setText(this.deliveryMobileText, deliveryMobileNumber);
            TextViewBindingAdapter.setText(this.deliveryNameText, deliveryName);
            this.discountText.setVisibility(discountCaptionVisibility);
            DataBindingAdatpers.setBinaryPrice(this.discountText, discount, mCurrency);
            TextViewBindingAdapter.setText(this.orderCodeText, orderCode);
            // The order date is passed as a numeric timestamp. The adapter turns it into display
            // text, and a null item yields 0.
            DataBindingAdatpers.setTimeStamp(this.orderDateText, orderDate);
            TextViewBindingAdapter.setText(this.orderStatusText, orderStatus);
            TextViewBindingAdapter.setText(this.paymentTypeText, paymentType);
            this.serviceChargeText.setVisibility(serviceChargeCaptionVisibility);
            DataBindingAdatpers.setBinaryPrice(this.serviceChargeText, serviceCharge, mCurrency);
            // The total price has no visibility guard, so it is shown even when it is 0.
            DataBindingAdatpers.setBinaryPrice(this.totalPriceText, orderTotalPrice, mCurrency);
            DataBindingAdatpers.setAddress(this.invoiceAddressText, invoiceAddress, invoiceTown, invoiceCity);
            TextViewBindingAdapter.setText(this.invoiceMobileText, invoiceMobileNumber);
            TextViewBindingAdapter.setText(this.invoiceNameText, invoiceName);
        }
        if ((dirtyFlags & 2) != 0) {


            // Typefaces and the loading animation depend on no item data, so they are applied only
            // on bit 2. An item change alone (mask 1) leaves them as they are.
            DataBindingAdatpers.setTypeFace(this.cancelOrderButton, "bold");
            DataBindingAdatpers.setTypeFace(this.textView21, "regular");
            DataBindingAdatpers.setTypeFace(this.textView18, "medium");
            DataBindingAdatpers.setTypeFace(this.textView19, "bold");
            DataBindingAdatpers.setTypeFace(this.textView29, "medium");
            DataBindingAdatpers.setTypeFace(this.lblDeliveryDate, "bold");
            DataBindingAdatpers.setTypeFace(this.tvDeliveryDate, "regular");
            DataBindingAdatpers.setTypeFace(this.textView12, "bold");
            DataBindingAdatpers.setTypeFace(this.cargoChargeCaption, "bold");
            DataBindingAdatpers.setTypeFace(this.textView10, "bold");
            DataBindingAdatpers.setTypeFace(this.textView14, "bold");
            DataBindingAdatpers.setTypeFace(this.discountCaption, "bold");
            DataBindingAdatpers.setTypeFace(this.textView1, "bold");
            DataBindingAdatpers.setTypeFace(this.textView8, "bold");
            DataBindingAdatpers.setTypeFace(this.textView4, "bold");
            DataBindingAdatpers.setTypeFace(this.serviceChargeCaption, "bold");
            DataBindingAdatpers.setTypeFace(this.textView6, "bold");
            // The loading image animation is started only by a full rebind, never by setItem
            // alone.
            DataBindingAdatpers.setAnimation(this.loadingImage, "loading");
            DataBindingAdatpers.setTypeFace(this.trackOrderButton, "bold");
            DataBindingAdatpers.setTypeFace(this.cargoText, "medium");
            DataBindingAdatpers.setTypeFace(this.cargoChargeText, "medium");
            DataBindingAdatpers.setTypeFace(this.cargoTrackingCodeText, "medium");
            DataBindingAdatpers.setTypeFace(this.deliveryAddressText, "regular");
            DataBindingAdatpers.setTypeFace(this.textView15, "medium");
            DataBindingAdatpers.setTypeFace(this.deliveryMobileText, "regular");
            DataBindingAdatpers.setTypeFace(this.deliveryNameText, "regular");
            DataBindingAdatpers.setTypeFace(this.discountText, "bold");
            DataBindingAdatpers.setTypeFace(this.orderCodeText, "medium");
            DataBindingAdatpers.setTypeFace(this.orderDateText, "medium");
            DataBindingAdatpers.setTypeFace(this.orderStatusText, "medium");
            DataBindingAdatpers.setTypeFace(this.paymentTypeText, "medium");
            DataBindingAdatpers.setTypeFace(this.serviceChargeText, "medium");
            DataBindingAdatpers.setTypeFace(this.totalPriceText, "medium");
            DataBindingAdatpers.setTypeFace(this.invoiceAddressText, "regular");
            DataBindingAdatpers.setTypeFace(this.invoiceMobileText, "regular");
            DataBindingAdatpers.setTypeFace(this.invoiceNameText, "regular");
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any setItem or invalidateAll until the next executeBindings clears the
            // mask.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2, rather than OR-ing, drops a pending bit 1. The pass still refreshes
            // item data, because every item block tests the mask with 3.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, because the local field count passed to the parent
        // is 0, so there is never a field change to report.
        return false;
    }

    private OrderItemDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The casts must follow the parent constructor's parameter order, not slot order. The
        // barrier (slot 38), the ImageView (slot 36) and the RecyclerView (slot 39) sit among the
        // text views at fixed positions.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.Barrier) bindings[38]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[29]
                , (android.widget.TextView) bindings[24]
                , (android.widget.TextView) bindings[26]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[30]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[34]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[32]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[37], (android.widget.ImageView) bindings[36]
                , (androidx.recyclerview.widget.RecyclerView) bindings[39]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[31]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[23]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[35]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[33]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[28]
                , (android.widget.TextView) bindings[27]
                , (android.widget.TextView) bindings[25]
        );
        // Clearing the binding tags on every tag-located view; the id-located line, barrier and
        // list keep theirs.
        this.cancelOrderButton.setTag(null);
        this.textView21.setTag(null);
        this.textView18.setTag(null);
        this.textView19.setTag(null);
        this.textView29.setTag(null);
        this.lblDeliveryDate.setTag(null);
        this.tvDeliveryDate.setTag(null);
        this.textView12.setTag(null);
        this.cargoChargeCaption.setTag(null);
        this.textView10.setTag(null);
        this.textView14.setTag(null);
        this.discountCaption.setTag(null);
        this.textView1.setTag(null);
        this.textView8.setTag(null);
        this.textView4.setTag(null);
        this.serviceChargeCaption.setTag(null);
        this.textView6.setTag(null);
        // Slot 0 is the layout's root view, kept privately here rather than passed to the parent.
        this.mRoot = (android.widget.FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        this.loadingImage.setTag(null);
        this.trackOrderButton.setTag(null);
        this.cargoText.setTag(null);
        this.cargoChargeText.setTag(null);
        this.cargoTrackingCodeText.setTag(null);
        this.deliveryAddressText.setTag(null);
        this.textView15.setTag(null);
        this.deliveryMobileText.setTag(null);
        this.deliveryNameText.setTag(null);
        this.discountText.setTag(null);
        this.orderCodeText.setTag(null);
        this.orderDateText.setTag(null);
        this.orderStatusText.setTag(null);
        this.paymentTypeText.setTag(null);
        this.serviceChargeText.setTag(null);
        this.totalPriceText.setTag(null);
        this.invoiceAddressText.setTag(null);
        this.invoiceMobileText.setTag(null);
        this.invoiceNameText.setTag(null);
        // Storing this binding on the root lets it be looked up again from the view.
        setRootTag(root);
        // invalidate all pending bindings
        invalidateAll();
    }

}
