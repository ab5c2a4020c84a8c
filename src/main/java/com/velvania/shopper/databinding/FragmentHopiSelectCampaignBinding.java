/*
 * Binds fragment_hopi_select_campaign. It looks up twelve views by id, passes them to
 * HopiSelectCampaignBinding, and links the paracik text field back to the view model. A full
 * rebind attaches a text watcher to that field. Every change of its text is parsed into a number
 * and stored in the view model's paracik value. Setting a view model marks the binding dirty and
 * announces BR.viewModel, but the rebind it causes writes nothing into the views.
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
 * The binding that the mapper creates for fragment_hopi_select_campaign.
 */
public class FragmentHopiSelectCampaignBinding extends HopiSelectCampaignBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.back_button, 2);
    sViewsWithIds.put(R.id.toolbar_title, 3);
    sViewsWithIds.put(R.id.scroll_view, 4);
    sViewsWithIds.put(R.id.welcome_text_name, 5);
    sViewsWithIds.put(R.id.welcome_text_cart_price, 6);
    sViewsWithIds.put(R.id.campaign_for_my_cart_recycler_view, 7);
    sViewsWithIds.put(R.id.other_campaign_container, 8);
    sViewsWithIds.put(R.id.campaign_other_recycler_view, 9);
    sViewsWithIds.put(R.id.paracik_edit_text, 10);
    sViewsWithIds.put(R.id.remaining_paracik, 11);
    sViewsWithIds.put(R.id.continue_button, 12);
  }

  private long mDirtyFlags = -1L;

  public FragmentHopiSelectCampaignBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 13 slots: the root plus the twelve mapped ids, in the order of the casts below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private FragmentHopiSelectCampaignBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.Toolbar) bindings[1]
        , (com.google.android.material.button.MaterialButton) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (androidx.core.widget.NestedScrollView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (androidx.recyclerview.widget.RecyclerView) bindings[7]
        , (android.widget.LinearLayout) bindings[8]
        , (androidx.recyclerview.widget.RecyclerView) bindings[9]
        , (android.widget.EditText) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.Button) bindings[12]);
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
  public void setViewModel(@Nullable androidx.lifecycle.ViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    // Listeners registered on this binding for BR.viewModel are told of the new view model.
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /** Writes the typed paracik into the view model's paracik (text that is no number counts as 0). */
  private final androidx.databinding.InverseBindingListener paracikListener = () -> {
    // Example: "12.5" parses to 12.5, while empty text or "abc" gives null, which is stored as
    // 0.0.
    Double typed = kotlin.text.StringsKt.toDoubleOrNull(paracikEditText.getText().toString());
    // Reads viewModel at change time and writes only when it is a HopiViewModel. For null or any
    // other type, the typed value is dropped.
    if (viewModel instanceof com.velvania.shopper.app_modules.hopi.HopiViewModel) ((com.velvania.shopper.app_modules.hopi.HopiViewModel) viewModel).getParacik().setValue(typed == null ? 0.0 : typed);
  };

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Only a full invalidation, from the constructor or invalidateAll, installs the watcher.
    // setTextWatcher replaces a watcher it attached before instead of adding a second one.
    if ((dirtyFlags & 0x1L) != 0) androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.paracikEditText, null, null, null, paracikListener);
  }
}
