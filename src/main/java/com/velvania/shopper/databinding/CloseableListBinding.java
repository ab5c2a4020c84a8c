/*
 * Binds a closable list screen, and executeBindings sets the filter-products button bold and the
 * clear-filter button and header text semi-bold. The constructor fills a seven-slot array from the
 * view tree, hands the typed views to the base class and clears their binding tags. invalidateAll
 * then sets the single dirty bit that executeBindings consumes. With no observed data, the
 * typefaces are reapplied only when invalidateAll is called again.
 */
package com.velvania.shopper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velvania.ofiskutusu.R;
import com.velvania.shopper.util.DataBindingAdatpers;

public class CloseableListBinding extends CloseableListBindingBase {


    private static final ViewDataBinding.IncludedLayouts includes = null;


    /**
     * The toolbar card, the close button and the recycler view are found by id at slots 4 to 6.
     * The header and the two buttons at slots 1 to 3 are found by binding tag.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tool_bar_card_view, 4);
        viewsWithIds.put(R.id.close_button, 5);
        viewsWithIds.put(R.id.recycler_view, 6);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    public CloseableListBinding(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    private CloseableListBinding(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The base constructor takes the views in its own parameter order, which is why the slot
        // indexes are not ascending. A slot cast to the wrong widget type fails here with a
        // ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.Button) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (androidx.cardview.widget.CardView) bindings[4]
        );
        this.clearFilterButton.setTag(null);
        this.filterProductsButton.setTag(null);
        this.headerText.setTag(null);
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Sets only bit 0x1, so the scheduled first pass applies all three typefaces.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a requested pass has not yet run.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing in one locked step keeps a concurrent invalidateAll from being
            // wiped out by this pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            DataBindingAdatpers.setTypeFace(this.clearFilterButton, "semi_bold");
            DataBindingAdatpers.setTypeFace(this.filterProductsButton, "bold");
            DataBindingAdatpers.setTypeFace(this.headerText, "semi_bold");
        }
    }
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): invalidateAll
    flag mapping end*/
}
