/*
 * Concrete feature row binding. The id table puts the name and value texts in slots 1 and 2, and
 * setItem stores a ProductDetailFilterItem and marks it dirty. executeBindings copies the item's
 * name and selected value into the two text views whenever the full-invalidate bit or the item bit
 * is pending.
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
 * The binding that the mapper creates for item_product_detail_filter.
 */
public class ItemProductDetailFilterBinding2 extends ItemProductDetailFilterBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.name_text, 1);
    sViewsWithIds.put(R.id.value_text, 2);
  }

  /**
   * All bits are set at first, so the first rebind always writes the texts even if the
   * constructor's invalidateAll were skipped.
   */
  private long mDirtyFlags = -1L;

  public ItemProductDetailFilterBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemProductDetailFilterBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]);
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
  public void setItem(@Nullable com.velvania.shopper.model.data.ProductDetailFilterItem item) {
    this.item = item;
    synchronized (this) {
      // Bit 0x2 records an item change; bit 0x1 comes from invalidateAll.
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Testing with 0x3 covers both bits: flags are 0x1 after construction and 0x3 after a later
    // setItem, and either value passes, so a rebind before any item is set still writes the texts.
    if ((dirtyFlags & 0x3L) != 0) {
      com.velvania.shopper.model.data.ProductDetailFilterItem item = this.item;
      // A null item writes null into both views rather than skipping them, so the row keeps no
      // earlier text.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, item != null ? item.getName() : null);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, item != null ? item.getSelected() : null);
    }
  }
}
