/*
 * Builds one flat ListView list of a product's payment choices. The single-payment rows come
 * first: credit card, then money order, then the item's own options. One expandable card follows
 * for each credit card installment plan. The constructor copies and prices everything up front,
 * and keeps installmentsLists index-aligned with creditCardInstallments. Every position below
 * paymentOptions.size is a single-payment row and every later one is a card, so getItem,
 * getItemViewType and getView subtract paymentOptions.size to reach the card index. Opening a card
 * hands its installment list, VAT flag, vat and currency to a PaymentMethodDetailAdapter.
 */
package com.velvania.shopper.app_modules.product_detail.slidable

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.velvania.ofiskutusu.R
import com.velvania.shopper.UserSession
import com.velvania.shopper.custom_views.AppFonts
import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.model.ProductItem.CreditCardInstallmentsBean
import com.velvania.shopper.model.ProductItem.CreditCardInstallmentsBean.InstallmentsBean
import com.velvania.shopper.model.ProductItem.PaymentOptionsBean
import com.velvania.shopper.util.ColorsAndBackgrounds.INSTANCE as ColorsAndBackgrounds
import com.velvania.shopper.util.loadUrl
import java.util.Locale

/**
 * The constructor reads item only while building its own lists and fields; the adapter keeps no
 * reference to item itself.
 */
