/*
 * Abstract binding for a feature row. It keeps the name and value text views and a bindable
 * ProductDetailFilterItem, and setVariable routes the id BR.item to the abstract setItem. In
 * ItemProductDetailFilterBinding2, setItem stores the item and schedules the text updates.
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
 * Views of item_product_detail_filter, one product feature: its name and its value, bound from a ProductDetailFilterItem.
 */
public abstract class ItemProductDetailFilterBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView nameText;

  @NonNull
  public final android.widget.TextView valueText;

  @Bindable
  protected com.velvania.shopper.model.data.ProductDetailFilterItem item;

  protected ItemProductDetailFilterBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      android.widget.TextView nameText,
      android.widget.TextView valueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.valueText = valueText;
  }

  /**
   * Declared nullable; the concrete setter marks the item dirty even for null.
   */
  public abstract void setItem(@Nullable com.velvania.shopper.model.data.ProductDetailFilterItem item);

  @Nullable
  public com.velvania.shopper.model.data.ProductDetailFilterItem getItem() {
    return item;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // A non-null value of another type throws ClassCastException at the cast; null passes through.
    if (BR.item == variableId) {
      setItem((com.velvania.shopper.model.data.ProductDetailFilterItem) variable);
      return true;
    }
    return false;
  }
}
