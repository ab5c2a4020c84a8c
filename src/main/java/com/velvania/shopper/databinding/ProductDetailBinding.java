/*
 * Gives screen code typed access to every view of the product detail layout, including three
 * nested bindings for the price bars and the rich bar, plus one bindable product. Forty-nine views
 * arrive as constructor arguments and fifteen more are looked up by id under the root once those
 * are stored. A subclass implements setProduct, and setVariable turns the generic BR.item route
 * into that call. Many getters return existing fields under other names, so two names can reach
 * one view, and configuring it through either affects both.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velvania.ofiskutusu.R;
import com.velvania.shopper.BR;

/**
 * Views of activity_product_detail: images, title, tags, prices (the included price bars), the rich bar, variants, features, personalization, descriptions and showcases.
 */
public abstract class ProductDetailBinding extends ViewDataBinding {
  @NonNull
  public final androidx.core.widget.NestedScrollView scrollScreen;

  @NonNull
  public final android.widget.Button backButton;

  @NonNull
  public final android.widget.TextView brandText;

  @NonNull
  public final android.widget.Button openCommentsButton;

  @NonNull
  public final android.widget.Button openProductDescriptionButton;

  @NonNull
  public final android.widget.Button openProductDocumentButton;

  @NonNull
  public final android.widget.TextView descriptionText;

  @NonNull
  public final android.widget.Button openPaymentMethodsButton;

  @NonNull
  public final android.widget.LinearLayout containerLinear;

  @NonNull
  public final android.widget.RelativeLayout errorLayout;

  @NonNull
  public final android.widget.LinearLayout webViewContainer;

  @NonNull
  public final android.webkit.WebView detailWebView;

  @NonNull
  public final android.widget.ImageView galleryNextArrow;

  @NonNull
  public final android.widget.RelativeLayout variantLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView variantRecyclerView;

  @NonNull
  public final android.widget.TextView variantTitleText;

  @NonNull
  public final android.widget.ImageView thumbnailNextArrow;

  @NonNull
  public final android.widget.RelativeLayout childVariantLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView childVariantRecyclerView;

  @NonNull
  public final android.widget.TextView childVariantTitleText;

  @NonNull
  public final android.widget.LinearLayout featuresContainer;

  @NonNull
  public final android.widget.TextView footerText;

  @NonNull
  public final android.widget.LinearLayout priceInfoContainer;

  @NonNull
  public final android.widget.TextView productTitle;

  @NonNull
  public final com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator dotsIndicator;

  @NonNull
  public final android.widget.LinearLayout personalizationLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView personalizationRecyclerView;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout pictureContainer;

  /**
   * Nested binding of the price bar; its own views are reached through it, not through fields of
   * this binding.
   */
  @NonNull
  public final com.velvania.shopper.databinding.PriceBarBinding priceBar;

  @NonNull
  public final android.widget.LinearLayout priceContainer;

  /**
   * Nested binding holding the count text and the minus and plus buttons; its oldPrice is resolved
   * by that binding's own id lookup.
   */
  @NonNull
  public final com.velvania.shopper.databinding.PriceBarWithCountBinding priceBarWithCount;

  @NonNull
  public final android.widget.TextView supplierCodeText;

  @NonNull
  public final android.widget.LinearLayout supplierCodeLayout;

  @NonNull
  public final android.widget.TextView newProductText;

  @NonNull
  public final android.widget.RelativeLayout mainLayout;

  @NonNull
  public final android.widget.LinearLayout productFeaturesContainer;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView filterRecyclerView;

  /**
   * Nested rich bar binding; its favorite star follows the favoriteActive value set on it,
   * independent of the product set here.
   */
  @NonNull
  public final com.velvania.shopper.databinding.ProductDetailRichBarBinding productDetailRichBar;

  @NonNull
  public final android.widget.LinearLayout richBarContainer;

  @NonNull
  public final android.widget.TextView productTitleText;

  @NonNull
  public final android.widget.TextView priceText;

  @NonNull
  public final android.widget.ImageView sadIcon;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView showcaseRecyclerView;

  @NonNull
  public final android.widget.LinearLayout variantsLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView variantsRecycler;

  @NonNull
  public final android.widget.TextView stockStatusText;

  @NonNull
  public final android.widget.TextView firstTagText;

  @NonNull
  public final android.widget.TextView secondTagText;

  @NonNull
  public final androidx.viewpager.widget.ViewPager imagePager;

  /**
   * The fields from here on are typed as plain views or layouts and are filled by id lookup in the
   * constructor instead of being passed in.
   */
  @NonNull
  public final android.view.View shareButton;

