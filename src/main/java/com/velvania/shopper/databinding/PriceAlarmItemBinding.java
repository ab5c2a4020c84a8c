/*
 * Holds the six views of one price alarm row and its bindable AlarmItem, kept in a protected field
 * named item. A subclass supplies the views by position and implements setItem. setVariable
 * forwards values sent under BR.item to it, and getItem returns the field.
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
 * Views of item_price_alarm_list, one price alarm: the product photo, the current and the alarm price, the days left, the date and the delete button.
 */
public abstract class PriceAlarmItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView productImage;

  @NonNull
  public final android.widget.TextView currentPriceText;

  @NonNull
  public final android.widget.TextView alarmPriceText;

  @NonNull
  public final android.widget.TextView remainingDaysText;

  @NonNull
  public final android.widget.TextView alarmDateText;

  @NonNull
  public final android.widget.ImageView deleteImage;

  /**
   * Null by default; read by getItem and assigned by a subclass's setter.
   */
  @Bindable
  protected com.velvania.shopper.model.data.AlarmItem item;

  /**
   * Two ImageViews and four TextViews follow the local field count by position, so swapping two
   * arguments of the same type compiles without any error.
   */
  protected PriceAlarmItemBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      android.widget.ImageView productImage,
      android.widget.TextView currentPriceText,
      android.widget.TextView alarmPriceText,
      android.widget.TextView remainingDaysText,
      android.widget.TextView alarmDateText,
      android.widget.ImageView deleteImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.productImage = productImage;
    this.currentPriceText = currentPriceText;
    this.alarmPriceText = alarmPriceText;
    this.remainingDaysText = remainingDaysText;
    this.alarmDateText = alarmDateText;
    this.deleteImage = deleteImage;
  }

  public abstract void setItem(@Nullable com.velvania.shopper.model.data.AlarmItem item);

  @Nullable
  public com.velvania.shopper.model.data.AlarmItem getItem() {
    return item;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.item == variableId) {
      // A null variable passes the cast; an object that is not an AlarmItem throws
      // ClassCastException before setItem runs.
      setItem((com.velvania.shopper.model.data.AlarmItem) variable);
      return true;
    }
    return false;
  }
}
