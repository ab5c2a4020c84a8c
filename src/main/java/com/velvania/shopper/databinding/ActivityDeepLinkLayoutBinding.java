/*
 * Abstract binding with no view fields and no variables; it only passes the component, root and
 * local field count on to ViewDataBinding. setVariable returns false for every id, so nothing can
 * be bound through it.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_deep_link_layout: a progress spinner shown while a link is resolved.
 */
public abstract class ActivityDeepLinkLayoutBinding extends ViewDataBinding {
  protected ActivityDeepLinkLayoutBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }
}
