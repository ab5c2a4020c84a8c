/*
 * Keeps the three password fields of fragment_change_password in step with a PasswordChangeFields
 * object in both directions. setPasswordFields stores the object and schedules a rebind.
 * executeBindings then copies its old, new and confirmation values into the three EditTexts, and
 * on a full rebind it attaches one text watcher per field. Each watcher calls an inverse listener
 * that writes the typed text back into whichever object is current at that moment. Typing never
 * marks the binding dirty, so model values reach the views only after setPasswordFields or
 * invalidateAll.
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
 * Views of fragment_change_password: the old, new and repeated password, bound both ways to PasswordChangeFields, the submit button and the progress overlay.
 */
public class FragmentChangePasswordBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.password_old, 1);
    sViewsWithIds.put(R.id.password_new, 2);
    sViewsWithIds.put(R.id.password_confirm, 3);
    sViewsWithIds.put(R.id.submit_button, 4);
    sViewsWithIds.put(R.id.progress_bar_layout, 5);
  }

  @NonNull
  public final android.widget.EditText passwordOld;

  @NonNull
  public final android.widget.EditText passwordNew;

  @NonNull
  public final android.widget.EditText passwordConfirm;

  @NonNull
  public final android.widget.Button submitButton;

  @NonNull
  public final android.widget.FrameLayout progressBarLayout;

  /**
   * May be null. The views then show empty text, and typed input is stored nowhere.
   */
  @Bindable
  protected com.velvania.shopper.model.data.PasswordChangeFields passwordFields;

  private long mDirtyFlags = -1L;

  public FragmentChangePasswordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private FragmentChangePasswordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    // No local fields: PasswordChangeFields is not observed, so changes made to it in code do not
    // reach the views on their own.
    super(bindingComponent, root, 0);
    this.passwordOld = (android.widget.EditText) bindings[1];
    this.passwordNew = (android.widget.EditText) bindings[2];
    this.passwordConfirm = (android.widget.EditText) bindings[3];
    this.submitButton = (android.widget.Button) bindings[4];
    this.progressBarLayout = (android.widget.FrameLayout) bindings[5];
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

  
  public void setPasswordFields(@Nullable com.velvania.shopper.model.data.PasswordChangeFields passwordFields) {
    this.passwordFields = passwordFields;
    synchronized (this) {
      // Bit 0x2 triggers the text copy in executeBindings but not the watcher setup, which waits
      // for 0x1.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /** Writes what is typed into passwordOld back into passwordFields. */
  private final androidx.databinding.InverseBindingListener passwordOldListener = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Reads the field at change time, so after setPasswordFields swaps the object the same
      // watcher writes into the new one. With no object, the typed text is dropped.
      com.velvania.shopper.model.data.PasswordChangeFields fields = passwordFields;
      if (fields != null) {
        fields.setOldPasword(androidx.databinding.adapters.TextViewBindingAdapter.getTextString(passwordOld));
      }
    }
  };

  /** Writes what is typed into passwordNew back into passwordFields. */
  private final androidx.databinding.InverseBindingListener passwordNewListener = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Same pattern as the old-password listener, writing into the new-password value.
      com.velvania.shopper.model.data.PasswordChangeFields fields = passwordFields;
      if (fields != null) {
        fields.setNewPassword(androidx.databinding.adapters.TextViewBindingAdapter.getTextString(passwordNew));
      }
    }
  };

  /** Writes what is typed into passwordConfirm back into passwordFields. */
  private final androidx.databinding.InverseBindingListener passwordConfirmListener = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Same pattern again, writing into the confirmation value.
      com.velvania.shopper.model.data.PasswordChangeFields fields = passwordFields;
      if (fields != null) {
        fields.setNewPasswordConfirm(androidx.databinding.adapters.TextViewBindingAdapter.getTextString(passwordConfirm));
      }
    }
  };

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Runs for a full invalidation (0x1) or a newly set object (0x2).
    if ((dirtyFlags & 0x3L) != 0) {
      com.velvania.shopper.model.data.PasswordChangeFields fields = this.passwordFields;
      // TextViewBindingAdapter.setText leaves the view alone when its contents already match. So
      // pushing back a value the user just typed does not move the cursor or fire the watcher
      // again.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordOld, fields != null ? fields.getOldPasword() : null);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordNew, fields != null ? fields.getNewPassword() : null);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordConfirm, fields != null ? fields.getNewPasswordConfirm() : null);
      // Watchers are installed only on a full invalidation, which the constructor requests once.
      // setTextWatcher replaces any watcher it attached earlier, so a later invalidateAll swaps
      // the watcher rather than adding a second one.
      if ((dirtyFlags & 0x1L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordOld, null, null, null, passwordOldListener);
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordNew, null, null, null, passwordNewListener);
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordConfirm, null, null, null, passwordConfirmListener);
      }
    }
  }
  @Nullable
  public com.velvania.shopper.model.data.PasswordChangeFields getPasswordFields() {
    return passwordFields;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // BR.item is the id under which this binding takes its PasswordChangeFields. A value of
    // another type fails the cast with ClassCastException.
    if (BR.item == variableId) {
      setPasswordFields((com.velvania.shopper.model.data.PasswordChangeFields) variable);
      return true;
    }
    return false;
  }
}
