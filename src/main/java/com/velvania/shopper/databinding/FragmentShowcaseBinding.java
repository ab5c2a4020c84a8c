/*
 * Concrete binding for the showcase screen that only locates views. The static table gives each of
 * thirteen view ids a slot from 1 to 13, and mapBindings walks the inflated tree once to fill a
 * 14-element array. The private constructor casts each slot to its view type and keeps it in a
 * public final field. There are no layout variables or observed fields, so setVariable refuses
 * every id and executeBindings only clears the pending flag that invalidateAll sets.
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
 * Views of fragment_showcase: the action bar with the search bar and its extra action, the showcase list with pull to refresh, the shimmer and the two floating buttons.
 */
public class FragmentShowcaseBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot numbers must match the indexes read in the private constructor; renumbering an id here
    // without changing the matching cast would put the wrong view into a field or throw
    // ClassCastException.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.base_container, 1);
    sViewsWithIds.put(R.id.action_bar_layout, 2);
    sViewsWithIds.put(R.id.search_bar, 3);
    sViewsWithIds.put(R.id.voice_search_button, 4);
    sViewsWithIds.put(R.id.barcode_search_button, 5);
    sViewsWithIds.put(R.id.search_bar_extra_action_container, 6);
    sViewsWithIds.put(R.id.search_bar_extra_action_view, 7);
    sViewsWithIds.put(R.id.search_bar_extra_action_badge, 8);
    sViewsWithIds.put(R.id.swipe_refresh_layout, 9);
    sViewsWithIds.put(R.id.recycler_view, 10);
    sViewsWithIds.put(R.id.shimmer_layout, 11);
    sViewsWithIds.put(R.id.bottom_page_up_button, 12);
    sViewsWithIds.put(R.id.bottom_action_button, 13);
  }

  @NonNull
  public final android.widget.LinearLayout baseContainer;

  @NonNull
  public final android.widget.LinearLayout actionBarLayout;

  @NonNull
  public final android.widget.LinearLayout searchBar;

  @NonNull
  public final android.widget.ImageView voiceSearchButton;

  @NonNull
  public final android.widget.ImageView barcodeSearchButton;

  @NonNull
  public final android.widget.FrameLayout searchBarExtraActionContainer;

  @NonNull
  public final android.widget.ImageView searchBarExtraActionView;

  @NonNull
  public final android.widget.TextView searchBarExtraActionBadge;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final com.facebook.shimmer.ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final android.widget.ImageView bottomPageUpButton;

  @NonNull
  public final android.widget.ImageView bottomActionButton;

  /**
   * Starts with all bits set, so the binding counts as pending even before the constructor's
   * invalidateAll narrows the flags to 0x1.
   */
  private long mDirtyFlags = -1L;

  public FragmentShowcaseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Fourteen slots: slot 0 for the root and 1 to 13 for the mapped ids; the array must be one
    // larger than the highest slot used.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private FragmentShowcaseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    // Zero local fields are registered, so this binding watches no observable object.
    super(bindingComponent, root, 0);
    this.baseContainer = (android.widget.LinearLayout) bindings[1];
    this.actionBarLayout = (android.widget.LinearLayout) bindings[2];
    this.searchBar = (android.widget.LinearLayout) bindings[3];
    this.voiceSearchButton = (android.widget.ImageView) bindings[4];
    this.barcodeSearchButton = (android.widget.ImageView) bindings[5];
    this.searchBarExtraActionContainer = (android.widget.FrameLayout) bindings[6];
    this.searchBarExtraActionView = (android.widget.ImageView) bindings[7];
    this.searchBarExtraActionBadge = (android.widget.TextView) bindings[8];
    this.swipeRefreshLayout = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[9];
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[10];
    this.shimmerLayout = (com.facebook.shimmer.ShimmerFrameLayout) bindings[11];
    this.bottomPageUpButton = (android.widget.ImageView) bindings[12];
    this.bottomActionButton = (android.widget.ImageView) bindings[13];
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    // Schedules the first rebind, so hasPendingBindings turns false once that rebind has run.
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
      // True from construction until executeBindings has cleared the flags.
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
      // Copying and clearing the flags inside the lock means a concurrent invalidateAll is either
      // seen now or left pending for the next pass; no view is written.
      mDirtyFlags = 0;
    }
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }
}
