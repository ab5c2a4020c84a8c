/*
 * Binds one OrderItem to a compact order row. The row shows the first product's image, the order
 * date, status, payment type and total price. setItem sets bit 1 and invalidateAll sets bit 2, and
 * each requests a rebind. executeBindings clears the mask under the lock and reads the item once.
 * It updates the image and texts when either bit is set, and applies typefaces and the price color
 * only on bit 2. The private constructor maps twelve located views into the parent's fields.
 */
package com.velvania.shopper.databinding;

import com.velvania.shopper.BR;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.velvania.ofiskutusu.R;
import com.velvania.shopper.model.OrderItem;
import com.velvania.shopper.util.DataBindingAdatpers;

public class OrderItemSummaryBinding extends NewGetOrderItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;
    /**
     * Dirty mask shared by setItem, invalidateAll and executeBindings, always accessed under this
     * object's lock.
     */
    private long mDirtyFlags = -1L;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These five views are located by id in slots 7 to 11. Slots 1 to 6 come from binding
        // tags, and slot 0 is the root.
        sViewsWithIds.put(R.id.payment_container, 7);
        sViewsWithIds.put(R.id.arrow, 8);
        sViewsWithIds.put(R.id.circle_container_back, 9);
        sViewsWithIds.put(R.id.circle_container_front, 10);
        sViewsWithIds.put(R.id.circle_photo_front, 11);
    }

    public OrderItemSummaryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 12-slot array from mapBindings is indexed directly by the private constructor, so
        // slot numbers here and there must agree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    @Override
    public void setItem(@Nullable OrderItem item) {
        this.mItem = item;
        synchronized (this) {
            // OR-ing keeps a pending full-rebind bit 2 while marking the item change.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The mask is copied and zeroed atomically, so a setItem during this pass schedules a
            // further pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String currency = null;
        long orderDate = 0;
        String firstProductImagePathForUserOrders = null;
        double orderTotalPrice = 0;
        String paymentType = null;
        String mOrderStatus = null;
        OrderItem item = this.mItem;

        // bit 1: item changed, bit 2: full rebind
        if ((dirtyFlags & 3) != 0) {


            // With a null item, the image path, texts and currency stay null and the date and
            // total stay 0, and these defaults are still pushed to the views below.
            if (item != null) {
                currency = item.getCurrency();
                orderDate = item.getOrderDateTimeStamp();
                // Only one image is shown per row, taken from the item's first product.
                firstProductImagePathForUserOrders = item.getFirstProductFirstImage();
                paymentType = item.getPaymentType();
                mOrderStatus = item.getOrderStatus();
                orderTotalPrice = item.getOrderTotalPrice();
            }
        }
        if ((dirtyFlags & 3) != 0) {

            DataBindingAdatpers.loadCircleImage(this.productImage, firstProductImagePathForUserOrders);
            // This row formats its date through setTimeStampForOrder, a different adapter from the
            // detail screen's setTimeStamp.
            DataBindingAdatpers.setTimeStampForOrder(this.orderDateText, orderDate);
            TextViewBindingAdapter.setText(this.orderStatusText, mOrderStatus);
            TextViewBindingAdapter.setText(this.paymentTypeText, paymentType);
            // The total is formatted together with the item's currency, and becomes 0 with a null
            // currency when there is no item.
            DataBindingAdatpers.setBinaryPrice(this.totalPriceText, orderTotalPrice, currency);
        }
        if ((dirtyFlags & 2) != 0) {


            // moreCountText is styled here but never given text by this binding.
            DataBindingAdatpers.setTypeFace(this.moreCountText, "bold");
            DataBindingAdatpers.setTypeFace(this.orderDateText, "medium");
            DataBindingAdatpers.setTypeFace(this.orderStatusText, "semi_bold");
            DataBindingAdatpers.setTypeFace(this.paymentTypeText, "medium");
            // The text color and bold typeface of the total are both set only on a full rebind, so
            // setItem alone never restyles it.
            DataBindingAdatpers.setDynamicTextColor(this.totalPriceText, "main");
            DataBindingAdatpers.setTypeFace(this.totalPriceText, "bold");
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full rebind is marked with bit 2, which both the data block (mask & 3) and the
            // styling block (mask & 2) test.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so nothing can report a change.
        return false;
    }

    private OrderItemSummaryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Arguments follow the parent constructor's parameter order. The id-located slots 7 to 11
        // are interleaved with the tagged slots 1 to 6.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[8]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
        );
        // Clearing the binding tags on the tag-located views and the root after they have been
        // found.
        this.productImage.setTag(null);
        this.moreCountText.setTag(null);
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.orderDateText.setTag(null);
        this.orderStatusText.setTag(null);
        this.paymentTypeText.setTag(null);
        this.totalPriceText.setTag(null);
        setRootTag(root);
        // invalidate all pending bindings
        invalidateAll();
    }

}
