/*
 * Concrete binding for the web view screen. mapBindings fills a four-slot array from the static id
 * table, and the private constructor casts slots 1 to 3 into the frame, web view and progress bar
 * fields. With no variables it refuses every id. Its dirty flags only track whether invalidateAll
 * has been followed by executeBindings.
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
 * Views of fragment_webview: the web view, its frame and the progress bar.
 */
public class FragmentWebviewBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Ids map to slots 1 to 3 because slot 0 holds the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.frame_layout, 1);
    sViewsWithIds.put(R.id.web_view, 2);
    sViewsWithIds.put(R.id.progress_bar, 3);
  }

  @NonNull
  public final android.widget.FrameLayout frameLayout;

  @NonNull
  public final android.webkit.WebView webView;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  private long mDirtyFlags = -1L;

  public FragmentWebviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FragmentWebviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast relies on the layout element with that id having that type; if it does not,
    // construction throws ClassCastException.
    this.frameLayout = (android.widget.FrameLayout) bindings[1];
    this.webView = (android.webkit.WebView) bindings[2];
    this.progressBar = (android.widget.ProgressBar) bindings[3];
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    // Sets flag 0x1 and schedules a rebind, so hasPendingBindings is true until that rebind runs.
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
      // Clearing the flags to zero is what makes hasPendingBindings return false; no view is
      // changed.
      mDirtyFlags = 0;
    }
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }
}
