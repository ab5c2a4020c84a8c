/*
 * Binds a layout whose ConstraintLayout root holds one RecyclerView. The constructor maps the root
 * to slot 0 and the RecyclerView, found by id, to slot 1, passes the RecyclerView to
 * StockAlarmListBinding and clears the root's tag. No values are bound, so executeBindings only
 * clears the dirty flags.
 */
package com.velvania.shopper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velvania.ofiskutusu.R;

public class ListBinding extends StockAlarmListBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        // Slot 1 is the highest slot used, which makes the array size passed to mapBindings 2.
        VIEWS_WITH_IDS.put(R.id.recyclerview, 1);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }
    private ListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, so onFieldChange never has anything to report.
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves the flags at 0x1, so hasPendingBindings stays true until the first
        // executeBindings pass clears them.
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
        // Zeroing the flags is the whole pass; nothing on screen changes.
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
