/*
 * Abstract holder for a description screen's web view and its progress bar. A subclass passes both
 * views in after mapping the layout, and no variable is accepted, so the page load and the bar's
 * visibility are handled from code through the two fields.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_product_description: the web view with the description and its progress bar.
 */
public abstract class ProductDescriptionBinding extends ViewDataBinding {
  @NonNull
  public final android.webkit.WebView webView;

  @NonNull
  public final android.widget.ProgressBar progress;

  protected ProductDescriptionBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      android.webkit.WebView webView,
      android.widget.ProgressBar progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
    this.progress = progress;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }
}
