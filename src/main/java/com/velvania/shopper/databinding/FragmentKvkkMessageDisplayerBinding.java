/*
 * Looks up the back button, progress bar and message body of fragment_kvkk_message_displayer and
 * keeps them in public fields for the screen to drive. It binds no variables, so each rebind only
 * clears its flags.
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
 * Views of fragment_kvkk_message_displayer: the back button, the message body and the progress bar.
 */
public class FragmentKvkkMessageDisplayerBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.back_button, 1);
    sViewsWithIds.put(R.id.progress_bar, 2);
    sViewsWithIds.put(R.id.body_scroll, 3);
    sViewsWithIds.put(R.id.body, 4);
  }

  @NonNull
  public final android.widget.ImageView backButton;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  @NonNull
  public final android.widget.TextView body;

  private long mDirtyFlags = -1L;

  public FragmentKvkkMessageDisplayerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 slots: the root and the four mapped ids, where slot 3 is the body's scroll container.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private FragmentKvkkMessageDisplayerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.backButton = (android.widget.ImageView) bindings[1];
    this.progressBar = (android.widget.ProgressBar) bindings[2];
    // The body sits in slot 4, so the index here follows the map above rather than the field
    // order.
    this.body = (android.widget.TextView) bindings[4];
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    // Invalidating in the constructor schedules the first rebind, so hasPendingBindings reports
    // true until that rebind runs.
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
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // This layout knows no variable id.
    return false;
  }
}
