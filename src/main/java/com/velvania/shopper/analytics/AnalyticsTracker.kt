/*
 * Turns analytics events into Firebase calls. Each Event subclass fixes a Firebase event name and
 * a set of key/value pairs, params() converts the pairs into a Bundle by their runtime type, and
 * Analytics.track logs the name with that Bundle. Product lists nest because a ProductItem is
 * itself an Event: the cart, checkout and purchase events put each item's own Bundle into an array
 * under ITEMS.
 */
package com.velvania.shopper.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.velvania.shopper.VelvaniaApplication

/** The app's analytics: each event goes to FirebaseAnalytics with its name and parameters. */
object AnalyticsTracker {

    /** An event with its Firebase name and parameters (null values are left out). */
    abstract class Event(val eventName: String, private vararg val values: Pair<String, Any?>) {
        /**
         * Each value is stored by its runtime type; a null, or a type with no branch such as
         * Float, matches nothing and is left out. Ints widen to longs and Booleans become the text
         * "true" or "false", so ProductCommentEvent(4, null, "Pen", null, true) gives rating=4L,
         * product_name="Pen", name_displayed="true" and no product_id or category key. A List
         * becomes an array of Bundles, one per ProductItem, and its other elements are dropped.
         */
        open fun params(): Bundle = Bundle().apply {
            values.forEach { (key, value) ->
                when (value) {
                    is String -> putString(key, value)
                    is Int -> putLong(key, value.toLong())
                    is Long -> putLong(key, value)
                    is Double -> putDouble(key, value)
                    is Boolean -> putString(key, value.toString())
                    is List<*> -> putParcelableArray(key, value.filterIsInstance<ProductItem>().map { it.params() }.toTypedArray())
                }
            }
        }
    }

    object Analytics {
        /** Logs an event: a bare name, or an [Event] with its parameters. */
        @JvmStatic
        fun track(event: Any) {
            // The instance is looked up on each call from the application context, so callers need
            // no Context of their own.
            val firebase = FirebaseAnalytics.getInstance(VelvaniaApplication.getAppContext())
            // Anything that is not an Event is logged under its toString() with no parameters, so
            // passing a String logs that text as the event name.
            if (event is Event) firebase.logEvent(event.eventName, event.params()) else firebase.logEvent(event.toString(), null)
        }
    }

    class LanguageChangeEvent(requestedLanguage: String, sourceInfo: String, fromTo: String) :
        Event("dil_degisimi", "language" to requestedLanguage, "source" to sourceInfo, "from_to" to fromTo)

    class CurrencyChangeEvent(term: String, sourceInfo: String, fromTo: String) :
        Event("para_birimi_degisimi", "currency" to term, "source" to sourceInfo, "from_to" to fromTo)

    class PageViewed(url: String, previousPage: String, page: String) :
        Event("sayfa_goruntuleme", "url" to url, "previous_page" to previousPage, "page" to page)

    class NotificationPosted(title: String, body: String, link: String, action: String) :
        Event("bildirim", "title" to title, "body" to body, "link" to link, "action" to action)

    class LogoutEvent(term: String) : Event("cikis", "term" to term)

    /** A text, voice or barcode search. */
    class BarcodeSearchEvent(term: String, source: String) : Event(FirebaseAnalytics.Event.SEARCH, FirebaseAnalytics.Param.SEARCH_TERM to term, "source" to source)

    /**
     * rating is stored as a long and isNameDisplayed as text, and each null product field is
     * dropped.
     */
    class ProductCommentEvent(rating: Int, productId: String?, productName: String?, productCategory: String?, isNameDisplayed: Boolean) :
        Event("urun_yorum", "rating" to rating, "product_id" to productId, "product_name" to productName, "category" to productCategory, "name_displayed" to isNameDisplayed)

    class CargoInfo(cargoName: String, cargoTrackCode: String, cargoStatus: String, deliveryCity: String, invoiceCity: String) :
        Event("kargo_takip", "cargo" to cargoName, "track_code" to cargoTrackCode, "status" to cargoStatus, "delivery_city" to deliveryCity, "invoice_city" to invoiceCity)

    /**
     * A share without an id or a title is still logged, with only the keys that are set.
     */
    class ShareEvent(id: String?, title: String?, url: String) :
        Event(FirebaseAnalytics.Event.SHARE, FirebaseAnalytics.Param.ITEM_ID to id, "title" to title, "url" to url)

    /**
     * ScreenTracker logs the same event name with only SCREEN_NAME; here a null title is the one
     * key that can be missing.
     */
    class ScreenEvent(title: String?, screenName: String, screenClass: String, category: String) :
        Event(FirebaseAnalytics.Event.SCREEN_VIEW, "title" to title, FirebaseAnalytics.Param.SCREEN_NAME to screenName, FirebaseAnalytics.Param.SCREEN_CLASS to screenClass, "category" to category)

