/*
 * Finds the orders screen's time spinner and orders list by id and hands them to OrdersBinding,
 * typed as Spinner and RecyclerView. No expressions are bound, so the class only keeps flags that
 * say whether a bind is pending: the constructor calls invalidateAll to set 0x1, and
 * executeBindings clears it. onFieldChange returns false because nothing is observed.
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
 * The binding that the mapper creates for activity_new_get_orders.
 */
public class ActivityNewGetOrdersBinding extends OrdersBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 and 2 match the bindings[1] and bindings[2] casts in the constructor.
    sViewsWithIds.put(R.id.spinner_time, 1);
    sViewsWithIds.put(R.id.recyclerview_orders, 2);
  }

  private long mDirtyFlags = -1L;

  public ActivityNewGetOrdersBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 covers the root plus the two mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ActivityNewGetOrdersBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    // If a view found under one of these ids has another type, the cast throws ClassCastException
    // here.
    super(bindingComponent, root, 0
        , (android.widget.Spinner) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]);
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
      // Clearing the flags is all the bind does, since no view takes a value from an expression.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
