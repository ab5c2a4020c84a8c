/*
 * Binds a price bar layout that has no data variables, giving set typefaces to four text views.
 * The constructor fills a 10-slot array from the view tree and passes the views to the superclass
 * in that class's parameter order. It then clears tags and calls invalidateAll so the first pass
 * runs. One dirty bit, 0x1, drives all styling, so a full invalidation is the only way the styles
 * are reapplied.
 */
package com.velvania.shopper.databinding;

import android.view.View;

import com.velvania.ofiskutusu.R;

public class PriceBarWithCountBindingImpl extends PriceBarWithCountBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 5 to 9 are found by these ids. The root (slot 0) and the four styled text views (slots
     * 1 to 4) are found through their layout tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.add_to_cart, 5);
        sViewsWithIds.put(R.id.cart_res, 6);
        sViewsWithIds.put(R.id.guideline, 7);
        sViewsWithIds.put(R.id.plus_button, 8);
        sViewsWithIds.put(R.id.minus_button, 9);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public PriceBarWithCountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 10 is the array size for slots 0 to 9; raising the view count means raising this number
        // together with the id slots above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PriceBarWithCountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass parameter order, not slot order: the add-to-cart
        // LinearLayout in slot 5 comes first, and the plus and minus buttons in slots 8 and 9 are
        // passed in reverse.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Only the tag-located views in slots 0 to 4 have their tags cleared; the id-located views
        // in slots 5 to 9 are left alone.
        this.addToCartText.setTag(null);
        this.badgeText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cartCountText.setTag(null);
        this.currentPrice.setTag(null);
        setRootTag(root);
        // Runs after every field is set, because the rebind it requests reads those fields in
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value covers both the all-bits initial state and a pending 0x1 set by
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // 0 observed fields were registered with the superclass, so there is nothing to mark
        // dirty.
        return false;
    }










    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot-then-zero under the lock lets a concurrent invalidateAll set the bit
            // again for a later pass.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.addToCartText, "bold");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.badgeText, "bold");
            // The cart count gets "medium" while the other three text views get "bold".
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.cartCountText, "medium");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.currentPrice, "bold");
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
