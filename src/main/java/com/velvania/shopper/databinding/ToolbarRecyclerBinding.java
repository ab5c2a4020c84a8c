/*
 * Concrete binding for the favorites layout: a static table gives five views slots 1 to 5,
 * mapBindings fills a 6-slot array from the inflated tree, and the private constructor casts those
 * slots, in order, into the FragmentFavoritesBinding fields. No expressions are bound, so the
 * dirty flag only drives an empty pass: invalidateAll marks it and asks for a rebind, and
 * executeBindings clears it.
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
 * The binding that the mapper creates for fragment_favorites.
 */
public class ToolbarRecyclerBinding extends FragmentFavoritesBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot numbers must agree with the private constructor's casts, e.g. recycler_view at 3 is
    // read from bindings[3] as a RecyclerView.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.collapsing_tool_bar, 1);
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.recycler_view, 3);
    sViewsWithIds.put(R.id.need_login_container, 4);
    sViewsWithIds.put(R.id.login_button, 5);
  }

  /**
   * -1 counts every bit as dirty until the constructor's invalidateAll narrows it to 1.
   */
  private long mDirtyFlags = -1L;

  public ToolbarRecyclerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 slots: the root at 0 plus the five id views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ToolbarRecyclerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    // The 0 says no observable fields are tracked, which is why onFieldChange returns false.
    super(bindingComponent, root, 0
        , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[1]
        , (androidx.appcompat.widget.Toolbar) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.Button) bindings[5]);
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
      mDirtyFlags = 0;
    }
  }
}
