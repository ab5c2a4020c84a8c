/*
 * Binds a fixed loading-card layout that has no data variables. It applies set typefaces to four
 * text views and a "loading" animation to the image view. The constructor collects the view tree
 * into a 7-slot array, passes the views to the superclass and clears their tags. It then calls
 * invalidateAll, which schedules the first executeBindings. The only dirty bit is 0x1, so every
 * pass that runs restyles all five views together.
 */
package com.velvania.shopper.databinding;

import android.view.View;

import com.velvania.ofiskutusu.R;

public class LoadingCardBindingImpl extends KvkkApproveFragmentBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the card is looked up by id, into slot 6; the root (slot 0) and the views in slots 1 to
     * 5 are found through their layout tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_view, 6);
    }
    // views
    private final android.widget.FrameLayout rootFrame;

    public LoadingCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 7 is the size of the bindings array, covering slots 0 to 6; the private constructor
        // casts each slot by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LoadingCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            );
        // Tags are cleared on the tag-located views once they sit in the array; the card in slot 6
        // was found by id and keeps whatever tag it has.
        this.titleText.setTag(null);
        this.confirmButton.setTag(null);
        this.subtitleText.setTag(null);
        this.kvkkMessageButton.setTag(null);
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        // This call must stay last, after rootFrame is assigned, because the rebind it requests
        // runs executeBindings, which reads the view fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment instead of OR is enough here because 0x1 is the only flag this
                // binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts at all bits set, so this reports pending work until the first
            // executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass is given 0 observed fields, so no change callbacks can arrive and none is
        // ever acted on.
        return false;
    }










    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and zeroed under the lock, so an invalidation arriving while views
            // are styled sets a fresh bit and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.titleText, "semi_bold");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.confirmButton, "semi_bold");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.subtitleText, "bold");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.kvkkMessageButton, "semi_bold");
            com.velvania.shopper.util.DataBindingAdatpers.setAnimation(this.progressBar, "loading");
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
