/*
 * Shows a list of installment rows for a product's payment method, each with the installment
 * count, the per-installment price and the total price, all as text. getView reuses rows when the
 * list hands back an old view: the three text views are found once and kept in a ViewHolder stored
 * in the row's tag. Amount strings are turned into numbers, VAT is optionally applied, and the
 * result is formatted with Turkish grouping plus the currency suffix.
 */
package com.velvania.shopper.app_modules.product_detail.slidable

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.velvania.ofiskutusu.R
import com.velvania.shopper.custom_views.AppFonts
import com.velvania.shopper.model.ProductItem.CreditCardInstallmentsBean.InstallmentsBean
import com.velvania.shopper.util.addVat
import java.util.Locale

class PaymentMethodDetailAdapter(private val activity: Activity,
                                 private val list: List<InstallmentsBean>,
                                 private val includeVat: Boolean,
                                 private val vat: Int,
                                 private val currency: String?) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup) : View {
        val holder: ViewHolder
        val result: View
        val convertView = convertView

        // A new row is inflated only when there is no recycled view; later calls read the holder
        // back from the tag and skip findViewById.
        if (convertView == null) {
            holder = ViewHolder()

            val inflater = activity.layoutInflater
            result = inflater.inflate(R.layout.payment_method_child_layout, parent, false)
            holder.installmentView = result.findViewById(R.id.installment) as TextView
            holder.installmentPriceView = result.findViewById(R.id.installment_price) as TextView
            holder.totalPriceView = result.findViewById(R.id.total_price) as TextView

            holder.installmentView?.typeface = AppFonts.regular()
            holder.installmentPriceView?.typeface = AppFonts.regular()
            holder.totalPriceView?.typeface = AppFonts.regular()

            result.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
            result = convertView
        }

        val item = list.get(position)

        // Installment
        val installmentCount = if (item.extra_count != "0")
            // Any extra_count other than exactly the string "0" is appended, so count 3 with extra
            // "2" shows "3+2", while extra "0" shows just "3".
            item.count.toString() + "+" + item.extra_count
        else
            "" + item.count.toString()
        holder.installmentView?.text = installmentCount

        // Price
        val priceStr = item.amount ?: "0"
        // A missing amount or total is treated as zero.
        val totalPriceStr = item.total ?: "0"

        // A string with a comma is read as Turkish style: "1.234,56" loses its dots and gets a
        // decimal point, giving 1234.56. A string without a comma is parsed as is, so "1.234"
        // gives 1.234. Text that is not a number throws NumberFormatException.
        var price = if (priceStr.contains(",")) priceStr.replace(".", "").replace(",", ".").toDouble() else priceStr.toDouble()
        var totalPrice = if (totalPriceStr.contains(",")) totalPriceStr.replace(".", "").replace(",", ".").toDouble() else totalPriceStr.toDouble()

        // Both values get the same VAT rate, and only when includeVat is set.
        if (includeVat) {
            price = addVat(price, vat)
            totalPrice = addVat(totalPrice, vat)
        }

        // The Turkish locale groups with dots and uses a decimal comma, so 1234.5 prints as
        // "1.234,50" followed by a space and the currency.
        val priceString = String.format(Locale("tr", "TR"), "%,.2f", price) + " " + currency
        val totalPriceString = String.format(Locale("tr", "TR"), "%,.2f", totalPrice) + " " + currency
        holder.installmentPriceView?.text = priceString
        holder.totalPriceView?.text = totalPriceString

        return result
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): InstallmentsBean {
        return list.get(position)
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0, so rows have no distinct ids.
        return 0
    }

    private class ViewHolder {
        internal var installmentView: TextView? = null
        internal var installmentPriceView: TextView? = null
        internal var totalPriceView: TextView? = null
    }

}
