/*
 * Binds a layout whose LinearLayout root holds one MySlowlyRecyclerview. The root is mapped to
 * slot 0 and the list, found by id, to slot 1, which is passed to FragmentBrandsLayoutBinding
 * before the root's tag is cleared. Nothing is bound from data, so executeBindings just resets the
 * dirty flags.
 */
package com.velvania.shopper.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velvania.ofiskutusu.R;
import com.velvania.shopper.custom_views.MySlowlyRecyclerview;

public class SlowRecyclerBinding extends FragmentBrandsLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        // The single id entry takes slot 1, so the bindings array needs 2 slots.
        VIEWS_WITH_IDS.put(R.id.recycler_view, 1);
    }

    private final LinearLayout rootLayout;

    public SlowRecyclerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }
    private SlowRecyclerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are observed, so there are no change callbacks to route.
        super(bindingComponent, root, 0
                , (MySlowlyRecyclerview) bindings[1]
        );
        // The cast must match the root view type in the layout, or construction throws
        // ClassCastException.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with 0x1, keeping hasPendingBindings true until the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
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
        // Resetting the flags is all a pass does; no view is updated.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    private  long dirtyFlags = 0xffffffffffffffffL;
}
