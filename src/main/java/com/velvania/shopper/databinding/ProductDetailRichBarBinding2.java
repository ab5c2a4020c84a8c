/*
 * Concrete rich bar binding that maps the layout's views once and keeps the favorite star image in
 * step with favoriteActive. Changes are recorded as bits in mDirtyFlags under the object's lock:
 * 0x1 means everything and 0x2 means favoriteActive changed. setFavoriteActive and invalidateAll
 * set bits and request a rebind, and executeBindings takes and clears the bits, then sets the star
 * when either bit is set.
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
 * The binding that the mapper creates for product_detail_rich_bar.
 */
public class ProductDetailRichBarBinding2 extends ProductDetailRichBarBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rich_bar_layout, 1);
    sViewsWithIds.put(R.id.bar_layout, 2);
    sViewsWithIds.put(R.id.favorite_button, 3);
    sViewsWithIds.put(R.id.share_button, 4);
    sViewsWithIds.put(R.id.alarm_button, 5);
    sViewsWithIds.put(R.id.price_alarm_button, 6);
    sViewsWithIds.put(R.id.badge_layout, 7);
    sViewsWithIds.put(R.id.badge_icon_layout, 8);
    sViewsWithIds.put(R.id.out_of_stock_layout, 9);
  }

  /**
   * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x1 before any
   * binding pass.
   */
  private long mDirtyFlags = -1L;

  public ProductDetailRichBarBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private ProductDetailRichBarBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.LinearLayout) bindings[9]);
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
  public void setFavoriteActive(boolean favoriteActive) {
    this.favoriteActive = favoriteActive;
    synchronized (this) {
      // OR keeps a pending 0x1 from invalidateAll, and several calls before the next pass merge
      // into one star update.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.favoriteActive);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Copying and zeroing the flags under the lock means a change arriving during this pass sets
    // fresh bits for the next pass instead of being lost.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // 0x3 tests both bits. After construction the flags are 0x1, so the star is set from the
    // default false and shows the outline icon; after setFavoriteActive(true) they are 0x2 and
    // ic_star_36 is shown.
    if ((dirtyFlags & 0x3L) != 0) {
      this.favoriteButton.setImageResource(favoriteActive ? R.drawable.ic_star_36 : R.drawable.ic_star_outline_36);
    }
  }
}
