/*
 * Binds fragment_account_settings by finding its views once and passing the app bar, collapsing
 * toolbar, back button and list to FragmentAccountSettingsBinding through the super constructor.
 * The layout binds no variables, so a rebind only clears the dirty flags and changes no view.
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
 * The binding that the mapper creates for fragment_account_settings.
 */
public class FragmentAccountSettingsBinding2 extends FragmentAccountSettingsBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each id maps to its slot in the array that mapBindings fills. Slot 0 is the root, and slots
    // 1 to 4 must match the casts passed to the super constructor.
    sViewsWithIds.put(R.id.action_bar, 1);
    sViewsWithIds.put(R.id.collapsing_tool_bar, 2);
    sViewsWithIds.put(R.id.back_button, 3);
    sViewsWithIds.put(R.id.recycler_view, 4);
  }

  /**
   * Starts with every bit set until the constructor's invalidateAll narrows it to 0x1. Any nonzero
   * value means a rebind is pending.
   */
  private long mDirtyFlags = -1L;

  public FragmentAccountSettingsBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 5 is the slot count: the root plus the four ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private FragmentAccountSettingsBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.google.android.material.appbar.AppBarLayout) bindings[1]
        , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[2]
        , (com.google.android.material.button.MaterialButton) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]);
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
