/*
 * Holds the four fixed views of the about screen together with the AboutAppItem they show, and
 * leaves to a subclass how a newly set item reaches the views. setVariable is the generic way in:
 * it sends only the BR.item id on to setAboutAppItem and reports any other id as not handled.
 * getAboutAppItem returns whatever the subclass setter last stored, and null before any item is
 * set.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velvania.shopper.BR;

/**
 * Views of activity_about_the_app: the app version and description from an AboutAppItem, and the mail and web site buttons.
 */
public abstract class AboutTheAppBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView versionText;

  @NonNull
  public final android.widget.TextView descriptionText;

  @NonNull
  public final android.widget.Button mailButton;

  @NonNull
  public final android.widget.Button websiteButton;

  /**
   * Protected so that a subclass setter can store the item and its bind step can read it back.
   */
  @Bindable
  protected com.velvania.shopper.model.AboutAppItem aboutAppItem;

  /**
   * The subclass passes each view already cast, in the order versionText, descriptionText,
   * mailButton, websiteButton.
   */
  protected AboutTheAppBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      android.widget.TextView versionText,
      android.widget.TextView descriptionText,
      android.widget.Button mailButton,
      android.widget.Button websiteButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.versionText = versionText;
    this.descriptionText = descriptionText;
    this.mailButton = mailButton;
    this.websiteButton = websiteButton;
  }

  public abstract void setAboutAppItem(@Nullable com.velvania.shopper.model.AboutAppItem aboutAppItem);

  @Nullable
  public com.velvania.shopper.model.AboutAppItem getAboutAppItem() {
    return aboutAppItem;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The cast is unchecked, so a non-AboutAppItem value under BR.item throws ClassCastException,
    // while null passes through and clears the item.
    if (BR.item == variableId) {
      setAboutAppItem((com.velvania.shopper.model.AboutAppItem) variable);
      return true;
    }
    return false;
  }
}
