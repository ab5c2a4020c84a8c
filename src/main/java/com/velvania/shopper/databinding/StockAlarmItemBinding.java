/*
 * Binds one stock-alarm row: five views in public final fields and one AlarmItem variable. The
 * runtime hands the item in by id through setVariable, which forwards it to the abstract setItem
 * that a concrete subclass implements, and getItem reads back the protected field, which is null
 * until set.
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
 * Views of item_stock_alarm_list, one stock alarm: the product photo, the price, the days left, the date and the delete button.
 */
public abstract class StockAlarmItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView productImage;

  @NonNull
  public final android.widget.TextView priceText;

  @NonNull
  public final android.widget.TextView remainingDaysText;

  @NonNull
  public final android.widget.TextView alarmDateText;

  @NonNull
  public final android.widget.ImageView deleteImage;

  @Bindable
  protected com.velvania.shopper.model.data.AlarmItem item;

  protected StockAlarmItemBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      android.widget.ImageView productImage,
      android.widget.TextView priceText,
      android.widget.TextView remainingDaysText,
      android.widget.TextView alarmDateText,
      android.widget.ImageView deleteImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.productImage = productImage;
    this.priceText = priceText;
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
      // A value of another type under this id fails the cast with ClassCastException; null is
      // passed on to setItem.
      setItem((com.velvania.shopper.model.data.AlarmItem) variable);
      return true;
    }
    // Any other id is unknown to this layout, and false says it was not taken.
    return false;
  }
}
