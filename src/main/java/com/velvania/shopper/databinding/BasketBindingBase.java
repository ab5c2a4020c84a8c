/*
 * Keeps 49 views of the cart screen as final public fields, so screen code reaches each one
 * directly. A subclass supplies the views in one long constructor call, and the parameter order
 * decides which view lands in which field. The constructor runs ViewDataBinding's setup first and
 * only then copies the views. The layout has no variables: setVariable turns down every id, and
 * whatever these views show is set by calling code through the fields.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_basket: the cart list, the price rows, the Hopi rows, the coupon and campaign rows, the login prompt and the payment web view.
 */
public abstract class BasketBindingBase extends ViewDataBinding {
  /**
   * appBarLayout, collapsingToolBar and toolBar are three separate fields, each with its own
   * Material or AppCompat type.
   */
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBarLayout;

  @NonNull
  public final android.widget.RelativeLayout alertParent;

  @NonNull
  public final android.widget.LinearLayout bottomLinear;

  /**
   * Typed as RelativeLayout, so a click listener goes on the layout and the view cannot be cast to
   * Button.
   */
  @NonNull
  public final android.widget.RelativeLayout buyButton;

  /**
   * Shows text only; campaignLayout, a separate RelativeLayout, is the view to hide for the whole
   * row.
   */
  @NonNull
  public final android.widget.TextView campaignDiscount;

  @NonNull
  public final android.widget.RelativeLayout campaignLayout;

  @NonNull
  public final android.widget.RelativeLayout cargoLayout;

  @NonNull
  public final android.widget.TextView cargoPrice;

  @NonNull
  public final android.widget.TextView cartInfoText;

  @NonNull
  public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolBar;

  @NonNull
  public final android.widget.RelativeLayout couponLayout;

  @NonNull
  public final android.widget.TextView couponText;

  /**
   * Unlike buyButton, this one is a real Button.
   */
  @NonNull
  public final android.widget.Button discountCouponButton;

  @NonNull
  public final android.widget.TextView messageText;

  @NonNull
  public final android.widget.FrameLayout frameLayout;

  @NonNull
  public final android.widget.RelativeLayout giftPriceLayout;

  @NonNull
  public final android.widget.TextView goCampaignText;

  @NonNull
  public final android.widget.ImageView hopiArrow;

  @NonNull
  public final android.widget.TextView hopiCampaignName;

  /**
   * hopiChangeButton and hopiRemoveButton are both TextViews, not Buttons.
   */
  @NonNull
  public final android.widget.TextView hopiChangeButton;

  /**
   * The only ConstraintLayout among the fields.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout hopiChangeOrRemoveLayout;

  @NonNull
  public final android.widget.TextView hopiCoinAmount;

  @NonNull
  public final android.widget.RelativeLayout hopiCoinAmountLayout;

  @NonNull
  public final android.widget.TextView hopiCoinBenefitTotal;

  @NonNull
  public final android.widget.RelativeLayout hopiCoinBenefitTotalLayout;

  @NonNull
  public final android.widget.LinearLayout hopiLayout;

  @NonNull
  public final android.widget.RelativeLayout hopiSigninLayout;

  /**
   * hopiIcon and iconHopi are two separate ImageView fields, so a change to one leaves the other
   * untouched.
   */
  @NonNull
  public final android.widget.ImageView hopiIcon;

  @NonNull
  public final android.widget.ImageView iconHopi;

  @NonNull
  public final android.widget.Button loginButton;

  @NonNull
  public final android.widget.ImageView logo;

  @NonNull
  public final android.widget.RelativeLayout main;

  /**
   * A NestedScrollView, so its content can scroll while the collapsing toolbar reacts.
   */
  @NonNull
  public final androidx.core.widget.NestedScrollView needLoginOrEmptyContainer;

  /**
   * needLoginOrEmptyTextView is set apart from needLoginOrEmptyContainer, so calling code can
   * change the text and the visibility separately.
   */
  @NonNull
  public final android.widget.TextView needLoginOrEmptyTextView;

  @NonNull
  public final android.widget.RelativeLayout personalizationLayout;

  @NonNull
  public final android.widget.TextView priceCart;

  @NonNull
  public final android.widget.TextView priceGeneral;

  @NonNull
  public final android.widget.TextView priceGiftPackage;

  @NonNull
  public final android.widget.ImageView priceLabelIcon;

  @NonNull
  public final android.widget.TextView pricePersonalization;

  @NonNull
  public final android.widget.LinearLayout pricesContainer;

  /**
   * A plain ProgressBar field, not the progress frame that other bindings use.
   */
  @NonNull
  public final android.widget.ProgressBar progressBar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.TextView hopiRemoveButton;

  @NonNull
  public final android.widget.TextView summaryText;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolBar;

  @NonNull
  public final android.widget.RelativeLayout totalPriceLayout;

  /**
   * An android.webkit.WebView; the binding holds it for as long as the binding itself lives.
   */
  @NonNull
  public final android.webkit.WebView webView;

  @NonNull
  public final android.widget.LinearLayout webViewContainer;

