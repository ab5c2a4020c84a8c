/*
 * Finds the about screen's views by id, pushes the item's version, description and comment into
 * them, and writes typed comment text back into the item. The state lives in mDirtyFlags: bit 0x1
 * means a full refresh from invalidateAll, and bit 0x2 means the item was replaced or reported a
 * change. Either bit schedules a rebind, and executeBindings later takes and clears the bits under
 * the lock. The text watcher is attached only on a full refresh, which the constructor always
 * requests.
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
 * The binding that the mapper creates for activity_about_the_app.
 */
public class ActivityAboutTheAppBinding extends AboutTheAppBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each number is a slot in the array that mapBindings returns, and slot 0 is the root, so the
    // constructor's casts of bindings[1] to bindings[5] depend on these pairs.
    sViewsWithIds.put(R.id.version_text, 1);
    sViewsWithIds.put(R.id.description_text, 2);
    sViewsWithIds.put(R.id.mail_button, 3);
    sViewsWithIds.put(R.id.website_button, 4);
    sViewsWithIds.put(R.id.comment_text, 5);
  }

  /**
   * Starts with every bit set, and the constructor's invalidateAll then narrows it to 0x1.
   */
  private long mDirtyFlags = -1L;

  /** The comment the mail carries (@={aboutAppItem.comment}). */
  private final android.widget.EditText commentText;

  /** Writes what is typed into commentText back into aboutAppItem. */
  private final androidx.databinding.InverseBindingListener commentTextListener = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Read once into a local so the null check and the write use the same item; when no item is
      // set, the typed text is dropped.
      com.velvania.shopper.model.AboutAppItem item = aboutAppItem;
      if (item != null) {
        item.setComment(androidx.databinding.adapters.TextViewBindingAdapter.getTextString(commentText));
      }
    }
  };

  public ActivityAboutTheAppBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 is the array size: the root plus the five mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ActivityAboutTheAppBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    // One local field, slot 0, which is where setAboutAppItem registers the item so that its
    // changes reach onFieldChange.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.Button) bindings[3]
        , (android.widget.Button) bindings[4]);
    this.commentText = (android.widget.EditText) bindings[5];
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
  public void setAboutAppItem(@Nullable com.velvania.shopper.model.AboutAppItem aboutAppItem) {
    // Observes the new item as local field 0 before storing it, so later changes from that item
    // mark this binding dirty.
    updateRegistration(0, aboutAppItem);
    this.aboutAppItem = aboutAppItem;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Reading and clearing in one locked step means a change that arrives during the bind sets
      // new bits and gets its own rebind.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x3L) != 0) {
      com.velvania.shopper.model.AboutAppItem item = this.aboutAppItem;
      // With a null item, null is written to all three views.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.versionText, item != null ? item.getApp_version() : null);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, item != null ? item.getApp_desc() : null);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentText, item != null ? item.getComment() : null);
      // With flags 0x3 (constructor plus a setter) the watcher is attached; with 0x2 alone only
      // the text is refreshed.
      if ((dirtyFlags & 0x1L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.commentText, null, null, null, commentTextListener);
      }
    }
  }
}
