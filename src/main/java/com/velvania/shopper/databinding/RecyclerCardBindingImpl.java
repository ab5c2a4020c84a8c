/*
 * Binds a card layout with a title, a list, a close button and no data variables. The only dynamic
 * step is a bold typeface on the title. The constructor fills a 5-slot array, passes the views to
 * the superclass, clears tags on the root and title and calls invalidateAll. That schedules the
 * single styling pass controlled by dirty bit 0x1.
 */
package com.velvania.shopper.databinding;

import android.view.View;

import com.velvania.ofiskutusu.R;

public class RecyclerCardBindingImpl extends FragmentSortBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The card, list and close button are found by id in slots 2 to 4; the root (slot 0) and the
     * title (slot 1) are found through layout tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_view, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.close_button, 4);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public RecyclerCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 5 is the array size for slots 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RecyclerCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        // Only the tag-located title and root have their tags cleared; the id-located views keep
        // theirs.
        this.titleText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Must follow the field assignments, since the rebind it requests reads titleText.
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
            // True right after construction, because the field starts with all bits set and
            // invalidateAll sets 0x1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (the superclass got 0), so there is never a change to report.
        return false;
    }










    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing under the lock lets a later invalidateAll queue another pass instead of
            // merging with this one.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.titleText, "bold");
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
