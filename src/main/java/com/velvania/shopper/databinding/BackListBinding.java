/*
 * Binds a list screen that has a back button, and its only bound work is applying typefaces: bold
 * on the apply button, and semi-bold on the clear-filter button and the header text. The
 * constructor maps the inflated view tree into a seven-slot array, passes the typed views to the
 * base class, and calls invalidateAll. invalidateAll sets the single dirty bit and schedules a
 * rebind, and executeBindings later consumes that bit and applies the typefaces. No observable
 * data is bound, so only another invalidateAll sets the bit again.
 */
package com.velvania.shopper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velvania.ofiskutusu.R;
import com.velvania.shopper.util.DataBindingAdatpers;

public class BackListBinding extends BackListBindingBase {


    private static final ViewDataBinding.IncludedLayouts includes = null;


    /**
     * Maps view ids to slots in the bindings array. Slots 1 to 3 have no entry here; they are
     * filled from the binding tags of the views that carry expressions, and slot 0 is the root.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tool_bar_card_view, 4);
        viewsWithIds.put(R.id.back_button, 5);
        viewsWithIds.put(R.id.recycler_view, 6);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    public BackListBinding(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0, three tagged views at 1 to 3, and the three id-only views at
        // 4 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    private BackListBinding(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Local field count 0 means no observables are registered, which is why onFieldChange has
        // nothing to handle.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[3]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (androidx.cardview.widget.CardView) bindings[4]
        );
        // Clearing the tags removes the binding tags that mapBindings read to find these views.
        this.applyButton.setTag(null);
        this.clearFilterButton.setTag(null);
        this.headerTextView.setTag(null);
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag value with just bit 0x1, so the first executeBindings
        // applies the typefaces.
        invalidateAll();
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
            // Copying and clearing under the lock means a request that arrives during binding sets
            // the field again and is picked up by the next pass rather than lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            DataBindingAdatpers.setTypeFace(this.applyButton, "bold");
            DataBindingAdatpers.setTypeFace(this.clearFilterButton, "semi_bold");
            DataBindingAdatpers.setTypeFace(this.headerTextView, "semi_bold");
        }
    }
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): invalidateAll
    flag mapping end*/
}
