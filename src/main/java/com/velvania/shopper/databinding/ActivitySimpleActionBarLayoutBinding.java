/*
 * Finds the six views of the action bar layout by id and hands them to ActivityBinding in the
 * order its constructor expects. No expressions are bound: the constructor clears the root's tag,
 * marks the root with setRootTag, and calls invalidateAll, which sets flag 0x1 and requests a
 * rebind. executeBindings only clears that flag, and onFieldChange returns false since nothing is
 * observed.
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
 * The binding that the mapper creates for activity_simple_action_bar_layout.
 */
public class ActivitySimpleActionBarLayoutBinding extends ActivityBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 6 follow ActivityBinding's parameter order, from toolbar through
    // progress_bar_layout.
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.back_button, 2);
    sViewsWithIds.put(R.id.toolbar_text, 3);
    sViewsWithIds.put(R.id.right_text, 4);
    sViewsWithIds.put(R.id.content_layout, 5);
    sViewsWithIds.put(R.id.progress_bar_layout, 6);
  }

  private long mDirtyFlags = -1L;

  public ActivitySimpleActionBarLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 is the array size: the root plus six views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ActivitySimpleActionBarLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    // Each cast has to match the widget type in the layout, for example back_button must be a
    // MaterialButton, or construction throws ClassCastException.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.Toolbar) bindings[1]
        , (com.google.android.material.button.MaterialButton) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.FrameLayout) bindings[5]
        , (android.widget.FrameLayout) bindings[6]);
    ((View) bindings[0]).setTag(null);
    // Tags the root with this binding so the binding can later be looked up from the view.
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
      // Only resets the flags; this layout has nothing to push into its views.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
