/*
 * Concrete binding for a product card that maps the card's views once, passes them to the parent's
 * fields and then keeps the dirty-flag protocol of data binding without binding any value. The
 * constructor runs mapBindings, hands slots 1 to 7 to the superclass, clears the root's tag and
 * schedules a first pass. executeBindings only takes and clears the flags, so the card's content
 * is set from code through the inherited fields.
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
 * The binding that the mapper creates for item_product_detail_showcase_product.
 */
public class ProductCardBinding extends ItemProductDetailShowcaseProductBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Each id maps to the slot that mapBindings fills, and the numbers must match the indices cast
    // in the private constructor; for example, price_text lands in slot 7 and becomes the last
    // TextView argument.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.card_layout, 1);
    sViewsWithIds.put(R.id.container, 2);
    sViewsWithIds.put(R.id.product_image, 3);
    sViewsWithIds.put(R.id.title_text, 4);
    sViewsWithIds.put(R.id.discount_percent, 5);
    sViewsWithIds.put(R.id.price_not_discounted, 6);
    sViewsWithIds.put(R.id.price_text, 7);
  }

  private long mDirtyFlags = -1L;

  public ProductCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eight slots are used: slot 0 is the root and slots 1 to 7 come from sViewsWithIds; with
    // sIncludes null, no included layout is mapped.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ProductCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.cardview.widget.CardView) bindings[1]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    // invalidateAll replaces the initial -1 with the single bit 0x1 and requests a rebind, so
    // hasPendingBindings reports work until the first executeBindings clears it.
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
      mDirtyFlags = 0;
    }
  }
}
