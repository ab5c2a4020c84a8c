/*
 * Holds the views of a radio item row, a radio button and a text view found by id, without binding
 * any data. The constructor maps three slots, gives the two child views to the base class and
 * calls invalidateAll. executeBindings only clears the dirty flags, which is what makes
 * hasPendingBindings turn false after the first pass.
 */
package com.velvania.shopper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velvania.ofiskutusu.R;

public class RadioItemBinding extends RadioItemBindingBase {


    private static final ViewDataBinding.IncludedLayouts includes = null;


    /**
     * Both child views are found by id at slots 1 and 2, and slot 0 is the root.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.text_view, 1);
        viewsWithIds.put(R.id.radio_button, 2);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout rootView;

    public RadioItemBinding(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private RadioItemBinding(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Local field count 0: no observables, so onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (android.widget.RadioButton) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        this.rootView = (android.widget.LinearLayout) bindings[0];
        // Only the root carried a binding tag, so only it is cleared.
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                // True from construction until the first executeBindings, and again after each
                // invalidateAll.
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
        // nothing is bound here, only the dirty flags are cleared
        synchronized (this) {
            // Clearing is still needed here; without it, hasPendingBindings would keep reporting
            // true.
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): invalidateAll
    flag mapping end*/
}