    /**
     * price, variant and discount arrive as Strings and are sent as text, while title, id and tag
     * drop out when null.
     */
    class ProductEvent(title: String?, id: String?, price: String, variant: String, discount: String, relationTag: String?) :
        Event(FirebaseAnalytics.Event.VIEW_ITEM, "title" to title, FirebaseAnalytics.Param.ITEM_ID to id, "price" to price, "variant" to variant, "discount" to discount, "tag" to relationTag)

    /** A sign-up or login, by method. */
    class AnalyticsEvent(method: String, success: Boolean) : Event(FirebaseAnalytics.Event.SIGN_UP, FirebaseAnalytics.Param.METHOD to method, FirebaseAnalytics.Param.SUCCESS to success)

    /**
     * price and addCount are Doubles, so PRICE and QUANTITY are both stored as doubles.
     */
    class AddToCartEvent(id: String, title: String, price: Double, currency: String, startDate: String, endDate: String, screenName: String, addCount: Double) :
        Event(FirebaseAnalytics.Event.ADD_TO_CART, FirebaseAnalytics.Param.ITEM_ID to id, FirebaseAnalytics.Param.ITEM_NAME to title, FirebaseAnalytics.Param.PRICE to price,
            FirebaseAnalytics.Param.CURRENCY to currency, FirebaseAnalytics.Param.START_DATE to startDate, FirebaseAnalytics.Param.END_DATE to endDate,
            FirebaseAnalytics.Param.SCREEN_NAME to screenName, FirebaseAnalytics.Param.QUANTITY to addCount)

    /** One product of a cart, a checkout or a purchase. */
    class ProductItem(id: String?, name: String?, category: String?, quantity: Long, brand: String?, currency: String?, price: Double) :
        Event("", FirebaseAnalytics.Param.ITEM_ID to id, FirebaseAnalytics.Param.ITEM_NAME to name, FirebaseAnalytics.Param.ITEM_CATEGORY to category,
            FirebaseAnalytics.Param.QUANTITY to quantity, FirebaseAnalytics.Param.ITEM_BRAND to brand, FirebaseAnalytics.Param.CURRENCY to currency, FirebaseAnalytics.Param.PRICE to price)

    /**
     * Uses the same ADD_TO_CART name as AddToCartEvent but carries the whole cart as the ITEMS
     * array; a null currency leaves CURRENCY out.
     */
    class AnalyticsCart(currency: String?, items: List<ProductItem>, total: Double) :
        Event(FirebaseAnalytics.Event.ADD_TO_CART, FirebaseAnalytics.Param.CURRENCY to currency, FirebaseAnalytics.Param.ITEMS to items, FirebaseAnalytics.Param.VALUE to total)

    class ProductClickEvent(name: String?, typeId: String?, type: String?, source: String) :
        Event(FirebaseAnalytics.Event.SELECT_CONTENT, FirebaseAnalytics.Param.ITEM_NAME to name, FirebaseAnalytics.Param.ITEM_ID to typeId, FirebaseAnalytics.Param.CONTENT_TYPE to type, "source" to source)

    /**
     * totalCount is an Int, so it goes into QUANTITY as a long beside the double VALUE.
     */
    class CheckoutInfo(price: Double, totalCount: Int, currency: String, productList: List<ProductItem>) :
        Event(FirebaseAnalytics.Event.BEGIN_CHECKOUT, FirebaseAnalytics.Param.VALUE to price, FirebaseAnalytics.Param.QUANTITY to totalCount,
            FirebaseAnalytics.Param.CURRENCY to currency, FirebaseAnalytics.Param.ITEMS to productList)

    /**
     * total is sent as text while product_count is stored as a long.
     */
    class PurchaseInfo(paymentType: String, cargo: String, total: String, country: String, city: String, town: String, productCount: Int) :
        Event("siparis_ozeti", "payment_type" to paymentType, "cargo" to cargo, "total" to total, "country" to country, "city" to city, "town" to town, "product_count" to productCount)

    class CurrencyInfo(currency: String, paymentType: String) :
        Event(FirebaseAnalytics.Event.ADD_PAYMENT_INFO, FirebaseAnalytics.Param.CURRENCY to currency, FirebaseAnalytics.Param.PAYMENT_TYPE to paymentType)

    /**
     * VALUE and SHIPPING are doubles, and products becomes the ITEMS array as in AnalyticsCart.
     */
    class PurchaseData(price: Double, currency: String, shipping: Double, cargo: String, orderCode: String, transactionId: String, products: List<ProductItem>) :
        Event(FirebaseAnalytics.Event.PURCHASE, FirebaseAnalytics.Param.VALUE to price, FirebaseAnalytics.Param.CURRENCY to currency, FirebaseAnalytics.Param.SHIPPING to shipping,
            FirebaseAnalytics.Param.SHIPPING_TIER to cargo, "order_code" to orderCode, FirebaseAnalytics.Param.TRANSACTION_ID to transactionId, FirebaseAnalytics.Param.ITEMS to products)
}
