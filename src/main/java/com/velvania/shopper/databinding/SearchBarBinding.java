/*
 * Binds a search screen layout that has no bound variables; its only binding work is setting
 * typefaces. The constructor receives ten located views, passes nine of them to the parent, and
 * keeps the TextView in slot 1 privately. invalidateAll sets bit 1 and requests a rebind.
 * executeBindings clears the mask under the lock and, when bit 1 was set, applies semi-bold to the
 * header text and medium to the private text view.
 */
package com.velvania.shopper.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velvania.ofiskutusu.R;
import com.velvania.shopper.util.DataBindingAdatpers;

public class SearchBarBinding extends CategoriesBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The TextView in slot 1 is held only by this class and not passed to the parent, so only
     * executeBindings here styles it.
     */
    @NonNull
    private final TextView mboundView1;
    /**
     * Dirty mask accessed only under this object's lock. Bit 1 is the only bit it uses.
     */
    private long mDirtyFlags = -1L;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views found by id occupy slots 3 to 9. Slots 1 and 2 are the tagged text views, and slot
        // 0 is the root.
        sViewsWithIds.put(R.id.tool_bar_relative, 3);
        sViewsWithIds.put(R.id.search_bar, 4);
        sViewsWithIds.put(R.id.voice_search_button, 5);
        sViewsWithIds.put(R.id.barcode_search_button, 6);
        sViewsWithIds.put(R.id.header_container, 7);
        sViewsWithIds.put(R.id.back_arrow, 8);
        sViewsWithIds.put(R.id.recycler_view, 9);
    }

    public SearchBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 10 slots, which the private constructor indexes directly.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Typefaces are the only output, so they are applied once per invalidateAll rather than on
        // every frame.
        if ((dirtyFlags & 1) != 0) {
            DataBindingAdatpers.setTypeFace(this.headerTextView, "semi_bold");
            DataBindingAdatpers.setTypeFace(this.mboundView1, "medium");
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
            // Sets the single bit that executeBindings checks and that hasPendingBindings reports
            // until the next pass.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so there is never a change to
        // handle.
        return false;
    }

    private SearchBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Slot 0, the root, is passed to the parent as a CoordinatorLayout and later reached as
        // coordinatorLayout. Slot 2 becomes headerTextView.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[6]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.TextView) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[9]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.RelativeLayout) bindings[3]
                , (android.widget.ImageView) bindings[5]
        );
        // Clearing the binding tags on the root and the two tag-located text views once they are
        // found.
        this.coordinatorLayout.setTag(null);

        this.headerTextView.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // invalidate all pending bindings
        invalidateAll();
    }

}