  /**
   * Parameters are not grouped by prefix: hopiRemoveButton follows recyclerView, and messageText
   * follows discountCouponButton. Long runs share a type, such as priceCart, priceGeneral and
   * priceGiftPackage, all TextViews, so a subclass that swaps two of them still compiles and
   * casts, and text goes to the wrong view.
   */
  protected BasketBindingBase(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      com.google.android.material.appbar.AppBarLayout appBarLayout,
      android.widget.RelativeLayout alertParent,
      android.widget.LinearLayout bottomLinear,
      android.widget.RelativeLayout buyButton,
      android.widget.TextView campaignDiscount,
      android.widget.RelativeLayout campaignLayout,
      android.widget.RelativeLayout cargoLayout,
      android.widget.TextView cargoPrice,
      android.widget.TextView cartInfoText,
      com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolBar,
      android.widget.RelativeLayout couponLayout,
      android.widget.TextView couponText,
      android.widget.Button discountCouponButton,
      android.widget.TextView messageText,
      android.widget.FrameLayout frameLayout,
      android.widget.RelativeLayout giftPriceLayout,
      android.widget.TextView goCampaignText,
      android.widget.ImageView hopiArrow,
      android.widget.TextView hopiCampaignName,
      android.widget.TextView hopiChangeButton,
      androidx.constraintlayout.widget.ConstraintLayout hopiChangeOrRemoveLayout,
      android.widget.TextView hopiCoinAmount,
      android.widget.RelativeLayout hopiCoinAmountLayout,
      android.widget.TextView hopiCoinBenefitTotal,
      android.widget.RelativeLayout hopiCoinBenefitTotalLayout,
      android.widget.LinearLayout hopiLayout,
      android.widget.RelativeLayout hopiSigninLayout,
      android.widget.ImageView hopiIcon,
      android.widget.ImageView iconHopi,
      android.widget.Button loginButton,
      android.widget.ImageView logo,
      android.widget.RelativeLayout main,
      androidx.core.widget.NestedScrollView needLoginOrEmptyContainer,
      android.widget.TextView needLoginOrEmptyTextView,
      android.widget.RelativeLayout personalizationLayout,
      android.widget.TextView priceCart,
      android.widget.TextView priceGeneral,
      android.widget.TextView priceGiftPackage,
      android.widget.ImageView priceLabelIcon,
      android.widget.TextView pricePersonalization,
      android.widget.LinearLayout pricesContainer,
      android.widget.ProgressBar progressBar,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.widget.TextView hopiRemoveButton,
      android.widget.TextView summaryText,
      androidx.appcompat.widget.Toolbar toolBar,
      android.widget.RelativeLayout totalPriceLayout,
      android.webkit.WebView webView,
      android.widget.LinearLayout webViewContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.alertParent = alertParent;
    this.bottomLinear = bottomLinear;
    this.buyButton = buyButton;
    this.campaignDiscount = campaignDiscount;
    this.campaignLayout = campaignLayout;
    this.cargoLayout = cargoLayout;
    this.cargoPrice = cargoPrice;
    this.cartInfoText = cartInfoText;
    this.collapsingToolBar = collapsingToolBar;
    this.couponLayout = couponLayout;
    this.couponText = couponText;
    this.discountCouponButton = discountCouponButton;
    this.messageText = messageText;
    this.frameLayout = frameLayout;
    this.giftPriceLayout = giftPriceLayout;
    this.goCampaignText = goCampaignText;
    this.hopiArrow = hopiArrow;
    this.hopiCampaignName = hopiCampaignName;
    this.hopiChangeButton = hopiChangeButton;
    this.hopiChangeOrRemoveLayout = hopiChangeOrRemoveLayout;
    this.hopiCoinAmount = hopiCoinAmount;
    this.hopiCoinAmountLayout = hopiCoinAmountLayout;
    this.hopiCoinBenefitTotal = hopiCoinBenefitTotal;
    this.hopiCoinBenefitTotalLayout = hopiCoinBenefitTotalLayout;
    this.hopiLayout = hopiLayout;
    this.hopiSigninLayout = hopiSigninLayout;
    this.hopiIcon = hopiIcon;
    this.iconHopi = iconHopi;
    this.loginButton = loginButton;
    this.logo = logo;
    this.main = main;
    this.needLoginOrEmptyContainer = needLoginOrEmptyContainer;
    this.needLoginOrEmptyTextView = needLoginOrEmptyTextView;
    this.personalizationLayout = personalizationLayout;
    this.priceCart = priceCart;
    this.priceGeneral = priceGeneral;
    this.priceGiftPackage = priceGiftPackage;
    this.priceLabelIcon = priceLabelIcon;
    this.pricePersonalization = pricePersonalization;
    this.pricesContainer = pricesContainer;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.hopiRemoveButton = hopiRemoveButton;
    this.summaryText = summaryText;
    this.toolBar = toolBar;
    this.totalPriceLayout = totalPriceLayout;
    this.webView = webView;
    this.webViewContainer = webViewContainer;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Every id is refused because this layout declares no variables.
    return false;
  }
}
