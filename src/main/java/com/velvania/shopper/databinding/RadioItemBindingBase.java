/*
 * Holds the radio button and label of one sort-option row in public final fields that a concrete
 * subclass sets once through the protected constructor.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of item_sort_fragment, one sort option: its name and its radio button.
 */
public abstract class RadioItemBindingBase extends ViewDataBinding {
  @NonNull
  public final android.widget.RadioButton radioButton;

  @NonNull
  public final android.widget.TextView textView;

  protected RadioItemBindingBase(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      android.widget.RadioButton radioButton,
      android.widget.TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioButton = radioButton;
    this.textView = textView;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables, so false is returned for every id the runtime offers.
    return false;
  }
}
