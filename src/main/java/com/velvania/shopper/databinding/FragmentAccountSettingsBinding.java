/*
 * Holds final references to the four views of an account-settings screen: an app bar with a
 * collapsing toolbar, a back button and a RecyclerView. A subclass sets all four once through the
 * constructor. The layout declares no variables, so setVariable returns false for every id.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_account_settings: the action bar with its back button and the list of settings.
 */
public abstract class FragmentAccountSettingsBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout actionBar;

  @NonNull
  public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolBar;

  @NonNull
  public final com.google.android.material.button.MaterialButton backButton;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  /**
   * Arguments are stored in the order given after ViewDataBinding is set up, so a subclass must
   * pass the app bar, toolbar, button and list in this sequence.
   */
  protected FragmentAccountSettingsBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      com.google.android.material.appbar.AppBarLayout actionBar,
      com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolBar,
      com.google.android.material.button.MaterialButton backButton,
      androidx.recyclerview.widget.RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.collapsingToolBar = collapsingToolBar;
    this.backButton = backButton;
    this.recyclerView = recyclerView;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }
}
