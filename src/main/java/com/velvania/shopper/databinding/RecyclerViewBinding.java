/*
 * Wraps a layout whose only located view is a RecyclerView. There are no bound variables, so
 * binding work is limited to finding the views and tracking a single dirty bit. invalidateAll sets
 * bit 1 and requests a rebind, and executeBindings just clears it.
 */
package com.velvania.shopper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velvania.ofiskutusu.R;

public class RecyclerViewBinding extends FragmentProductAllFeaturesBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mRoot;
  private long mDirtyFlags = -1L;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The list is found by id into slot 1. Slot 0 is the root ConstraintLayout.
    sViewsWithIds.put(R.id.recycler_view, 1);
  }

  public RecyclerViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private RecyclerViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
    super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
    );
    this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mRoot.setTag(null);
    setRootTag(root);
    // invalidate all pending bindings
    invalidateAll();
  }


  @Override
  protected void executeBindings() {
    // this layout has no bound expressions, only the dirty flags are cleared
    synchronized (this) {
      // Nothing is written to views, so a pass only resets the mask, which makes
      // hasPendingBindings false afterwards.
      mDirtyFlags = 0;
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
      // Bit 1 is the only bit used. hasPendingBindings is true from here until the next
      // executeBindings.
      mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count passed to the parent is 0, so there are no observed fields to react
    // to.
    return false;
  }

}