class PaymentOptionsAdapter(
    private val activity: Activity,
    item: ProductItem
) : BaseAdapter() {

    /**
     * Card plans in item order; entry k is shown at list position paymentOptions.size + k.
     */
    private val creditCardInstallments: ArrayList<CreditCardInstallmentsBean>
    /**
     * Kept parallel to creditCardInstallments: entry k holds plan k's installments, or an empty
     * list when that plan has none, so list sizing and the detail adapter never receive null.
     */
    private val installmentsLists: ArrayList<List<InstallmentsBean>>
    /**
     * Single-payment rows in display order: credit card, money order, then the item's listed
     * options.
     */
    private val paymentOptions: ArrayList<PaymentOptionsBean>
    /**
     * Appended after every formatted price and passed to the detail adapter; it may be null.
     */
    private val targetCurrency: String?
    private val isVatZero: Boolean
    private val vat: Int

    init {
        this.creditCardInstallments = ArrayList()
        this.installmentsLists = ArrayList()
        this.paymentOptions = ArrayList()
        this.targetCurrency = item.target_currency
        this.creditCardInstallments.addAll(item.credit_card_installments ?: ArrayList())
        // True only for the exact string "0"; a null display_vat gives false.
        this.isVatZero = item.display_vat == "0"
        this.vat = item.vat

        // Both built-in rows go through addVat with the item's vat whatever display_vat is, unlike
        // the listed options below; a result of exactly 0.0 leaves the row out.
        val creditCardPrice = com.velvania.shopper.util.addVat(item.price_credit_cart, vat)
        if (creditCardPrice != 0.0) {
            val bean = PaymentOptionsBean()
            bean.title = activity.getString(R.string.credit_cart_single_payment)
            bean.price = creditCardPrice
            paymentOptions.add(bean)
        }

        val moneyOrderPrice = com.velvania.shopper.util.addVat(item.price_money_order, vat)
        // The money order row needs both the active flag and a nonzero price.
        if (item.is_money_order_active && moneyOrderPrice != 0.0) {
            val bean = PaymentOptionsBean()
            bean.title = activity.getString(R.string.money_order_text)
            bean.price = moneyOrderPrice
            paymentOptions.add(bean)
        }

        if (item.payment_options != null) {
            // VAT is added to the listed option prices only when display_vat is "0". Copies are
            // priced, so the item's own beans keep their original prices.
            if (item.display_vat == "0") {
                for (bean in item.payment_options.orEmpty()) {
                    val copy = PaymentOptionsBean()
                    copy.title = bean.title
                    copy.price = com.velvania.shopper.util.addVat(bean.price, vat)
                    paymentOptions.add(copy)
                }
            } else {
                // Here the item's own bean objects are added by reference, so their prices are
                // shown as they stand.
                paymentOptions.addAll(item.payment_options ?: ArrayList())
            }
        }

        // Adding at index i in order keeps both lists the same length. For example, three plans
        // where the second has null installments give [list0, [], list2].
        for (i in 0 until creditCardInstallments.size) {
            if (creditCardInstallments.getOrNull(i)?.installments != null) {
                installmentsLists.add(i, creditCardInstallments.getOrNull(i)?.installments ?: ArrayList())
            } else {
                installmentsLists.add(i, ArrayList())
            }
        }
    }

    /**
     * Example: two single-payment rows and three plans give 5 positions; positions 0–1 are rows
     * and 2–4 are cards.
     */
    override fun getCount(): Int {
        return creditCardInstallments.size + paymentOptions.size
    }

    /**
     * In that example, position 3 maps to card 3 - 2 = 1. An out-of-range position yields a blank
     * PaymentOptionsBean instead of throwing.
     */
    override fun getItem(i: Int): Any {
        return if (i >= this.paymentOptions.size) {
            this.creditCardInstallments.getOrNull(i - this.paymentOptions.size) ?: PaymentOptionsBean()
        } else {
            this.paymentOptions.getOrNull(i) ?: PaymentOptionsBean()
        }
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    override fun getItemId(i: Int): Long {
        return 0L
    }

    /**
     * There are two types, 0 and 1. ListView needs every value from getItemViewType to be below
     * this count so it can recycle views by type.
     */
    override fun getViewTypeCount(): Int {
        return Companion.TYPE_MAX_COUNT
    }

    override fun getItemViewType(i: Int): Int {
        // A position below paymentOptions.size is a single-payment row (TYPE_SEPARATOR); any other
        // position is a card (TYPE_ITEM).
        return if (i >= paymentOptions.size) Companion.TYPE_ITEM else Companion.TYPE_SEPARATOR
    }

    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View? {
        var view = view
        // Single-payment rows ignore the recycled view and inflate a fresh one on every call; the
        // holder is stored in the tag but never read back.
        if (getItemViewType(i) == TYPE_SEPARATOR) {
            val holder = SinglePaymentViewHolder()
            view = activity.layoutInflater.inflate(R.layout.item_single_payment, viewGroup, false)
            holder.optionName = view?.findViewById<View>(R.id.option_name) as TextView
            holder.optionPrice = view.findViewById<View>(R.id.option_price) as TextView
            holder.optionName?.typeface = AppFonts.medium()
            holder.optionPrice?.typeface = AppFonts.regular()
            holder.optionName?.text = this.paymentOptions[i].title
            // The Turkish locale groups with dots and uses a comma for decimals, so 1234.5 with
            // two decimals shows as "1.234,50" followed by a space and the currency.
            holder.optionPrice?.text =
                String.format(
                    Locale("tr", "TR"),
                    "%,.${UserSession.AppPreferences.priceDecimalCount()}f",
                    this.paymentOptions[i].price
                ) + " " + this.targetCurrency
            view.tag = holder
        }

        if (getItemViewType(i) == TYPE_ITEM) {
            val holder: HeaderViewHolder
            // Only card views are reused. ListView hands back a view of the same type, so its tag
            // is a HeaderViewHolder.
            if (view == null) {
                holder = HeaderViewHolder()
                view = activity.layoutInflater.inflate(R.layout.payment_method_header_layout, viewGroup, false)
                holder.image = view?.findViewById<View>(R.id.image) as ImageView
                holder.arrow = view.findViewById<View>(R.id.arrow) as ImageView
                holder.list = view.findViewById<View>(R.id.list) as ListView
                holder.optionsLayout = view.findViewById<View>(R.id.options_layout) as LinearLayout
                holder.bar = view.findViewById<View>(R.id.bar) as CardView
                holder.installment = view.findViewById<View>(R.id.installment) as TextView
                holder.installmentPrice = view.findViewById<View>(R.id.installment_price) as TextView
                holder.totalPrice = view.findViewById<View>(R.id.total_price) as TextView
                holder.installment?.setTextColor(ColorsAndBackgrounds.appMainColor)
                holder.installmentPrice?.setTextColor(ColorsAndBackgrounds.appMainColor)
                holder.totalPrice?.setTextColor(ColorsAndBackgrounds.appMainColor)
                holder.installment?.typeface = AppFonts.regular()
                holder.installmentPrice?.typeface = AppFonts.regular()
                holder.totalPrice?.typeface = AppFonts.regular()
                view.tag = holder
            } else {
                holder = view.tag as HeaderViewHolder
            }
            // Toggles the installment list of this card and sizes it to fit all rows
            holder.bar?.setOnClickListener {
                // If the options layout is visible, it collapses and the arrow points down.
                // Otherwise it expands, the arrow points up, and the list is sized and given a new
                // adapter.
                if (holder.optionsLayout != null && holder.optionsLayout!!.getVisibility() == View.VISIBLE) {
                    if (holder.arrow != null) {
                        holder.arrow!!.setImageResource(R.drawable.ic_chevron_down_24)
                    }
                    if (holder.optionsLayout != null) {
                        holder.optionsLayout!!.setVisibility(View.GONE)
                    }
                } else {
                    if (holder.arrow != null) {
                        holder.arrow!!.setImageResource(R.drawable.ic_chevron_up_24)
                    }
                    if (holder.optionsLayout != null) {
                        holder.optionsLayout!!.setVisibility(View.VISIBLE)
                    }
                    val params = holder.list?.layoutParams
                    if (params != null) {
                        // The list height is fixed to row count times list_item_size so every
                        // installment row fits. For example, 6 installments at 48 px give 288 px,
                        // and an empty plan gives 0.
                        params.height =
                            installmentsLists[i - paymentOptions.size].size * activity.resources.getDimensionPixelSize(
                                R.dimen.list_item_size
                            )
                    }
                    holder.list?.setLayoutParams(params)
                    holder.list?.adapter = PaymentMethodDetailAdapter(
                        this@PaymentOptionsAdapter.activity,
                        this@PaymentOptionsAdapter.installmentsLists[i - this@PaymentOptionsAdapter.paymentOptions.size],
                        this@PaymentOptionsAdapter.isVatZero,
                        this@PaymentOptionsAdapter.vat,
                        this@PaymentOptionsAdapter.targetCurrency
                    )
                }
            }
            view.tag = holder
            // A plan without an image_url passes an empty string to loadUrl.
            holder.image?.loadUrl(this.creditCardInstallments.getOrNull(i - this.paymentOptions.size)?.image_url ?: "")
        }
        // Every position is one of the two types above, so view has been set by this point.
        return view
    }

    /**
     * Holds the title and price views of one single-payment row.
     */
    private class SinglePaymentViewHolder {
        var optionName: TextView? = null
        var optionPrice: TextView? = null
    }

    /**
     * Caches one card's views so a recycled card view skips findViewById and restyling.
     */
    private class HeaderViewHolder {
        var arrow: ImageView? = null
        var bar: CardView? = null
        var list: ListView? = null
        var image: ImageView? = null
        var installment: TextView? = null
        var installmentPrice: TextView? = null
        var optionsLayout: LinearLayout? = null
        var totalPrice: TextView? = null
    }

    /**
     * These values serve as ListView view-type indexes and must stay in the range 0 until
     * TYPE_MAX_COUNT.
     */
    companion object {
        private const val TYPE_ITEM = 1
        private const val TYPE_MAX_COUNT = TYPE_ITEM + 1
        private const val TYPE_SEPARATOR = 0
    }
}
