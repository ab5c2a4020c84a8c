/*
 * Abstract holder for the profile screen's views; a subclass constructor passes each view in
 * parameter order, and the public final fields are assigned once. Besides the views it keeps one
 * bindable variable, accountVariables, typed only as BaseObservable. setVariable routes the
 * variable id BR.item to the abstract setter, so the concrete subclass decides how that object
 * reaches the views.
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
 * Views of fragment_profile: the toolbar, the welcome and account rows, the login button, the account menu and the country, language and currency choices.
 */
public abstract class FragmentProfileBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolBar;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.LinearLayout welcomeContainer;

  @NonNull
  public final android.widget.TextView userNameTextView;

  @NonNull
  public final android.widget.Button loginButton;

  @NonNull
  public final android.widget.LinearLayout accountContainer;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.LinearLayout languageCurrencyContainer;

  @NonNull
  public final android.widget.TextView languageAndCurrencyTitle;

  @NonNull
  public final android.widget.Button countryButton;

  @NonNull
  public final android.widget.Button languageButton;

  @NonNull
  public final android.widget.Button currencyButton;

  /**
   * Marked bindable so the data binding runtime gives it a property-change id; only the subclass
   * setter writes it, and the getter below only reads it.
   */
  @Bindable
  protected androidx.databinding.BaseObservable accountVariables;

  protected FragmentProfileBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolBar,
      androidx.appcompat.widget.Toolbar toolbar,
      android.widget.LinearLayout welcomeContainer,
      android.widget.TextView userNameTextView,
      android.widget.Button loginButton,
      android.widget.LinearLayout accountContainer,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.widget.LinearLayout languageCurrencyContainer,
      android.widget.TextView languageAndCurrencyTitle,
      android.widget.Button countryButton,
      android.widget.Button languageButton,
      android.widget.Button currencyButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.collapsingToolBar = collapsingToolBar;
    this.toolbar = toolbar;
    this.welcomeContainer = welcomeContainer;
    this.userNameTextView = userNameTextView;
    this.loginButton = loginButton;
    this.accountContainer = accountContainer;
    this.recyclerView = recyclerView;
    this.languageCurrencyContainer = languageCurrencyContainer;
    this.languageAndCurrencyTitle = languageAndCurrencyTitle;
    this.countryButton = countryButton;
    this.languageButton = languageButton;
    this.currencyButton = currencyButton;
  }

  /**
   * Implemented by the concrete binding; the annotation allows null.
   */
  public abstract void setAccountVariables(@Nullable androidx.databinding.BaseObservable accountVariables);

  @Nullable
  public androidx.databinding.BaseObservable getAccountVariables() {
    return accountVariables;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The id checked is BR.item, not an id named after the field, so code that binds this layout
    // by id must pass BR.item. A non-null value that is not a BaseObservable throws
    // ClassCastException at the cast below; null passes through.
    if (BR.item == variableId) {
      setAccountVariables((androidx.databinding.BaseObservable) variable);
      return true;
    }
    // Any other id is refused without changing state.
    return false;
  }
}
