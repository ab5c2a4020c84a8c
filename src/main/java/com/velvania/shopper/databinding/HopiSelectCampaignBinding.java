/*
 * Abstract holder for the campaign selection screen's views, which the constructor stores in
 * public final fields in parameter order. It also keeps one bindable variable typed as a lifecycle
 * ViewModel. setVariable accepts only the id BR.viewModel and passes the cast value to the
 * abstract setViewModel, so a concrete subclass decides how the model reaches the views. The
 * getter returns whatever was last stored in the protected field.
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
 * Views of fragment_hopi_select_campaign: the toolbar, the welcome texts, the campaign lists, the paracik input and the continue button.
 */
public abstract class HopiSelectCampaignBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final com.google.android.material.button.MaterialButton backButton;

  @NonNull
  public final android.widget.TextView toolbarTitle;

  @NonNull
  public final androidx.core.widget.NestedScrollView scrollView;

  @NonNull
  public final android.widget.TextView welcomeTextName;

  @NonNull
  public final android.widget.TextView welcomeTextCartPrice;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView campaignForMyCartRecyclerView;

  @NonNull
  public final android.widget.LinearLayout otherCampaignContainer;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView campaignOtherRecyclerView;

  @NonNull
  public final android.widget.EditText paracikEditText;

  @NonNull
  public final android.widget.TextView remainingParacik;

  @NonNull
  public final android.widget.Button continueButton;

  /**
   * Typed as the base ViewModel class, so any ViewModel subclass can be set; readers must cast it
   * to reach that subclass's members.
   */
  @Bindable
  protected androidx.lifecycle.ViewModel viewModel;

  /**
   * The parameter order must match the order in which a subclass passes its mapped views; two
   * RecyclerViews and several TextViews share types, so a swap would compile yet bind the wrong
   * view.
   */
  protected HopiSelectCampaignBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      androidx.appcompat.widget.Toolbar toolbar,
      com.google.android.material.button.MaterialButton backButton,
      android.widget.TextView toolbarTitle,
      androidx.core.widget.NestedScrollView scrollView,
      android.widget.TextView welcomeTextName,
      android.widget.TextView welcomeTextCartPrice,
      androidx.recyclerview.widget.RecyclerView campaignForMyCartRecyclerView,
      android.widget.LinearLayout otherCampaignContainer,
      androidx.recyclerview.widget.RecyclerView campaignOtherRecyclerView,
      android.widget.EditText paracikEditText,
      android.widget.TextView remainingParacik,
      android.widget.Button continueButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.backButton = backButton;
    this.toolbarTitle = toolbarTitle;
    this.scrollView = scrollView;
    this.welcomeTextName = welcomeTextName;
    this.welcomeTextCartPrice = welcomeTextCartPrice;
    this.campaignForMyCartRecyclerView = campaignForMyCartRecyclerView;
    this.otherCampaignContainer = otherCampaignContainer;
    this.campaignOtherRecyclerView = campaignOtherRecyclerView;
    this.paracikEditText = paracikEditText;
    this.remainingParacik = remainingParacik;
    this.continueButton = continueButton;
  }

  /**
   * Declared nullable, so null is a permitted value.
   */
  public abstract void setViewModel(@Nullable androidx.lifecycle.ViewModel viewModel);

  @Nullable
  public androidx.lifecycle.ViewModel getViewModel() {
    return viewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // A non-null value that is not a ViewModel throws ClassCastException at the cast; null passes
    // the cast.
    if (BR.viewModel == variableId) {
      setViewModel((androidx.lifecycle.ViewModel) variable);
      return true;
    }
    return false;
  }
}
