/*
 * Builds the price bar binding from an inflated root. mapBindings fills a ten-slot array, with the
 * root in slot 0 and the nine mapped ids in slots 1 to 9, and the constructor hands eight of those
 * views to PriceBarBinding. Pending work is a bit mask guarded by the instance lock: invalidateAll
 * sets it and executeBindings consumes it.
 */
package com.velvania.shopper.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velvania.ofiskutusu.R;

/**
 * The binding that the mapper creates for price_bar.
 */
public class PriceBarBinding2 extends PriceBarBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // These slot numbers must match the indexes read in the private constructor; the prices
    // container takes slot 3, which the constructor does not pass to the parent.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.badge_icon, 1);
    sViewsWithIds.put(R.id.badge_text, 2);
    sViewsWithIds.put(R.id.prices, 3);
    sViewsWithIds.put(R.id.old_price, 4);
    sViewsWithIds.put(R.id.current_price, 5);
    sViewsWithIds.put(R.id.decrease_button, 6);
    sViewsWithIds.put(R.id.increase_button, 7);
    sViewsWithIds.put(R.id.add_to_cart_container, 8);
    sViewsWithIds.put(R.id.add_to_cart_text, 9);
  }

  private long mDirtyFlags = -1L;

  public PriceBarBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Ten slots: slot 0 for the root plus the nine mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private PriceBarBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.TextView) bindings[9]);
    ((View) bindings[0]).setTag(null);
    // The root's tag is cleared first and then set to this binding by setRootTag, so the binding
    // can later be found from the root view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // A plain assignment, so the constructor's call replaces the starting -1 with 0x1, and
      // hasPendingBindings returns true until executeBindings runs.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Taking the flags and zeroing them in one locked block means that an invalidateAll on
      // another thread is either included in this read or kept for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
