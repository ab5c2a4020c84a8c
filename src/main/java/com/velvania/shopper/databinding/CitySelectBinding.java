/*
 * Binds a city and town selection layout inside a scroll view, and its only bound work is a
 * semi-bold typeface on the confirm button and on the city and town labels. The constructor maps
 * seven views, passes them typed to the base class, clears their binding tags and calls
 * invalidateAll. invalidateAll sets the lone dirty bit, and executeBindings consumes it to apply
 * the typefaces. With no observed fields, only a further invalidateAll causes another pass.
 */
package com.velvania.shopper.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velvania.ofiskutusu.R;
import com.velvania.shopper.util.DataBindingAdatpers;

public class CitySelectBinding extends CitySelectBindingBase {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * The image and the two spinners go to slots 4 to 6 by id. The labels and the button at slots
     * 1 to 3 are found by binding tag instead.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        {
            viewsWithIds.put(R.id.top_image, 4);
            viewsWithIds.put(R.id.select_city_spinner, 5);
            viewsWithIds.put(R.id.select_town_spinner, 6);
        }

    }


    // views
    @NonNull
    private final ScrollView rootView;

    public CitySelectBinding(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    private CitySelectBinding(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Local field count 0: this binding registers no observables.
        super(bindingComponent, root, 0
                , (Button) bindings[3]
                , (Spinner) bindings[5]
                , (TextView) bindings[1]
                , (Spinner) bindings[6]
                , (TextView) bindings[2]
                , (ImageView) bindings[4]
        );
        this.rootView = (ScrollView) bindings[0];
        // Only the root and the three tagged views had binding tags, so only they are cleared.
        this.rootView.setTag(null);
        this.confirmButton.setTag(null);
        this.cityText.setTag(null);
        this.townText.setTag(null);
        setRootTag(root);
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
            // 0x1 is the only flag, so assigning instead of OR-ing loses no other bit.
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
            // The flags are taken and reset under the lock, so a rebind request made during this
            // pass is kept for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            DataBindingAdatpers.setTypeFace(this.confirmButton, "semi_bold");
            DataBindingAdatpers.setTypeFace(this.cityText, "semi_bold");
            DataBindingAdatpers.setTypeFace(this.townText, "semi_bold");
        }
    }
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): invalidateAll
    flag mapping end*/
}
