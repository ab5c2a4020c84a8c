/*
 * Binds one order line item to its row layout and keeps the view tree in step with a dirty-bit
 * mask. setItem stores the item and sets bit 1, invalidateAll sets bit 2, and both request a
 * rebind that later runs executeBindings. executeBindings copies and clears the mask under the
 * object lock. It pushes the product name to its text view when either bit is set, and applies the
 * bold typefaces only on bit 2. The private constructor unpacks the views found by mapBindings and
 * ends with invalidateAll, so the first pass always includes the typeface setup.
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
import com.velvania.shopper.model.OrderDetailItem;
import com.velvania.shopper.util.DataBindingAdatpers;

public class OrderDetailItemBinding extends OrderProductItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;
    /**
     * Dirty mask shared by the setters and executeBindings, read and written only under this
     * object's lock. The constructor's invalidateAll replaces the initial all-ones value with 2
     * before any pass runs.
     */
    private long mDirtyFlags = -1L;
    static {
        sIncludes = null;
        // Views located by id rather than by binding tag, mapped to their slots in the bindings
        // array. Slots 1 to 4 hold the tagged text views that the constructor passes to the
        // parent.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.photo, 5);
        sViewsWithIds.put(R.id.line, 6);
    }

    public OrderDetailItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 7-slot array, with slot 0 holding the root
        // ConstraintLayout, before the private constructor unpacks it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    public void setItem(@Nullable OrderDetailItem item) {
        this.mItem = item;
        synchronized (this) {
            // Bit 1 marks an item change. OR-ing keeps a pending bit 2, so a full rebind already
            // requested is not lost before executeBindings runs.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the same lock means a setItem that arrives after the snapshot sets a
            // fresh bit and triggers another pass, instead of being wiped by this one.
            mDirtyFlags = 0;
        }
        String productName = null;
        OrderDetailItem item = this.mItem;
        // bit 1: item changed, bit 2: full rebind
        if ((dirtyFlags & 3) != 0) {


            if (item != null) {
                // With a null item, productName stays null and the text view is given null text.
                productName = item.getProductName();
            }
        }
        if ((dirtyFlags & 3) != 0) {

            TextViewBindingAdapter.setText(this.productNameText, productName);

        }

        if ((dirtyFlags & 2) != 0) {


            // Fonts depend on no variable, so they are set only on a full rebind. After
            // invalidateAll then setItem the mask is 3 and both blocks run; a later setItem alone
            // gives mask 1 and only the text is updated.
            DataBindingAdatpers.setTypeFace(this.productNameText, "bold");
            DataBindingAdatpers.setTypeFace(this.propertyText, "bold");
            DataBindingAdatpers.setTypeFace(this.quantityText, "bold");
            DataBindingAdatpers.setTypeFace(this.priceText, "bold");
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
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private OrderDetailItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The 0 tells ViewDataBinding that no observable local fields are tracked, which is why
        // onFieldChange simply returns false.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[6]
                , (android.widget.ImageView) bindings[5]

                , (android.widget.TextView) bindings[1]

                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
        );
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        // Clearing the tags that mapBindings used to find these views leaves them free for other
        // use.
        this.productNameText.setTag(null);
        this.propertyText.setTag(null);
        this.quantityText.setTag(null);
        this.priceText.setTag(null);
        setRootTag(root);
        // invalidate all pending bindings
        invalidateAll();
    }

}