  @NonNull
  public final android.view.View favoriteButton;

  @NonNull
  public final android.view.View extraWebView;

  @NonNull
  public final android.widget.Button allFeaturesButton;

  @NonNull
  public final android.widget.Button addToCartButton;

  @NonNull
  public final android.view.View firstPriceView;

  @NonNull
  public final android.view.View oldPriceView;

  @NonNull
  public final android.view.View newPriceView;

  @NonNull
  public final android.widget.LinearLayout descriptionSkeletonLayout;

  @NonNull
  public final android.widget.FrameLayout descriptionFrame;

  @NonNull
  public final android.widget.LinearLayout upperLayout;

  @NonNull
  public final android.widget.LinearLayout lowerLayout;

  @NonNull
  public final android.widget.LinearLayout optionsLayout;

  @NonNull
  public final android.widget.LinearLayout bottomLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView campaignRecycler;

  /**
   * Holds null until a subclass's setProduct assigns it; getProduct only reads it back.
   */
  @Bindable
  protected com.velvania.shopper.model.ProductItem mProduct;

  /**
   * The arguments arrive in the order a subclass casts them from its mapped slots, so adding or
   * reordering a parameter means changing that subclass in step.
   */
  protected ProductDetailBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      androidx.core.widget.NestedScrollView scrollScreen,
      android.widget.Button backButton,
      android.widget.TextView brandText,
      android.widget.Button openCommentsButton,
      android.widget.Button openProductDescriptionButton,
      android.widget.Button openProductDocumentButton,
      android.widget.TextView descriptionText,
      android.widget.Button openPaymentMethodsButton,
      android.widget.LinearLayout containerLinear,
      android.widget.RelativeLayout errorLayout,
      android.widget.LinearLayout webViewContainer,
      android.webkit.WebView detailWebView,
      android.widget.ImageView galleryNextArrow,
      android.widget.RelativeLayout variantLayout,
      androidx.recyclerview.widget.RecyclerView variantRecyclerView,
      android.widget.TextView variantTitleText,
      android.widget.ImageView thumbnailNextArrow,
      android.widget.RelativeLayout childVariantLayout,
      androidx.recyclerview.widget.RecyclerView childVariantRecyclerView,
      android.widget.TextView childVariantTitleText,
      android.widget.LinearLayout featuresContainer,
      android.widget.TextView footerText,
      android.widget.LinearLayout priceInfoContainer,
      android.widget.TextView productTitle,
      com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator dotsIndicator,
      android.widget.LinearLayout personalizationLayout,
      androidx.recyclerview.widget.RecyclerView personalizationRecyclerView,
      androidx.constraintlayout.widget.ConstraintLayout pictureContainer,
      com.velvania.shopper.databinding.PriceBarBinding priceBar,
      android.widget.LinearLayout priceContainer,
      com.velvania.shopper.databinding.PriceBarWithCountBinding priceBarWithCount,
      android.widget.TextView supplierCodeText,
      android.widget.LinearLayout supplierCodeLayout,
      android.widget.TextView newProductText,
      android.widget.RelativeLayout mainLayout,
      android.widget.LinearLayout productFeaturesContainer,
      androidx.recyclerview.widget.RecyclerView filterRecyclerView,
      com.velvania.shopper.databinding.ProductDetailRichBarBinding productDetailRichBar,
      android.widget.LinearLayout richBarContainer,
      android.widget.TextView productTitleText,
      android.widget.TextView priceText,
      android.widget.ImageView sadIcon,
      androidx.recyclerview.widget.RecyclerView showcaseRecyclerView,
      android.widget.LinearLayout variantsLayout,
      androidx.recyclerview.widget.RecyclerView variantsRecycler,
      android.widget.TextView stockStatusText,
      android.widget.TextView firstTagText,
      android.widget.TextView secondTagText,
      androidx.viewpager.widget.ViewPager imagePager) {
    // super must come first in a Java constructor, and each final field below must be assigned
    // exactly once before the constructor returns or the class does not compile.
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollScreen = scrollScreen;
    this.backButton = backButton;
    this.brandText = brandText;
    this.openCommentsButton = openCommentsButton;
    this.openProductDescriptionButton = openProductDescriptionButton;
    this.openProductDocumentButton = openProductDocumentButton;
    this.descriptionText = descriptionText;
    this.openPaymentMethodsButton = openPaymentMethodsButton;
    this.containerLinear = containerLinear;
    this.errorLayout = errorLayout;
    this.webViewContainer = webViewContainer;
    this.detailWebView = detailWebView;
    this.galleryNextArrow = galleryNextArrow;
    this.variantLayout = variantLayout;
    this.variantRecyclerView = variantRecyclerView;
    this.variantTitleText = variantTitleText;
    this.thumbnailNextArrow = thumbnailNextArrow;
    this.childVariantLayout = childVariantLayout;
    this.childVariantRecyclerView = childVariantRecyclerView;
    this.childVariantTitleText = childVariantTitleText;
    this.featuresContainer = featuresContainer;
    this.footerText = footerText;
    this.priceInfoContainer = priceInfoContainer;
    this.productTitle = productTitle;
    this.dotsIndicator = dotsIndicator;
    this.personalizationLayout = personalizationLayout;
    this.personalizationRecyclerView = personalizationRecyclerView;
    this.pictureContainer = pictureContainer;
    this.priceBar = priceBar;
    this.priceContainer = priceContainer;
    this.priceBarWithCount = priceBarWithCount;
    this.supplierCodeText = supplierCodeText;
    this.supplierCodeLayout = supplierCodeLayout;
    this.newProductText = newProductText;
    this.mainLayout = mainLayout;
    this.productFeaturesContainer = productFeaturesContainer;
    this.filterRecyclerView = filterRecyclerView;
    this.productDetailRichBar = productDetailRichBar;
    this.richBarContainer = richBarContainer;
    this.productTitleText = productTitleText;
    this.priceText = priceText;
    this.sadIcon = sadIcon;
    this.showcaseRecyclerView = showcaseRecyclerView;
    this.variantsLayout = variantsLayout;
    this.variantsRecycler = variantsRecycler;
    this.stockStatusText = stockStatusText;
    this.firstTagText = firstTagText;
    this.secondTagText = secondTagText;
    this.imagePager = imagePager;
    // findViewById returns the first view in the root's tree that carries the id. If the rich
    // bar's views, which use share_button and favorite_button too, sit under this root, the first
    // match in tree order is the one stored. Typed fields such as the layouts are cast on
    // assignment, so a view of another type under the id throws ClassCastException here.
    this.shareButton = _root.findViewById(R.id.share_button);
    this.favoriteButton = _root.findViewById(R.id.favorite_button);
    this.extraWebView = _root.findViewById(R.id.extra_web_view);
    this.allFeaturesButton = _root.findViewById(R.id.all_features_button);
    this.addToCartButton = _root.findViewById(R.id.add_to_cart_button);
    this.firstPriceView = _root.findViewById(R.id.first_price_view);
    this.oldPriceView = _root.findViewById(R.id.old_price_view);
    this.newPriceView = _root.findViewById(R.id.new_price_view);
    this.descriptionSkeletonLayout = _root.findViewById(R.id.description_skeleton_layout);
    this.descriptionFrame = _root.findViewById(R.id.description_frame);
    this.upperLayout = _root.findViewById(R.id.upper_layout);
    this.lowerLayout = _root.findViewById(R.id.lower_layout);
    this.optionsLayout = _root.findViewById(R.id.options_layout);
    this.bottomLayout = _root.findViewById(R.id.bottom_layout);
    this.campaignRecycler = _root.findViewById(R.id.campaign_recycler);
  }

  /**
   * setVariable routes BR.item here, so callers can set the product either by this typed call or
   * by id.
   */
  public abstract void setProduct(@Nullable com.velvania.shopper.model.ProductItem product);

  @Nullable
  public com.velvania.shopper.model.ProductItem getProduct() {
    return mProduct;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only BR.item is accepted: the value is cast to ProductItem, so a non-null value of another
    // type throws ClassCastException, while null passes through to setProduct. Any other id
    // returns false, so the caller knows the variable was not used.
    if (BR.item == variableId) {
      setProduct((com.velvania.shopper.model.ProductItem) variable);
      return true;
    }
    return false;
  }

  /** The same view as {@link #variantRecyclerView}, under the name a screen uses. */
  @NonNull
  public androidx.recyclerview.widget.RecyclerView getVariantRecycler() {
    // getVariantRecycler and getGalleryRecycler return the same view, so an adapter set through
    // one replaces the adapter seen through the other.
    return variantRecyclerView;
  }

  /** The same view as {@link #variantRecyclerView}, under the name a screen uses. */
  @NonNull
  public androidx.recyclerview.widget.RecyclerView getGalleryRecycler() {
    return variantRecyclerView;
  }

  /** The same view as {@link #childVariantRecyclerView}, under the name a screen uses. */
  @NonNull
  public androidx.recyclerview.widget.RecyclerView getSecondVariantRecycler() {
    // getSecondVariantRecycler and getThumbnailRecycler share childVariantRecyclerView, so if both
    // names are set up for different lists, only the settings applied last remain.
    return childVariantRecyclerView;
  }

  /** The same view as {@link #childVariantRecyclerView}, under the name a screen uses. */
  @NonNull
  public androidx.recyclerview.widget.RecyclerView getThumbnailRecycler() {
    return childVariantRecyclerView;
  }

  /** The same view as {@link #variantTitleText}, under the name a screen uses. */
  @NonNull
  public android.widget.TextView getVariantTitleView() {
    return variantTitleText;
  }

  /** The same view as {@link #personalizationRecyclerView}, under the name a screen uses. */
  @NonNull
  public androidx.recyclerview.widget.RecyclerView getPersonalizationRecycler() {
    // Returns the field directly; no lookup happens at call time, so the result is fixed when the
    // binding is built.
    return personalizationRecyclerView;
  }

  /** The same view as {@link #showcaseRecyclerView}, under the name a screen uses. */
  @NonNull
  public androidx.recyclerview.widget.RecyclerView getShowcaseList() {
    // Both showcase getters hand back one instance, so callers using either name share its adapter
    // and scroll state.
    return showcaseRecyclerView;
  }

  /** The same view as {@link #showcaseRecyclerView}, under the name a screen uses. */
  @NonNull
  public androidx.recyclerview.widget.RecyclerView getShowcaseRecycler() {
    return showcaseRecyclerView;
  }



  /** The same view as {@link #webViewContainer}, under the name a screen uses. */
  @NonNull
  public android.widget.LinearLayout getDetailHtmlLayout() {
    // getDetailHtmlLayout and getDescriptionWebViewLayout both yield webViewContainer, so views
    // added through either name land in one container.
    return webViewContainer;
  }

  /** The same view as {@link #webViewContainer}, under the name a screen uses. */
  @NonNull
  public android.widget.LinearLayout getDescriptionWebViewLayout() {
    return webViewContainer;
  }


  /** The same view as {@link #priceText}, under the name a screen uses. */
  @NonNull
  public android.widget.TextView getPriceTextView() {
    // getPriceTextView and getPriceInfoText both give priceText, so text set through one is what
    // the other shows.
    return priceText;
  }

  /** The same view as {@link #priceText}, under the name a screen uses. */
  @NonNull
  public android.widget.TextView getPriceInfoText() {
    return priceText;
  }

  /** The same view as {@link #openPaymentMethodsButton}, under the name a screen uses. */
  @NonNull
  public android.widget.Button getPaymentMethodsButton() {
    // Returns the same button object as the field, so a click listener set through this getter
    // replaces one set through the field.
    return openPaymentMethodsButton;
  }

  /** The same view as {@link #openProductDocumentButton}, under the name a screen uses. */
  @NonNull
  public android.widget.Button getProductDocumentButton() {
    return openProductDocumentButton;
  }

  /** The same view as {@link #priceBar}, under the name a screen uses. */
  @NonNull
  public com.velvania.shopper.databinding.PriceBarBinding getPriceBarBinding() {
    // Returns the nested binding object itself, so variables set through this getter act on the
    // same included views as the field.
    return priceBar;
  }

  /** The same view as {@link #priceBarWithCount}, under the name a screen uses. */
  @NonNull
  public com.velvania.shopper.databinding.PriceBarWithCountBinding getPriceBarWithCountBinding() {
    return priceBarWithCount;
  }

  /** The same view as {@link #productDetailRichBar}, under the name a screen uses. */
  @NonNull
  public com.velvania.shopper.databinding.ProductDetailRichBarBinding getRichBar() {
    // getRichBar and getRichBarBinding return one binding, so setFavoriteActive through either
    // updates the same star.
    return productDetailRichBar;
  }

  /** The same view as {@link #productDetailRichBar}, under the name a screen uses. */
  @NonNull
  public com.velvania.shopper.databinding.ProductDetailRichBarBinding getRichBarBinding() {
    return productDetailRichBar;
  }

  /** The same view as {@link #pictureContainer}, under the name a screen uses. */
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getImageContainer() {
    // Returns the field object itself, so changes to its constraints or visibility act on the
    // layout the field holds.
    return pictureContainer;
  }

  /** The same view as {@link #productTitle}, under the name a screen uses. */
  @NonNull
  public android.widget.TextView getHeaderText() {
    // Returns productTitle, a different field from productTitleText, so check which of the two a
    // screen fills before changing either.
    return productTitle;
  }
}
