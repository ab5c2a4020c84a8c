/*
 * Binds the stock alarm row layout to view fields. A static table gives seven view ids slots in
 * the array that mapBindings fills, and the constructor hands five of those views to the parent
 * class. A long bit mask, guarded by the instance lock, records pending work: invalidateAll and
 * setItem set bits and request a rebind, and executeBindings takes the mask and clears it.
 */
package com.velvania.shopper.databinding;

import com.velvania.shopper.BR;
import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velvania.ofiskutusu.R;

/**
 * The binding that the mapper creates for item_stock_alarm_list.
 */
public class ItemStockAlarmListBinding extends StockAlarmItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0 of the bindings array holds the root view, so the ids take slots 1 to 7 and the
    // constructor asks mapBindings for an array of 8.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.alarm_row, 1);
    sViewsWithIds.put(R.id.photo, 2);
    sViewsWithIds.put(R.id.alarm_texts, 3);
    sViewsWithIds.put(R.id.price_text, 4);
    sViewsWithIds.put(R.id.remaining_days_text, 5);
    sViewsWithIds.put(R.id.alarm_date_text, 6);
    sViewsWithIds.put(R.id.delete_alarm, 7);
  }

  /**
   * Starts with every bit set; the constructor's call to invalidateAll then replaces it with 0x1.
   */
  private long mDirtyFlags = -1L;

  public ItemStockAlarmListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ItemStockAlarmListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    // The local field count is zero, so nothing is observed, and onFieldChange returns false for
    // every change.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.ImageView) bindings[7]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // A plain assignment, not an OR, so any bits set earlier are replaced by this single bit.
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
  public void setItem(@Nullable com.velvania.shopper.model.data.AlarmItem item) {
    this.item = item;
    synchronized (this) {
      // ORs in the item bit, so after the constructor the mask goes from 0x1 to 0x3, and
      // hasPendingBindings stays true until executeBindings clears it.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // The read and the reset happen in one locked block, so a bit that another thread sets
      // between them cannot be lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
