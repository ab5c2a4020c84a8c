/*
 * Binds one favorite product card to a ProductItem. The constructor maps thirteen views, clears
 * their tags and marks everything dirty. setItem registers the item for change callbacks, and
 * executeBindings turns the dirty bits into view updates. Bit 0x1 marks a new item or a change
 * with field id 0, bit 0x2 a change with field id 5, and bit 0x4 a full invalidate. Typefaces are
 * applied only on a full invalidate, while the extra area's visibility is recomputed from the item
 * whenever any of the three bits is set.
 */
package com.velvania.shopper.databinding;

import com.velvania.shopper.BR;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.velvania.shopper.model.ProductItem;

public class FavoriteItemBinding2 extends FavoriteItemBinding {

    private static final IncludedLayouts INCLUDES = null;
    /**
     * Slots 0 to 6 come from layout tags and these ids fill slots 7 to 12, which is why
     * mapBindings is given a count of 13.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(com.velvania.ofiskutusu.R.id.photo, 7);
        VIEWS_WITH_IDS.put(com.velvania.ofiskutusu.R.id.price_container, 8);
        VIEWS_WITH_IDS.put(com.velvania.ofiskutusu.R.id.line, 9);
        VIEWS_WITH_IDS.put(com.velvania.ofiskutusu.R.id.delete_favorite, 10);
        VIEWS_WITH_IDS.put(com.velvania.ofiskutusu.R.id.add_to_cart, 11);
        VIEWS_WITH_IDS.put(com.velvania.ofiskutusu.R.id.show_extra_area, 12);
    }

    public FavoriteItemBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, INCLUDES, VIEWS_WITH_IDS));
    }
    private FavoriteItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one observed local field: the item that setItem registers under id 0.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[11]
                , (androidx.cardview.widget.CardView) bindings[0]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.TextView) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
                , (android.widget.TextView) bindings[9]
                , (android.widget.ImageView) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[1]
        );
        this.cardView.setTag(null);
        this.discountText.setTag(null);
        this.extraAreaLayout.setTag(null);
        this.priceNotDiscounted.setTag(null);
        this.vatText.setTag(null);
        this.stockText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-invalidate bit. It is the only bit that reapplies the typefaces, and
            // it also falls inside the 0x7 mask that refreshes visibility.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        int itemVisibility = 0x0;
        // Reading the item once into a local gives the whole pass one consistent object, even if
        // setItem runs meanwhile.
        ProductItem item = this.item;

        // Trace: after setItem the flags are 0x1, so 0x1 & 0x7 is nonzero and visibility is
        // recomputed, while 0x1 & 0x4 is zero and the typefaces are left as they are.
        if ((dirtyFlags & 0x7L) != 0) {
                boolean itemFavoriteExtraAreaShow = false;
                // A null item keeps the flag false, so the extra area gets 0x8.
                if (item != null) {
                    itemFavoriteExtraAreaShow = item.getFavoriteExtraAreaShow();
                }
                if ((dirtyFlags & 0x7L) != 0) {
                    dirtyFlags |= itemFavoriteExtraAreaShow ? 0x10L : 0x8L;
                }
                // the extra area is gone unless the item asks to show it
                itemVisibility = itemFavoriteExtraAreaShow ? 0x0 : 0x8;
        }

        if ((dirtyFlags & 0x4L) != 0) {
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.discountText, "bold");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.priceNotDiscounted, "medium");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.vatText, "bold");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.stockText, "bold");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.titleText, "bold");
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Applies the visibility worked out above; when no bit in 0x7 is set, the view is not
            // touched.
            com.velvania.shopper.util.DataBindingAdatpers.setInitVisibility(this.extraAreaLayout, itemVisibility);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;

    /**
     * Reached through onFieldChange for the registered item. Returning true marks the binding as
     * needing a rebind, while false ignores the field.
     */
    private boolean onItemChanged(ProductItem Item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }


    @Override
    public void setItem(ProductItem Item) {
        // Registers Item under local field id 0 so its property changes reach onFieldChange. This
        // also replaces any earlier registration for that id.
        this.updateRegistration(0, Item);
        this.item = Item;
        synchronized (this) {
            // OR keeps any bits already pending, such as 0x4 from construction.
            dirtyFlags = 0x1L | dirtyFlags;
        }
        // Tells listeners on this binding that its item property changed.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0 exists, so any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onItemChanged((ProductItem) object, fieldId);
        }
        return false;
    }
}
