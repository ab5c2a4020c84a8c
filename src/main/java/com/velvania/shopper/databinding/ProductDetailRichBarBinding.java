/*
 * Abstract holder for the rich bar's buttons, badge areas and out-of-stock area, plus one boolean
 * variable, favoriteActive, that drives the favorite star. A subclass receives the mapped views in
 * its constructor and implements setFavoriteActive. setVariable converts the generic
 * BR.favoriteActive value into that call, so the typed setter and the id route reach the same
 * code.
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
 * Views of product_detail_rich_bar: the favorite, share, stock alarm and price alarm buttons, the badges and the out-of-stock note; the favorite button shows favoriteActive.
 */
public abstract class ProductDetailRichBarBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout richBarLayout;

  @NonNull
  public final android.widget.LinearLayout barLayout;

  @NonNull
  public final android.widget.ImageView favoriteButton;

  @NonNull
  public final android.widget.ImageView shareButton;

  @NonNull
  public final android.widget.ImageView alarmButton;

  @NonNull
  public final android.widget.ImageView priceAlarmButton;

  @NonNull
  public final android.widget.LinearLayout badgeLayout;

  @NonNull
  public final android.widget.LinearLayout badgeIconLayout;

  @NonNull
  public final android.widget.LinearLayout outOfStockLayout;

  /**
   * Starts false, the Java default, until setFavoriteActive writes it; getFavoriteActive reads it
   * back.
   */
  @Bindable
  protected boolean favoriteActive;

  protected ProductDetailRichBarBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      android.widget.LinearLayout richBarLayout,
      android.widget.LinearLayout barLayout,
      android.widget.ImageView favoriteButton,
      android.widget.ImageView shareButton,
      android.widget.ImageView alarmButton,
      android.widget.ImageView priceAlarmButton,
      android.widget.LinearLayout badgeLayout,
      android.widget.LinearLayout badgeIconLayout,
      android.widget.LinearLayout outOfStockLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.richBarLayout = richBarLayout;
    this.barLayout = barLayout;
    this.favoriteButton = favoriteButton;
    this.shareButton = shareButton;
    this.alarmButton = alarmButton;
    this.priceAlarmButton = priceAlarmButton;
    this.badgeLayout = badgeLayout;
    this.badgeIconLayout = badgeIconLayout;
    this.outOfStockLayout = outOfStockLayout;
  }

  public abstract void setFavoriteActive(boolean favoriteActive);

  public boolean getFavoriteActive() {
    return favoriteActive;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.favoriteActive == variableId) {
      // safeUnbox turns a null Boolean into false instead of throwing, so binding null clears the
      // favorite; a value that is not a Boolean fails at the cast with ClassCastException.
      setFavoriteActive(ViewDataBinding.safeUnbox((Boolean) variable));
      return true;
    }
    // Any other id returns false, telling the caller this binding does not use it.
    return false;
  }
}
