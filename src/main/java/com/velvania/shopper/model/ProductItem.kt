/*
 * Carries one product through the list, showcase and detail screens. Server fields arrive as plain
 * properties: many flags as nullable strings rather than booleans, prices and stock as doubles,
 * and images, variants, personalization, installments and payment options as nullable lists. The
 * bindable flags hold screen state, and each setter stores its value and then calls
 * notifyPropertyChanged with its BR id so that bound views redraw. The product and every nested
 * type it holds are Serializable, so a product can be passed whole between screens.
 */
package com.velvania.shopper.model

import com.velvania.shopper.BR
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import java.io.Serializable

/** A product as the shop server sends it (list, showcase, detail). The screen flags are bindable (ids as in the bindings). */
class ProductItem : BaseObservable(), Serializable {
    /**
     * id and variant_id default to empty strings, not null. AddCartData's detail constructor
     * copies variant_id and min_order_count from here.
     */
    var id: String = ""
    var title: String? = null
    var url: String? = null
    var brand: String? = null
    var brand_id: String? = null
    var category_id: String? = null
    var category_name: String? = null
    var detail: String? = null
    var document_info: String? = null
    var supplier_product_code: String? = null
    /**
     * target_currency and stock_unit are non-null and default to empty strings, unlike currency
     * and the other text fields.
     */
    var target_currency: String = ""
    var currency: String? = null
    var display_vat: String? = null
    /**
     * These flags arrive as nullable strings rather than booleans, and stay null when the answer
     * leaves them out.
     */
    var is_display_product: String? = null
    var is_discount_active: String? = null
    var is_display_discounted_active: String? = null
    var is_new_product: String? = null
    var has_variant: String? = null
    var variant_id: String = ""
    var variant_feature1_title: String? = null
    var variant_feature2_title: String? = null
    var personalization_id: String? = null
    var stock_unit: String = ""
    var stock_unit_id: String? = null
    var s1: String? = null
    var s2: String? = null
    var s3: String? = null
    var s4: String? = null
    var s5: String? = null
    var s6: String? = null
    var s7: String? = null
    var s8: String? = null
    var s9: String? = null
    var s10: String? = null
    var additional_field_1: String? = null
    var additional_field_2: String? = null
    var additional_field_3: String? = null
    /**
     * in_stock, can_add_cart_in_list and is_money_order_active are real booleans and default to
     * false when absent.
     */
    var in_stock: Boolean = false
    var can_add_cart_in_list: Boolean = false
    var is_money_order_active: Boolean = false
    /**
     * discount_percent and vat are whole numbers. image_ratio defaults to 1f, a square, when none
     * is sent.
     */
    var discount_percent: Int = 0
    var vat: Int = 0
    var image_ratio: Float = 1f
    /**
     * Prices and quantities are doubles defaulting to 0.0. stock_increment also starts at 0.0
     * here, while GetCartResponseItem's cart line defaults it to 1.0.
     */
    var price_sell: Double = 0.0
    var price_buy: Double = 0.0
    var price_not_discounted: Double = 0.0
    var price_credit_cart: Double = 0.0
    var price_money_order: Double = 0.0
    var stock: Double = 0.0
    var min_order_count: Double = 0.0
    var stock_increment: Double = 0.0
    /**
     * image holds a single image and image_list several. Both are null when absent.
     */
    var image: ProductImageItem? = null
    var image_list: List<ProductImageItem>? = null
    /**
     * Nested lists are null, not empty, when the server leaves them out, so each needs a null
     * check before iterating.
     */
    var variants: List<VariantItem>? = null
    var personalization: List<PersonalizationItem>? = null
    var credit_card_installments: List<CreditCardInstallmentsBean>? = null
    var payment_options: List<PaymentOptionsBean>? = null
    /**
     * Stays null unless the answer carries a redirect to another product.
     */
    var redirected_product: RedirectedProduct? = null

    /**
     * Each bindable setter writes the backing field before notifying with its BR id. Reversing
     * that order would let bound views read the old value.
     */
    @get:Bindable
    var favoriteActive: Boolean = false
        set(value) { field = value; notifyPropertyChanged(BR.favoriteActive) }

    /** The favorite's extra area shows while the product can't be bought from the list. */
    @get:Bindable
    var favoriteExtraAreaShow: Boolean = false
        set(value) { field = value; notifyPropertyChanged(BR.favoriteExtraAreaShow) }

    @get:Bindable
    var featuresContainerActive: Boolean = false
        set(value) { field = value; notifyPropertyChanged(BR.featuresContainerActive) }

    /**
     * The open-button flags all start false until a screen sets them.
     */
    @get:Bindable
    var openProductDescriptionButtonActive: Boolean = false
        set(value) { field = value; notifyPropertyChanged(BR.openProductDescriptionButtonActive) }

    @get:Bindable
    var openProductDocumentButtonActive: Boolean = false
        set(value) { field = value; notifyPropertyChanged(BR.openProductDocumentButtonActive) }

    @get:Bindable
    var openCommentsButtonActive: Boolean = false
        set(value) { field = value; notifyPropertyChanged(BR.openCommentsButtonActive) }

    @get:Bindable
    var openPaymentMethodsButtonActive: Boolean = false
        set(value) { field = value; notifyPropertyChanged(BR.openPaymentMethodsButtonActive) }

    /**
     * Describes a move from this product to another: the target id and name, plus a message and
     * its title.
     */
    class RedirectedProduct : Serializable {
        var product_id: String? = null
        var message_title: String? = null
        var message: String? = null
        var product_name: String? = null
    }

    /**
     * One set of card installment plans with its image. count, extra_count, amount and total are
     * all strings, so any arithmetic on them needs parsing first.
     */
    class CreditCardInstallmentsBean : Serializable {
        var installments: List<InstallmentsBean>? = null
        var image_url: String? = null

        class InstallmentsBean : Serializable {
            /**
             * count and extra_count default to empty strings, while amount and total may be null.
             */
            var count: String = ""
            var extra_count: String = ""
            var amount: String? = null
            var total: String? = null
        }
    }

    /**
     * One payment method's title and its price for this product, 0.0 when not sent.
     */
    class PaymentOptionsBean : Serializable {
        var title: String? = null
        var price: Double = 0.0
    }
}
