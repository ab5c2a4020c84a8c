/*
 * Shows or hides the loading overlay of fragment_base from a BaseModel. setBaseModel stores the
 * model and schedules a rebind. executeBindings then reads the model's loading and spinner
 * LiveData, registers both for observation, and shows the overlay while either holds true. When
 * either LiveData changes later, onFieldChange marks the model bit dirty and returns true, so
 * another rebind follows. The toolbar, back button, title and content container are only looked up
 * and exposed, never bound.
 */
package com.velvania.shopper.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velvania.ofiskutusu.R;
import com.velvania.shopper.BR;

/**
 * Views of fragment_base, the frame of every content fragment: the toolbar with its back button and title, the content container and the busy overlay driven by a BaseModel.
 */
public class FragmentBaseBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.back_button, 2);
    sViewsWithIds.put(R.id.title_view, 3);
    sViewsWithIds.put(R.id.content_container, 4);
    sViewsWithIds.put(R.id.loading_layout, 5);
  }

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final com.google.android.material.button.MaterialButton backButton;

  @NonNull
  public final android.widget.TextView titleView;

  @NonNull
  public final android.widget.FrameLayout contentContainer;

  @NonNull
  public final android.widget.FrameLayout loadingLayout;

  /**
   * Set through setBaseModel or through setVariable with BR.item. It may be null, which hides the
   * overlay.
   */
  @Bindable
  protected com.velvania.shopper.base.BaseModel baseModel;

  private long mDirtyFlags = -1L;

  public FragmentBaseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private FragmentBaseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    // Two local fields: slot 0 observes the loading LiveData and slot 1 the spinner LiveData.
    super(bindingComponent, root, 2);
    this.toolbar = (androidx.appcompat.widget.Toolbar) bindings[1];
    this.backButton = (com.google.android.material.button.MaterialButton) bindings[2];
    this.titleView = (android.widget.TextView) bindings[3];
    this.contentContainer = (android.widget.FrameLayout) bindings[4];
    this.loadingLayout = (android.widget.FrameLayout) bindings[5];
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

  
  public void setBaseModel(@Nullable com.velvania.shopper.base.BaseModel baseModel) {
    this.baseModel = baseModel;
    synchronized (this) {
      // Bit 0x2 marks the model as changed. executeBindings reacts to this bit or to the
      // full-invalidation bit 0x1.
      mDirtyFlags |= 0x2L;
    }
    // The change is announced under BR.item, the same id that setVariable accepts.
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Any change from either observed LiveData arrives here. Returning true makes the library
    // schedule a rebind that works out the overlay again.
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x3L) != 0) {
      com.velvania.shopper.base.BaseModel model = this.baseModel;
      // With a null model both sources are null, safeUnbox turns each into false and the overlay
      // is set to GONE.
      androidx.lifecycle.LiveData<Boolean> loading = model != null ? model.getLoading() : null;
      androidx.lifecycle.LiveData<Boolean> spinner = model != null ? model.getSpinner() : null;
      // Registration moves the observer to the new LiveData, or drops it for null, so a replaced
      // model stops driving the overlay. Updates arrive only once a lifecycle owner is set on the
      // binding.
      updateLiveDataRegistration(0, loading);
      updateLiveDataRegistration(1, spinner);
      // Example: loading false and spinner true gives busy true, so the overlay is VISIBLE. Both
      // false or unset gives GONE.
      boolean busy = ViewDataBinding.safeUnbox(loading != null ? loading.getValue() : null)
          || ViewDataBinding.safeUnbox(spinner != null ? spinner.getValue() : null);
      this.loadingLayout.setVisibility(busy ? View.VISIBLE : View.GONE);
    }
  }
  @Nullable
  public com.velvania.shopper.base.BaseModel getBaseModel() {
    return baseModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.item == variableId) {
      setBaseModel((com.velvania.shopper.base.BaseModel) variable);
      return true;
    }
    return false;
  }
}
