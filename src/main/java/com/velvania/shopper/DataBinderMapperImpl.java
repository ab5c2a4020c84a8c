/*
 * Turns a layout resource id plus an inflated root view into the matching data-binding object, and
 * turns a layout tag string back into a layout resource id. getDataBinder first maps the resource
 * id to a dense local number from 1 to 61 through a SparseIntArray filled in a static block,
 * checks the root view's tag, then hands off to one of two switch methods, each owning up to 50
 * local numbers, which compare the tag with the expected string and construct the binding.
 * getLayoutId reads a separate string-to-id map held in a nested class. All of these tables are
 * static, written once when their class initializes and only read afterwards.
 */
package com.velvania.shopper;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velvania.ofiskutusu.R;
import com.velvania.shopper.databinding.ActivityAboutTheAppBinding;
import com.velvania.shopper.databinding.EmptyFilterListBinding2;
import com.velvania.shopper.databinding.FragmentChangePasswordBinding;
import com.velvania.shopper.databinding.FragmentProductDescriptionBinding;
import com.velvania.shopper.databinding.ItemPriceAlarmListBinding;
import com.velvania.shopper.databinding.EmptyLastViewedProductsBinding;
import com.velvania.shopper.databinding.FragmentCommentListBinding;
import com.velvania.shopper.databinding.FragmentProductGalleryBinding2;
import com.velvania.shopper.databinding.ItemProductDetailFilterBinding2;
import com.velvania.shopper.databinding.ActivityBaseLayoutBinding;
import com.velvania.shopper.databinding.ProgressLayoutBinding;
import com.velvania.shopper.databinding.ListViewBinding;
import com.velvania.shopper.databinding.ProductCardBinding;
import com.velvania.shopper.databinding.ProfileBinding;
import com.velvania.shopper.databinding.CompactProductCardBinding;
import com.velvania.shopper.databinding.LoginBinding2;
import com.velvania.shopper.databinding.ToolbarRecyclerBinding;
import com.velvania.shopper.databinding.EmptyOrdersBinding2;
import com.velvania.shopper.databinding.RadioItemBinding;
import com.velvania.shopper.databinding.MainNavigationBinding;
import com.velvania.shopper.databinding.EmptyProductGalleryBinding;
import com.velvania.shopper.databinding.ActivityMultiSplashBinding;
import com.velvania.shopper.databinding.CloseableListBinding;
import com.velvania.shopper.databinding.BackListBinding;
import com.velvania.shopper.databinding.ItemStockAlarmListBinding;
import com.velvania.shopper.databinding.ActivityNewGetOrdersBinding;
import com.velvania.shopper.databinding.FragmentHopiSelectCampaignBinding;
import com.velvania.shopper.databinding.FragmentShowcaseBinding;
import com.velvania.shopper.databinding.PriceBarBinding2;
import com.velvania.shopper.databinding.ActivityPriceAlarmListBinding;
import com.velvania.shopper.databinding.FragmentAccountSettingsBinding2;
import com.velvania.shopper.databinding.LoadingCardBindingImpl;
import com.velvania.shopper.databinding.RecyclerCardBindingImpl;
import com.velvania.shopper.databinding.PriceBarWithCountBindingImpl;
import com.velvania.shopper.databinding.ProductDetailBindingImpl;
import com.velvania.shopper.databinding.FragmentAddPriceAlarmBinding;
import com.velvania.shopper.databinding.FragmentKvkkMessageDisplayerBinding;
import com.velvania.shopper.databinding.FragmentWebviewBinding;
import com.velvania.shopper.databinding.ProductDetailRichBarBinding2;
import com.velvania.shopper.databinding.ActivitySimpleActionBarLayoutBinding;
import com.velvania.shopper.databinding.FragmentBaseBinding;
import com.velvania.shopper.databinding.FragmentLastViewedProductsBinding;
import com.velvania.shopper.databinding.ItemCommentBinding;
import com.velvania.shopper.databinding.ActivitySlidableFeaturesBinding;
import com.velvania.shopper.databinding.BasketBinding;
import com.velvania.shopper.databinding.RecyclerBinding;
import com.velvania.shopper.databinding.FavoriteItemBinding2;
import com.velvania.shopper.databinding.ListBinding;
import com.velvania.shopper.databinding.SlowRecyclerBinding;
import com.velvania.shopper.databinding.OrderItemDetailBinding;
import com.velvania.shopper.databinding.OrderItemSummaryBinding;
import com.velvania.shopper.databinding.EmptyFavoriteListBinding;
import com.velvania.shopper.databinding.SearchBarBinding;
import com.velvania.shopper.databinding.RecyclerViewBinding;
import com.velvania.shopper.databinding.OrderDetailItemBinding;
import com.velvania.shopper.databinding.EmptyNotificationListBinding;
import com.velvania.shopper.databinding.EmptyPriceAlarmListBinding2;
import com.velvania.shopper.databinding.EmptyStockAlarmListBinding2;
import com.velvania.shopper.databinding.ShimmerLoadingBinding;
import com.velvania.shopper.databinding.CitySelectBinding;
import com.velvania.shopper.databinding.TabsBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper for the layouts of this module; it keeps no per-instance state, so any number of
 * instances behave identically and can share the static tables below. Three tables must agree for
 * a layout to work end to end: the local-number constants, the resource-id lookup that yields
 * them, and the tag map in InnerLayoutIdLookup, plus one switch case per local number.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers run densely from 1 to 61 in the same order as the puts below, and 0 is
   * deliberately never used: SparseIntArray.get answers 0 for a key it does not hold, so
   * getDataBinder treats 0 as "not one of these layouts". Renumbering must keep the range starting
   * at 1, since the group choice is (id - 1) / 50.
   */
  private static final int LAYOUT_ACTIVITYABOUTTHEAPP = 1;

  private static final int LAYOUT_ACTIVITYBASELAYOUT = 2;

  /**
   * Number 3 belongs to activity_deep_link_layout, whose switch case builds a
   * ProgressLayoutBinding rather than a class named after the layout.
   */
  private static final int LAYOUT_ACTIVITYDEEPLINKLAYOUT = 3;

  private static final int LAYOUT_ACTIVITYLOGIN = 4;

  private static final int LAYOUT_ACTIVITYMAIN = 5;

  private static final int LAYOUT_ACTIVITYMULTISPLASH = 6;

  private static final int LAYOUT_ACTIVITYNEWGETORDERS = 7;

  private static final int LAYOUT_ACTIVITYPRICEALARMLIST = 8;

  private static final int LAYOUT_ACTIVITYPRODUCTDETAIL = 9;

  private static final int LAYOUT_ACTIVITYSIMPLEACTIONBARLAYOUT = 10;

  private static final int LAYOUT_ACTIVITYSLIDABLEFEATURES = 11;

  private static final int LAYOUT_ACTIVITYSTOCKALARMLIST = 12;

  private static final int LAYOUT_EMPTYFAVORITELIST = 13;

  private static final int LAYOUT_EMPTYFILTERLIST = 14;

  private static final int LAYOUT_EMPTYLASTVIEWEDPRODUCTS = 15;

  private static final int LAYOUT_EMPTYNOTIFICATIONLIST = 16;

  private static final int LAYOUT_EMPTYORDERS = 17;

  private static final int LAYOUT_EMPTYPRICEALARMLIST = 18;

  private static final int LAYOUT_EMPTYPRODUCTGALLERY = 19;

  private static final int LAYOUT_EMPTYSTOCKALARMLIST = 20;

  private static final int LAYOUT_FRAGMENTACCOUNTSETTINGS = 21;

  private static final int LAYOUT_FRAGMENTADDPRICEALARM = 22;

  private static final int LAYOUT_FRAGMENTBASE = 23;

  private static final int LAYOUT_FRAGMENTBASKET = 24;

  private static final int LAYOUT_FRAGMENTBRANDSLAYOUT = 25;

  private static final int LAYOUT_FRAGMENTCATEGORIES = 26;

  private static final int LAYOUT_FRAGMENTCHANGEPASSWORD = 27;

  private static final int LAYOUT_FRAGMENTCOMMENTLIST = 28;

  private static final int LAYOUT_FRAGMENTCUSTOMERINFORMATIONMANAGEMENT = 29;

  private static final int LAYOUT_FRAGMENTFAVORITES = 30;

  private static final int LAYOUT_FRAGMENTFILTER = 31;

  private static final int LAYOUT_FRAGMENTFILTERDETAIL = 32;

  private static final int LAYOUT_FRAGMENTHOPISELECTCAMPAIGN = 33;

  private static final int LAYOUT_FRAGMENTKVKKAPPROVEWINDOW = 34;

  private static final int LAYOUT_FRAGMENTKVKKMESSAGEDISPLAYER = 35;

  private static final int LAYOUT_FRAGMENTLASTVIEWEDPRODUCTS = 36;

  private static final int LAYOUT_FRAGMENTNOTIFICATIONLIST = 37;

  private static final int LAYOUT_FRAGMENTORDERDETAIL = 38;

  private static final int LAYOUT_FRAGMENTPRODUCTALLFEATURES = 39;

  private static final int LAYOUT_FRAGMENTPRODUCTDESCRIPTION = 40;

  private static final int LAYOUT_FRAGMENTPRODUCTGALLERY = 41;

  private static final int LAYOUT_FRAGMENTPRODUCTINSTALLMENTLIST = 42;

  private static final int LAYOUT_FRAGMENTPROFILE = 43;

  private static final int LAYOUT_FRAGMENTSELECTDELIVERYADDRESSAREA = 44;

  private static final int LAYOUT_FRAGMENTSELECTDELIVERYTIME = 45;

  private static final int LAYOUT_FRAGMENTSHOWCASE = 46;

  private static final int LAYOUT_FRAGMENTSORT = 47;

  private static final int LAYOUT_FRAGMENTWEBVIEW = 48;

  /**
   * Numbers 49 and 50 are the last two handled by internalGetViewDataBinding0; (50 - 1) / 50 = 0
   * keeps item_favorite in the first group.
   */
  private static final int LAYOUT_ITEMCOMMENT = 49;

  private static final int LAYOUT_ITEMFAVORITE = 50;

  /**
   * 51 is the first number of the second group: (51 - 1) / 50 = 1, so item_new_get_order and
   * everything after it is built by internalGetViewDataBinding1.
   */
  private static final int LAYOUT_ITEMNEWGETORDER = 51;

  private static final int LAYOUT_ITEMORDERPRODUCT = 52;

  private static final int LAYOUT_ITEMPRICEALARMLIST = 53;

  private static final int LAYOUT_ITEMPRODUCTDETAILFILTER = 54;

  private static final int LAYOUT_ITEMPRODUCTDETAILSHOWCASEPRODUCT = 55;

  private static final int LAYOUT_ITEMSIMPLEPRODUCTLIST = 56;

  private static final int LAYOUT_ITEMSORTFRAGMENT = 57;

  private static final int LAYOUT_ITEMSTOCKALARMLIST = 58;

  private static final int LAYOUT_PRICEBAR = 59;

  private static final int LAYOUT_PRICEBARWITHCOUNT = 60;

  /**
   * 61 is the highest number and also the count of layouts, matching the capacity given to both
   * lookup tables.
   */
  private static final int LAYOUT_PRODUCTDETAILRICHBAR = 61;

  /**
   * Keyed by the application's R.layout resource id, valued by the local numbers above. Capacity
   * 61 equals the number of puts, so filling it needs no growth. An id missing from it yields 0
   * and makes getDataBinder return null.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(61);

  static {
    // The R.layout ids come from com.velvania.ofiskutusu.R, not from this class's own package. A
    // layout put here without a matching case in its group method passes the lookup and then
    // returns null from getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about_the_app, LAYOUT_ACTIVITYABOUTTHEAPP);
    // Each put pairs one resource id with its local constant; the order of puts does not affect
    // lookups, but keeping it alphabetical keeps it aligned with the constants and the switch
    // cases.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_base_layout, LAYOUT_ACTIVITYBASELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_deep_link_layout, LAYOUT_ACTIVITYDEEPLINKLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_multi_splash, LAYOUT_ACTIVITYMULTISPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_get_orders, LAYOUT_ACTIVITYNEWGETORDERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_price_alarm_list, LAYOUT_ACTIVITYPRICEALARMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_product_detail, LAYOUT_ACTIVITYPRODUCTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_simple_action_bar_layout, LAYOUT_ACTIVITYSIMPLEACTIONBARLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_slidable_features, LAYOUT_ACTIVITYSLIDABLEFEATURES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_stock_alarm_list, LAYOUT_ACTIVITYSTOCKALARMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_favorite_list, LAYOUT_EMPTYFAVORITELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_filter_list, LAYOUT_EMPTYFILTERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_last_viewed_products, LAYOUT_EMPTYLASTVIEWEDPRODUCTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_notification_list, LAYOUT_EMPTYNOTIFICATIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_orders, LAYOUT_EMPTYORDERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_price_alarm_list, LAYOUT_EMPTYPRICEALARMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_product_gallery, LAYOUT_EMPTYPRODUCTGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_stock_alarm_list, LAYOUT_EMPTYSTOCKALARMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account_settings, LAYOUT_FRAGMENTACCOUNTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_price_alarm, LAYOUT_FRAGMENTADDPRICEALARM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_base, LAYOUT_FRAGMENTBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basket, LAYOUT_FRAGMENTBASKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_brands_layout, LAYOUT_FRAGMENTBRANDSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_categories, LAYOUT_FRAGMENTCATEGORIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_change_password, LAYOUT_FRAGMENTCHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_comment_list, LAYOUT_FRAGMENTCOMMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_customer_information_management, LAYOUT_FRAGMENTCUSTOMERINFORMATIONMANAGEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_favorites, LAYOUT_FRAGMENTFAVORITES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_filter, LAYOUT_FRAGMENTFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_filter_detail, LAYOUT_FRAGMENTFILTERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hopi_select_campaign, LAYOUT_FRAGMENTHOPISELECTCAMPAIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_kvkk_approve_window, LAYOUT_FRAGMENTKVKKAPPROVEWINDOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_kvkk_message_displayer, LAYOUT_FRAGMENTKVKKMESSAGEDISPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_last_viewed_products, LAYOUT_FRAGMENTLASTVIEWEDPRODUCTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notification_list, LAYOUT_FRAGMENTNOTIFICATIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order_detail, LAYOUT_FRAGMENTORDERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_product_all_features, LAYOUT_FRAGMENTPRODUCTALLFEATURES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_product_description, LAYOUT_FRAGMENTPRODUCTDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_product_gallery, LAYOUT_FRAGMENTPRODUCTGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_product_installment_list, LAYOUT_FRAGMENTPRODUCTINSTALLMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_delivery_address_area, LAYOUT_FRAGMENTSELECTDELIVERYADDRESSAREA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_delivery_time, LAYOUT_FRAGMENTSELECTDELIVERYTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_showcase, LAYOUT_FRAGMENTSHOWCASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sort, LAYOUT_FRAGMENTSORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_webview, LAYOUT_FRAGMENTWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_comment, LAYOUT_ITEMCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_favorite, LAYOUT_ITEMFAVORITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_new_get_order, LAYOUT_ITEMNEWGETORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_order_product, LAYOUT_ITEMORDERPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_price_alarm_list, LAYOUT_ITEMPRICEALARMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_product_detail_filter, LAYOUT_ITEMPRODUCTDETAILFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_product_detail_showcase_product, LAYOUT_ITEMPRODUCTDETAILSHOWCASEPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_simple_product_list, LAYOUT_ITEMSIMPLEPRODUCTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sort_fragment, LAYOUT_ITEMSORTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stock_alarm_list, LAYOUT_ITEMSTOCKALARMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.price_bar, LAYOUT_PRICEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.price_bar_with_count, LAYOUT_PRICEBARWITHCOUNT);
    // The last entry gives product_detail_rich_bar number 61, which getDataBinder routes to the
    // second group since (61 - 1) / 50 = 1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_detail_rich_bar, LAYOUT_PRODUCTDETAILRICHBAR);
  }

  /**
   * Builds the binding for local numbers 1 through 50. Each case accepts only the exact tag string
   * expected for its layout's first configuration and throws IllegalArgumentException for any
   * other tag, so a view inflated from a different layout variant or given a custom tag fails
   * loudly instead of being bound to the wrong class.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      android.view.View view, int localizedLayoutId, Object tag) {
    // The switch is on the local number, not on the resource id, so cases can use the compile-time
    // constants above instead of R.layout values.
    switch(localizedLayoutId) {
      case  LAYOUT_ACTIVITYABOUTTHEAPP: {
        // equals is called on the literal, so a tag that is not a String, such as an Integer,
        // simply compares false and leads to the exception rather than a ClassCastException. The
        // trailing "_0" is part of the key and must match exactly.
        if ("layout/activity_about_the_app_0".equals(tag)) {
          return new ActivityAboutTheAppBinding(component, view);
        }
        // The message carries the tag that was actually found, which is the quickest clue when a
        // layout file and this table disagree.
        throw new IllegalArgumentException("The tag for activity_about_the_app is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBASELAYOUT: {
        if ("layout/activity_base_layout_0".equals(tag)) {
          return new ActivityBaseLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_base_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEEPLINKLAYOUT: {
        if ("layout/activity_deep_link_layout_0".equals(tag)) {
          // The class constructed here is the one callers receive for activity_deep_link_layout,
          // so code working with this layout's binding must use ProgressLayoutBinding.
          return new ProgressLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_deep_link_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          // activity_login is bound through LoginBinding2; the class name, not the layout name, is
          // what callers get back.
          return new LoginBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          // activity_main yields a MainNavigationBinding.
          return new MainNavigationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMULTISPLASH: {
        if ("layout/activity_multi_splash_0".equals(tag)) {
          return new ActivityMultiSplashBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_multi_splash is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNEWGETORDERS: {
        if ("layout/activity_new_get_orders_0".equals(tag)) {
          return new ActivityNewGetOrdersBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_new_get_orders is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPRICEALARMLIST: {
        if ("layout/activity_price_alarm_list_0".equals(tag)) {
          return new ActivityPriceAlarmListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_price_alarm_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPRODUCTDETAIL: {
        if ("layout/activity_product_detail_0".equals(tag)) {
          // activity_product_detail yields ProductDetailBindingImpl, constructed directly with the
          // component and root view.
          return new ProductDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_product_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSIMPLEACTIONBARLAYOUT: {
        if ("layout/activity_simple_action_bar_layout_0".equals(tag)) {
          return new ActivitySimpleActionBarLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_simple_action_bar_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSLIDABLEFEATURES: {
        if ("layout/activity_slidable_features_0".equals(tag)) {
          return new ActivitySlidableFeaturesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_slidable_features is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSTOCKALARMLIST: {
        if ("layout/activity_stock_alarm_list_0".equals(tag)) {
          // activity_stock_alarm_list is served by ListBinding, while the price alarm list above
          // has a class of its own; changing one of these does not change the other.
          return new ListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_stock_alarm_list is invalid. Received: " + tag);
      }
      case  LAYOUT_EMPTYFAVORITELIST: {
        if ("layout/empty_favorite_list_0".equals(tag)) {
          return new EmptyFavoriteListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for empty_favorite_list is invalid. Received: " + tag);
      }
      case  LAYOUT_EMPTYFILTERLIST: {
        if ("layout/empty_filter_list_0".equals(tag)) {
          return new EmptyFilterListBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for empty_filter_list is invalid. Received: " + tag);
      }
      case  LAYOUT_EMPTYLASTVIEWEDPRODUCTS: {
        if ("layout/empty_last_viewed_products_0".equals(tag)) {
          return new EmptyLastViewedProductsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for empty_last_viewed_products is invalid. Received: " + tag);
      }
      case  LAYOUT_EMPTYNOTIFICATIONLIST: {
        if ("layout/empty_notification_list_0".equals(tag)) {
          return new EmptyNotificationListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for empty_notification_list is invalid. Received: " + tag);
      }
      case  LAYOUT_EMPTYORDERS: {
        if ("layout/empty_orders_0".equals(tag)) {
          return new EmptyOrdersBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for empty_orders is invalid. Received: " + tag);
      }
      case  LAYOUT_EMPTYPRICEALARMLIST: {
        if ("layout/empty_price_alarm_list_0".equals(tag)) {
          return new EmptyPriceAlarmListBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for empty_price_alarm_list is invalid. Received: " + tag);
      }
      case  LAYOUT_EMPTYPRODUCTGALLERY: {
        if ("layout/empty_product_gallery_0".equals(tag)) {
          return new EmptyProductGalleryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for empty_product_gallery is invalid. Received: " + tag);
      }
      case  LAYOUT_EMPTYSTOCKALARMLIST: {
        if ("layout/empty_stock_alarm_list_0".equals(tag)) {
          return new EmptyStockAlarmListBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for empty_stock_alarm_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTACCOUNTSETTINGS: {
        if ("layout/fragment_account_settings_0".equals(tag)) {
          return new FragmentAccountSettingsBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_account_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTADDPRICEALARM: {
        if ("layout/fragment_add_price_alarm_0".equals(tag)) {
          return new FragmentAddPriceAlarmBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_price_alarm is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASE: {
        if ("layout/fragment_base_0".equals(tag)) {
          return new FragmentBaseBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_base is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBASKET: {
        if ("layout/fragment_basket_0".equals(tag)) {
          // fragment_basket yields a BasketBinding.
          return new BasketBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_basket is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBRANDSLAYOUT: {
        if ("layout/fragment_brands_layout_0".equals(tag)) {
          // fragment_brands_layout yields a SlowRecyclerBinding.
          return new SlowRecyclerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_brands_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCATEGORIES: {
        if ("layout/fragment_categories_0".equals(tag)) {
          // fragment_categories yields a SearchBarBinding.
          return new SearchBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_categories is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCHANGEPASSWORD: {
        if ("layout/fragment_change_password_0".equals(tag)) {
          return new FragmentChangePasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_change_password is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOMMENTLIST: {
        if ("layout/fragment_comment_list_0".equals(tag)) {
          return new FragmentCommentListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_comment_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCUSTOMERINFORMATIONMANAGEMENT: {
        if ("layout/fragment_customer_information_management_0".equals(tag)) {
          // fragment_customer_information_management yields a ShimmerLoadingBinding.
          return new ShimmerLoadingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_customer_information_management is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFAVORITES: {
        if ("layout/fragment_favorites_0".equals(tag)) {
          // fragment_favorites yields a ToolbarRecyclerBinding.
          return new ToolbarRecyclerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_favorites is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFILTER: {
        if ("layout/fragment_filter_0".equals(tag)) {
          // fragment_filter and fragment_filter_detail (next case) yield CloseableListBinding and
          // BackListBinding respectively.
          return new CloseableListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFILTERDETAIL: {
        if ("layout/fragment_filter_detail_0".equals(tag)) {
          return new BackListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_filter_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOPISELECTCAMPAIGN: {
        if ("layout/fragment_hopi_select_campaign_0".equals(tag)) {
          return new FragmentHopiSelectCampaignBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hopi_select_campaign is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTKVKKAPPROVEWINDOW: {
        if ("layout/fragment_kvkk_approve_window_0".equals(tag)) {
          // fragment_kvkk_approve_window yields LoadingCardBindingImpl.
          return new LoadingCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_kvkk_approve_window is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTKVKKMESSAGEDISPLAYER: {
        if ("layout/fragment_kvkk_message_displayer_0".equals(tag)) {
          return new FragmentKvkkMessageDisplayerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_kvkk_message_displayer is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLASTVIEWEDPRODUCTS: {
        if ("layout/fragment_last_viewed_products_0".equals(tag)) {
          return new FragmentLastViewedProductsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_last_viewed_products is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNOTIFICATIONLIST: {
        if ("layout/fragment_notification_list_0".equals(tag)) {
          // fragment_notification_list yields a RecyclerBinding.
          return new RecyclerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notification_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTORDERDETAIL: {
        if ("layout/fragment_order_detail_0".equals(tag)) {
          // fragment_order_detail yields an OrderItemDetailBinding.
          return new OrderItemDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_order_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPRODUCTALLFEATURES: {
        if ("layout/fragment_product_all_features_0".equals(tag)) {
          // fragment_product_all_features yields a RecyclerViewBinding.
          return new RecyclerViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_product_all_features is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPRODUCTDESCRIPTION: {
        if ("layout/fragment_product_description_0".equals(tag)) {
          return new FragmentProductDescriptionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_product_description is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPRODUCTGALLERY: {
        if ("layout/fragment_product_gallery_0".equals(tag)) {
          return new FragmentProductGalleryBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_product_gallery is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPRODUCTINSTALLMENTLIST: {
        if ("layout/fragment_product_installment_list_0".equals(tag)) {
          // fragment_product_installment_list yields a ListViewBinding.
          return new ListViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_product_installment_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROFILE: {
        if ("layout/fragment_profile_0".equals(tag)) {
          return new ProfileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSELECTDELIVERYADDRESSAREA: {
        if ("layout/fragment_select_delivery_address_area_0".equals(tag)) {
          // fragment_select_delivery_address_area yields a CitySelectBinding, and
          // fragment_select_delivery_time (next case) a TabsBinding.
          return new CitySelectBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_select_delivery_address_area is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSELECTDELIVERYTIME: {
        if ("layout/fragment_select_delivery_time_0".equals(tag)) {
          return new TabsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_select_delivery_time is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHOWCASE: {
        if ("layout/fragment_showcase_0".equals(tag)) {
          return new FragmentShowcaseBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_showcase is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSORT: {
        if ("layout/fragment_sort_0".equals(tag)) {
          // fragment_sort yields RecyclerCardBindingImpl.
          return new RecyclerCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sort is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWEBVIEW: {
        if ("layout/fragment_webview_0".equals(tag)) {
          return new FragmentWebviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_webview is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOMMENT: {
        if ("layout/item_comment_0".equals(tag)) {
          return new ItemCommentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_comment is invalid. Received: " + tag);
      }
      // Last case of this group (number 50); a layout added after it must go into
      // internalGetViewDataBinding1, or into a new group method once that one passes 100.
      case  LAYOUT_ITEMFAVORITE: {
        if ("layout/item_favorite_0".equals(tag)) {
          // item_favorite yields FavoriteItemBinding2.
          return new FavoriteItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_favorite is invalid. Received: " + tag);
      }
    }
    // Reached only for a number with no case here; getDataBinder sends only 1 to 50 to this
    // method, and every one of those has a case, so a null here means the tables were changed out
    // of step.
    return null;
  }

  /**
   * Builds the binding for local numbers 51 through 61, with the same tag rule as the first group:
   * an exact "layout/<name>_0" match constructs the binding, anything else throws with the
   * received tag.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      android.view.View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case  LAYOUT_ITEMNEWGETORDER: {
        if ("layout/item_new_get_order_0".equals(tag)) {
          // item_new_get_order yields an OrderItemSummaryBinding.
          return new OrderItemSummaryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_new_get_order is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMORDERPRODUCT: {
        if ("layout/item_order_product_0".equals(tag)) {
          // item_order_product yields an OrderDetailItemBinding.
          return new OrderDetailItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_order_product is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPRICEALARMLIST: {
        if ("layout/item_price_alarm_list_0".equals(tag)) {
          return new ItemPriceAlarmListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_price_alarm_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPRODUCTDETAILFILTER: {
        if ("layout/item_product_detail_filter_0".equals(tag)) {
          return new ItemProductDetailFilterBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_product_detail_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPRODUCTDETAILSHOWCASEPRODUCT: {
        if ("layout/item_product_detail_showcase_product_0".equals(tag)) {
          // item_product_detail_showcase_product yields a ProductCardBinding.
          return new ProductCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_product_detail_showcase_product is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSIMPLEPRODUCTLIST: {
        if ("layout/item_simple_product_list_0".equals(tag)) {
          // item_simple_product_list yields a CompactProductCardBinding.
          return new CompactProductCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_simple_product_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSORTFRAGMENT: {
        if ("layout/item_sort_fragment_0".equals(tag)) {
          // item_sort_fragment yields a RadioItemBinding.
          return new RadioItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sort_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSTOCKALARMLIST: {
        if ("layout/item_stock_alarm_list_0".equals(tag)) {
          return new ItemStockAlarmListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_stock_alarm_list is invalid. Received: " + tag);
      }
      case  LAYOUT_PRICEBAR: {
        if ("layout/price_bar_0".equals(tag)) {
          return new PriceBarBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for price_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_PRICEBARWITHCOUNT: {
        if ("layout/price_bar_with_count_0".equals(tag)) {
          // price_bar_with_count yields PriceBarWithCountBindingImpl, while price_bar above yields
          // PriceBarBinding2.
          return new PriceBarWithCountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for price_bar_with_count is invalid. Received: " + tag);
      }
      // Highest number (61); adding a layout past it means a new constant, a put in both static
      // tables and a case here.
      case  LAYOUT_PRODUCTDETAILRICHBAR: {
        if ("layout/product_detail_rich_bar_0".equals(tag)) {
          return new ProductDetailRichBarBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for product_detail_rich_bar is invalid. Received: " + tag);
      }
    }
    // As in the first group, reached only for a number with no case in this method.
    return null;
  }

  /**
   * Entry point for a single root view. For a resource id not in the lookup it returns null
   * without touching the view. For a known one it demands a non-null tag, then lets the group
   * method either construct the binding or throw on a mismatched tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // Example: R.layout.price_bar is stored with 59, so that comes back here; an unrelated
    // resource id comes back as 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Ids start at 1, so a positive value is exactly "this mapper knows the layout"; everything
    // else falls through to the null at the end.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so views of foreign layouts never reach
      // this check.
      final Object tag = view.getTag();
      if(tag == null) {
        // An untagged root for a known layout is an error, not a null result, because the switch
        // cases could only reject it anyway.
        throw new RuntimeException("view must have a tag");
      }
      // layouts are split into groups of 50, one lookup method per group
      switch((localizedLayoutId - 1) / 50) {
        // Numbers 1 to 50 land here, e.g. 50 gives (50 - 1) / 50 = 0.
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        // Numbers 51 to 100 land here, e.g. 51 gives 1 and 61 gives 1; with 61 layouts no case 2
        // is needed.
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Also the result for a known layout whose group has no matching case, as the static block's
    // comment warns.
    return null;
  }

  /**
   * Overload for a layout with several root views. In the code shown it returns null on every path
   * that does not throw: null or empty arrays return null at once, unknown layouts return null,
   * and a known layout throws only when the first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Checked before indexing, so views[0] below never throws for a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload, keyed by resource id.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is examined; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached for unknown layouts and for known layouts whose first root is tagged alike.
    return null;
  }

  /**
   * Reverse lookup from a root tag such as "layout/price_bar_0" to R.layout.price_bar. Returns 0
   * when the tag is null or not one of the 61 keys, the same "not found" value the forward lookup
   * uses.
   */
  @Override
  public int getLayoutId(String tag) {
    // The null check comes first so the HashMap is never asked for a null key, and so
    // InnerLayoutIdLookup is not initialized for a null tag.
    if (tag == null) {
      return 0;
    }
    // The first access to sKeys is what triggers InnerLayoutIdLookup's static initializer, so its
    // map is built only the first time a non-null tag is looked up.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw, so a missing key is turned into 0 explicitly.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * The names of the BR ids are not kept in this mapper, so every id answers null, as an id no
   * mapper knows does.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  /**
   * Lists the other mappers this one relies on: a single instance of the androidx base-adapters
   * DataBinderMapperImpl. A new list and a new mapper instance are created on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the one dependency added below.
    final List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Written with the fully qualified name because this class carries the same simple name,
    // DataBinderMapperImpl.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the tag-to-resource-id map in its own nested class so that, by Java's
   * class-initialization rules, the map is built only when getLayoutId first needs it, not when
   * the outer class loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the exact tag strings the switch cases compare, values are R.layout ids; unlike
     * INTERNAL_LAYOUT_ID_LOOKUP, the values here are resource ids, not local numbers.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(61);

    static {
      // Each key ends in "_0"; a tag differing in any character, including case or the suffix, is
      // not found and getLayoutId returns 0.
      sKeys.put("layout/activity_about_the_app_0", R.layout.activity_about_the_app);
      sKeys.put("layout/activity_base_layout_0", R.layout.activity_base_layout);
      sKeys.put("layout/activity_deep_link_layout_0", R.layout.activity_deep_link_layout);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_multi_splash_0", R.layout.activity_multi_splash);
      sKeys.put("layout/activity_new_get_orders_0", R.layout.activity_new_get_orders);
      sKeys.put("layout/activity_price_alarm_list_0", R.layout.activity_price_alarm_list);
      sKeys.put("layout/activity_product_detail_0", R.layout.activity_product_detail);
      sKeys.put("layout/activity_simple_action_bar_layout_0", R.layout.activity_simple_action_bar_layout);
      sKeys.put("layout/activity_slidable_features_0", R.layout.activity_slidable_features);
      sKeys.put("layout/activity_stock_alarm_list_0", R.layout.activity_stock_alarm_list);
      sKeys.put("layout/empty_favorite_list_0", R.layout.empty_favorite_list);
      sKeys.put("layout/empty_filter_list_0", R.layout.empty_filter_list);
      sKeys.put("layout/empty_last_viewed_products_0", R.layout.empty_last_viewed_products);
      sKeys.put("layout/empty_notification_list_0", R.layout.empty_notification_list);
      sKeys.put("layout/empty_orders_0", R.layout.empty_orders);
      sKeys.put("layout/empty_price_alarm_list_0", R.layout.empty_price_alarm_list);
      sKeys.put("layout/empty_product_gallery_0", R.layout.empty_product_gallery);
      sKeys.put("layout/empty_stock_alarm_list_0", R.layout.empty_stock_alarm_list);
      sKeys.put("layout/fragment_account_settings_0", R.layout.fragment_account_settings);
      sKeys.put("layout/fragment_add_price_alarm_0", R.layout.fragment_add_price_alarm);
      sKeys.put("layout/fragment_base_0", R.layout.fragment_base);
      sKeys.put("layout/fragment_basket_0", R.layout.fragment_basket);
      sKeys.put("layout/fragment_brands_layout_0", R.layout.fragment_brands_layout);
      sKeys.put("layout/fragment_categories_0", R.layout.fragment_categories);
      sKeys.put("layout/fragment_change_password_0", R.layout.fragment_change_password);
      sKeys.put("layout/fragment_comment_list_0", R.layout.fragment_comment_list);
      sKeys.put("layout/fragment_customer_information_management_0", R.layout.fragment_customer_information_management);
      sKeys.put("layout/fragment_favorites_0", R.layout.fragment_favorites);
      sKeys.put("layout/fragment_filter_0", R.layout.fragment_filter);
      sKeys.put("layout/fragment_filter_detail_0", R.layout.fragment_filter_detail);
      sKeys.put("layout/fragment_hopi_select_campaign_0", R.layout.fragment_hopi_select_campaign);
      sKeys.put("layout/fragment_kvkk_approve_window_0", R.layout.fragment_kvkk_approve_window);
      sKeys.put("layout/fragment_kvkk_message_displayer_0", R.layout.fragment_kvkk_message_displayer);
      sKeys.put("layout/fragment_last_viewed_products_0", R.layout.fragment_last_viewed_products);
      sKeys.put("layout/fragment_notification_list_0", R.layout.fragment_notification_list);
      sKeys.put("layout/fragment_order_detail_0", R.layout.fragment_order_detail);
      sKeys.put("layout/fragment_product_all_features_0", R.layout.fragment_product_all_features);
      sKeys.put("layout/fragment_product_description_0", R.layout.fragment_product_description);
      sKeys.put("layout/fragment_product_gallery_0", R.layout.fragment_product_gallery);
      sKeys.put("layout/fragment_product_installment_list_0", R.layout.fragment_product_installment_list);
      sKeys.put("layout/fragment_profile_0", R.layout.fragment_profile);
      sKeys.put("layout/fragment_select_delivery_address_area_0", R.layout.fragment_select_delivery_address_area);
      sKeys.put("layout/fragment_select_delivery_time_0", R.layout.fragment_select_delivery_time);
      sKeys.put("layout/fragment_showcase_0", R.layout.fragment_showcase);
      sKeys.put("layout/fragment_sort_0", R.layout.fragment_sort);
      sKeys.put("layout/fragment_webview_0", R.layout.fragment_webview);
      sKeys.put("layout/item_comment_0", R.layout.item_comment);
      sKeys.put("layout/item_favorite_0", R.layout.item_favorite);
      sKeys.put("layout/item_new_get_order_0", R.layout.item_new_get_order);
      sKeys.put("layout/item_order_product_0", R.layout.item_order_product);
      sKeys.put("layout/item_price_alarm_list_0", R.layout.item_price_alarm_list);
      sKeys.put("layout/item_product_detail_filter_0", R.layout.item_product_detail_filter);
      sKeys.put("layout/item_product_detail_showcase_product_0", R.layout.item_product_detail_showcase_product);
      sKeys.put("layout/item_simple_product_list_0", R.layout.item_simple_product_list);
      sKeys.put("layout/item_sort_fragment_0", R.layout.item_sort_fragment);
      sKeys.put("layout/item_stock_alarm_list_0", R.layout.item_stock_alarm_list);
      sKeys.put("layout/price_bar_0", R.layout.price_bar);
      sKeys.put("layout/price_bar_with_count_0", R.layout.price_bar_with_count);
      // The last of 61 entries, one for every layout in INTERNAL_LAYOUT_ID_LOOKUP; a layout added
      // there also needs its tag here for getLayoutId to find it.
      sKeys.put("layout/product_detail_rich_bar_0", R.layout.product_detail_rich_bar);
    }
  }
}
