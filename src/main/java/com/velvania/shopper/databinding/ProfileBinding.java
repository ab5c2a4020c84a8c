/*
 * Concrete binding for the profile screen that maps the profile's views into slots 1 to 13, passes
 * the mapped views by index to the parent's constructor, and watches one observable object,
 * accountVariables. Registering that object as local field 0 means a property change on it calls
 * onFieldChange, which marks bit 0x2 dirty. executeBindings only takes and clears the flags, so
 * the views are filled from code through the inherited fields.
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
 * The binding that the mapper creates for fragment_profile.
 */
public class ProfileBinding extends FragmentProfileBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.collapsing_tool_bar, 1);
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.profile_scroll, 3);
    sViewsWithIds.put(R.id.welcome_container, 4);
    sViewsWithIds.put(R.id.user_name_text_view, 5);
    sViewsWithIds.put(R.id.login_button, 6);
    sViewsWithIds.put(R.id.account_container, 7);
    sViewsWithIds.put(R.id.recycler_view, 8);
    sViewsWithIds.put(R.id.language_currency_container, 9);
    sViewsWithIds.put(R.id.language_and_currency_title, 10);
    sViewsWithIds.put(R.id.country_button, 11);
    sViewsWithIds.put(R.id.language_button, 12);
    sViewsWithIds.put(R.id.currency_button, 13);
  }

  private long mDirtyFlags = -1L;

  public ProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private ProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    // The 1 is the local field count, which reserves slot 0 for the accountVariables registration
    // made in the setter.
    super(bindingComponent, root, 1
        , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[1]
        , (androidx.appcompat.widget.Toolbar) bindings[2]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.Button) bindings[6]
        , (android.widget.LinearLayout) bindings[7]
        , (androidx.recyclerview.widget.RecyclerView) bindings[8]
        , (android.widget.LinearLayout) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.widget.Button) bindings[11]
        , (android.widget.Button) bindings[12]
        , (android.widget.Button) bindings[13]);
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
  public void setAccountVariables(@Nullable androidx.databinding.BaseObservable accountVariables) {
    // updateRegistration drops the listener on any earlier object in slot 0 and listens on the new
    // one, so only the latest accountVariables reports changes; passing null only removes the
    // listener.
    updateRegistration(0, accountVariables);
    this.accountVariables = accountVariables;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    // Change listeners receive BR.item as the property id.
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    // Returning true tells the data binding base class that the change matters, which schedules a
    // rebind. The ids passed in are not checked, so every change on the object marks 0x2.
    return true;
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
