/*
 * Holds the views of fragment_favorites, each passed in once by a subclass constructor and then
 * fixed in a final field. No variables are declared, so setVariable refuses every id.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_favorites: the collapsing toolbar, the list of favorites and the login prompt.
 */
public abstract class FragmentFavoritesBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolBar;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.LinearLayout needLoginContainer;

  @NonNull
  public final android.widget.Button loginButton;

  protected FragmentFavoritesBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolBar,
      androidx.appcompat.widget.Toolbar toolbar,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.widget.LinearLayout needLoginContainer,
      android.widget.Button loginButton) {
    // The views arrive already looked up by the subclass. This constructor only stores them in the
    // order of its parameters.
    super(_bindingComponent, _root, _localFieldCount);
    this.collapsingToolBar = collapsingToolBar;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
    this.needLoginContainer = needLoginContainer;
    this.loginButton = loginButton;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returning false tells the caller that this layout does not know the variable id.
    return false;
  }
}
