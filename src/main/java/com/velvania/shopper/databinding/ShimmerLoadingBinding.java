/*
 * Concrete binding for the customer-information layout: a static table gives seven views slots 1
 * to 7, mapBindings fills an 8-slot array from the inflated tree, and the private constructor
 * casts those slots into the parent's fields. No expressions are bound, so invalidateAll just
 * marks one dirty bit and requests a rebind, and executeBindings clears that bit without touching
 * a view.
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
 * The binding that the mapper creates for fragment_customer_information_management.
 */
public class ShimmerLoadingBinding extends CustomerInformationBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Each slot must match the index the private constructor casts, e.g. update_button at 5
    // becomes the Button read from bindings[5].
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.shimmer_layout, 1);
    sViewsWithIds.put(R.id.form_layout, 2);
    sViewsWithIds.put(R.id.title_text_view, 3);
    sViewsWithIds.put(R.id.container, 4);
    sViewsWithIds.put(R.id.update_button, 5);
    sViewsWithIds.put(R.id.delete_account_button, 6);
    sViewsWithIds.put(R.id.progress_bar, 7);
  }

  /**
   * -1 marks every bit dirty until the constructor's invalidateAll sets it to 1.
   */
  private long mDirtyFlags = -1L;

  public ShimmerLoadingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 slots: the root at 0 and the seven id views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ShimmerLoadingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.facebook.shimmer.ShimmerFrameLayout) bindings[1]
        , (androidx.core.widget.NestedScrollView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.Button) bindings[5]
        , (android.widget.Button) bindings[6]
        , (android.widget.ProgressBar) bindings[7]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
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
      dirtyFlags = mDirtyFlags;
      // Read and cleared under the same lock invalidateAll uses; with no expressions there is
      // nothing left to apply.
      mDirtyFlags = 0;
    }
  }
}
