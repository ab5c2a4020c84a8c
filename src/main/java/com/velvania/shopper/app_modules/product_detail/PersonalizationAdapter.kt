/*
 * Builds the personalization form of a product screen as a RecyclerView list of single-line text,
 * multi-line text, drop-down and image-picker rows, one per PersonalizationItem. Each row checks
 * its input whenever it changes or is bound. It then updates three pieces of shared adapter state
 * together: personalizationJSONArray holds one title/value/index object per filled-in field,
 * totalPrice sums the price of every item whose isPriceIncluded flag is set, and successAllItem
 * keeps the latest check result per position. The per-item flags isDataIncluded and
 * isPriceIncluded keep a field from being added to the array or the total twice. Price changes go
 * to the registered PriceChangeListener, and image picking is handed back to the caller through
 * imageUploadSelected.
 */
package com.velvania.shopper.app_modules.product_detail

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.velvania.ofiskutusu.R
import com.velvania.shopper.VelvaniaApplication
import com.velvania.shopper.custom_views.AppFonts
import com.velvania.shopper.model.PersonalizationItem
import com.velvania.shopper.util.ColorsAndBackgrounds.INSTANCE as ColorsAndBackgrounds
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.Tool
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.regex.Pattern

/**
 * The items argument must really be an ArrayList, because init casts it and the cast throws
 * ClassCastException otherwise. imageUploadSelected receives the item of an image row when that
 * row's select button is tapped.
 */
class PersonalizationAdapter(
    items: List<PersonalizationItem>,
    val imageUploadSelected: (PersonalizationItem) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Tag passed to Logger for every debug line written by this adapter.
     */
    val logTag = "PersonalizationAdapter"
    private var items: ArrayList<PersonalizationItem> = ArrayList()
    /**
     * Built up entry by entry as rows pass their checks; each entry is a JSONObject with title,
     * value and index. Entries are found again by comparing title with item.name, so two items
     * with the same name would share the first matching entry. It is reassigned whenever an entry
     * goes through Tool.RemoveJSONArray, so callers should read the property again rather than
     * keep an old reference.
     */
    var personalizationJSONArray: JSONArray = JSONArray()
        private set
    /**
     * Sum of the prices of items whose isPriceIncluded is true. It only changes by adding or
     * subtracting one item's price at the moment that flag flips, so the flag and the sum must
     * always change together.
     */
    private var totalPrice = 0.0
    private var priceListener: ProductDetailActivity.PriceChangeListener? = null
    /**
     * The total last reported to the listener. Because it starts at 1.0 rather than 0.0, the first
     * row bound with nothing priced still counts as a change: 0.0 differs from 1.0, so the
     * listener hears 0.0.
     */
    private var lastTotalPrice = 1.0

    fun getPriceListener(): ProductDetailActivity.PriceChangeListener? {
        return priceListener
    }

    /**
     * Prices are first reported while rows bind, so the listener should be set before the list is
     * shown if that first report is wanted.
     */
    fun setPriceListener(priceListener: ProductDetailActivity.PriceChangeListener?) {
        this.priceListener = priceListener
    }

    /**
     * Holder for text and textarea rows; textWatcher remembers the watcher attached on the last
     * bind so the next bind can detach it before adding its own.
     */
    private class TextItemHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val nameView: TextView?
        private val valueEditText: TextInputEditText?
        private val priceDescriptionView: TextView?
        private val requiredView: TextView?
        private val numberCharView: TextView?
        private val textInputLayout: TextInputLayout?
        var textWatcher: TextWatcher? = null

        /**
         * Views are looked up once per holder, since holders are reused across positions; the text
         * views get the regular app font.
         */
        init {
            nameView = v.findViewById<View>(R.id.name) as TextView
            valueEditText = v.findViewById<View>(R.id.value_edit_text) as TextInputEditText?
            priceDescriptionView = v.findViewById<View>(R.id.price_description) as TextView
            requiredView = v.findViewById<View>(R.id.required_text) as TextView
            numberCharView = v.findViewById<View>(R.id.number_char) as TextView
            textInputLayout = v.findViewById<View>(R.id.text_input_layout) as TextInputLayout?
            nameView?.setTypeface(AppFonts.regular())
            valueEditText?.setTypeface(AppFonts.regular())
            priceDescriptionView?.setTypeface(AppFonts.regular())
            numberCharView?.setTypeface(AppFonts.regular())
        }

        fun getNameView(): TextView? {
            return nameView
        }

        fun getNumberCharView(): TextView? {
            return numberCharView
        }

        fun getPriceDescriptionView(): TextView? {
            return priceDescriptionView
        }

        fun getRequiredView(): TextView? {
            return requiredView
        }

        fun getTextInputLayout(): TextInputLayout? {
            return textInputLayout
        }

        fun getValueEditText(): TextInputEditText? {
            return valueEditText
        }

    }

    /**
     * Holder for an image-upload row: a preview image, a button that starts picking, the item name
     * and the required marker.
     */
    private class ImageUploadItemHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val imageView: ImageView?
        private val selectButton: Button?
        private val nameView: TextView?
        private val requiredView: TextView?

        init {
            imageView = v.findViewById<View>(R.id.image_view) as ImageView?
            selectButton = v.findViewById<View>(R.id.select_or_change_button) as Button?
            nameView = v.findViewById<View>(R.id.name) as TextView?
            requiredView = v.findViewById<View>(R.id.required_text) as TextView?
            nameView?.setTypeface(AppFonts.regular())
            selectButton?.setTypeface(AppFonts.regular())
            // The button text takes the app's main colour from ColorsAndBackgrounds.
            selectButton?.setTextColor(ColorsAndBackgrounds.getAppMainColor())
        }

        fun getImageView(): ImageView? {
            return imageView
        }

        fun getNameView(): TextView? {
            return nameView
        }

        fun getRequiredView(): TextView? {
            return requiredView
        }

        fun getSelectButton(): Button? {
            return selectButton
        }
    }

    /**
     * Holder for a drop-down row; the spinner's adapter and listener are replaced on each bind, so
     * no item-specific state lives in the holder.
     */
    private class SelectItemHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val spinner: Spinner?
        private val nameView: TextView?
        private val priceDescriptionView: TextView?
        private val requiredView: TextView?

        init {
            spinner = v.findViewById<View>(R.id.spinner) as Spinner
            nameView = v.findViewById<View>(R.id.name) as TextView
            priceDescriptionView = v.findViewById<View>(R.id.price_description) as TextView
            requiredView = v.findViewById<View>(R.id.required_text) as TextView
            nameView?.setTypeface(AppFonts.regular())
            priceDescriptionView?.setTypeface(AppFonts.regular())
        }

        fun getNameView(): TextView? {
            return nameView
        }

        fun getPriceDescriptionView(): TextView? {
            return priceDescriptionView
        }

        fun getRequiredView(): TextView? {
            return requiredView
        }

        fun getSpinner(): Spinner? {
            return spinner
        }

    }

    /**
     * One row per item; nothing in this adapter adds or removes items, so the count stays the same
     * for the adapter's life.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Maps the type string to a view type: 0 for text, 1 for textarea, 2 for select and 3 for
     * image_upload. Any other string falls back to 0 and is shown as a single-line text row.
     * onCreateViewHolder and onBindViewHolder depend on the same numbers, so all three must change
     * together.
     */
    override fun getItemViewType(position: Int): Int {
        when (items[position].type) {
            "text", "input type=\"text\"" -> return 0
            "textarea" -> return 1
            "select" -> return 2
            "image_upload" -> return 3
        }
        return 0
    }

    /**
     * Fills one row and wires up its change handling. The branch is picked by holder.itemViewType,
     * which RecyclerView takes from getItemViewType, so each branch's cast matches the holder
     * built in onCreateViewHolder. Text and drop-down rows update shared state from their
     * listeners, while image rows recompute it right here on every bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, j: Int) {
        val item = items[j]
        when (holder.itemViewType) {
            0, 1 -> {
                val textHolder: TextItemHolder = holder as TextItemHolder
                // max and min are parsed as integers, so a non-numeric value throws
                // NumberFormatException during bind. An empty max gives the 998 sentinel, and an
                // empty min gives -1, which no length can be below, so no minimum applies.
                val maxLength = if ((item.max.isEmpty())) 998 else Integer.parseInt(item.max)
                val minLength = if ((item.min.isEmpty())) -1 else Integer.parseInt(item.min)
                if (item.price_description?.isEmpty() == true)
                    textHolder.getPriceDescriptionView()?.setVisibility(View.GONE) else textHolder.getPriceDescriptionView()?.setVisibility(
                    View.VISIBLE)

                // required counts only when it is exactly the string "1"; any other value makes
                // the field optional.
                if (item.required.equals("1")) {
                    textHolder.getRequiredView()?.setVisibility(View.VISIBLE)
                } else {
                    textHolder.getRequiredView()?.setVisibility(View.GONE)
                }
                if (item.price_description?.isEmpty() == true)
                    textHolder.getPriceDescriptionView()?.setVisibility(View.GONE) else textHolder.getPriceDescriptionView()?.setVisibility(
                    View.VISIBLE)
                // 998 means no maximum length was given
                if (maxLength == 998) textHolder.getNumberCharView()?.setVisibility(View.GONE) else textHolder.getNumberCharView()?.setVisibility(
                    View.VISIBLE)
                // Only textarea rows get three lines. Type 0 and type 1 holders never trade
                // places, because RecyclerView reuses holders only within the same view type.
                if (holder.itemViewType == 1) textHolder.getValueEditText()?.setMinLines(3)

                // Caps input at maxLength characters. With the 998 sentinel the cap still applies,
                // but the counter is hidden.
                val FILTER: Array<InputFilter> =
                    arrayOf(InputFilter.LengthFilter(maxLength))
                textHolder.getValueEditText()?.setFilters(FILTER)
                // A null or blank regex falls back to ".*", which matches any text. The test uses
                // matches(), so a custom regex must cover the whole value, not just part of it. An
                // invalid regex makes Pattern.compile throw during bind.
                val ps: String = if (!item.regex.isNullOrBlank()) {
                    val rgx = item.regex
                    Logger.d(logTag, "REGEX : $rgx")
                    rgx
                } else {
                    ".*"
                }
                val pattern = Pattern.compile(ps)
                // The watcher from this holder's previous bind is removed first. Otherwise a
                // reused holder would keep changing the item, price and array entry of the
                // position it showed before.
                textHolder.textWatcher?.let { textHolder.getValueEditText()?.removeTextChangedListener(it) }
                val textWatcher = object : TextWatcher {
                    override fun beforeTextChanged(
                        charSequence: CharSequence,
                        i: Int,
                        i1: Int,
                        i2: Int
                    ) {
                        // Shows the full maximum before each edit; onTextChanged then replaces it
                        // with the remaining count.
                        if (maxLength != 998) textHolder.getNumberCharView()?.setText(item.max)
                    }

                    override fun onTextChanged(
                        charSequence: CharSequence,
                        i: Int,
                        i1: Int,
                        i2: Int
                    ) {
                        if (maxLength != 998) {
                            // Remaining characters are maxLength minus the current length; for
                            // example, max 20 with the text "abc" shows 17.
                            val remainingChars =
                                maxLength - (textHolder.getValueEditText()?.getText()?.length ?: 0)
                            val remainingCharsValue = remainingChars.toString()
                            textHolder.getNumberCharView()?.setText(remainingCharsValue)
                        }
                    }

                    override fun afterTextChanged(editable: Editable) {
                        // Kept on the item, so a rebind (e.g. after an image upload) restores the text.
                        item.value = editable.toString()
                        // result is whether the text passes and is what goes into successAllItem;
                        // include is whether this item's price should count toward totalPrice.
                        var result: Boolean
                        var include: Boolean
                        // A required field always has include true and fails when it is shorter
                        // than minLength, does not match the pattern, or is empty. With min "5",
                        // the text "abc" has length 3, which is below 5, so the minimum-length
                        // error is shown and result is false.
                        if (item.required.equals("1")) {

                            include = true
                            if ((textHolder.getValueEditText()?.getText()?.length ?: 0) < minLength) {
                                textHolder.getTextInputLayout()?.setError(
                                    textHolder.getTextInputLayout()?.getContext()
                                        ?.getString(R.string.minimum_required_character, minLength) ?: "")
                                result = false
                            } else {
                                result = if (pattern.matcher(textHolder.getValueEditText()?.getText() ?: "")
                                        .matches()
                                ) {
                                    // Reached only after a match, so with the default ".*" an
                                    // empty value is rejected by this check rather than by the
                                    // pattern.
                                    if (textHolder.getValueEditText()?.getText()?.toString()?.isEmpty() == true) {
                                        textHolder.getTextInputLayout()?.setError(
                                            textHolder.getTextInputLayout()?.getContext()
                                                ?.getString(R.string.required_field_cannot_be_empty) ?: "")
                                        false
                                    } else {
                                        true
                                    }
                                } else {
                                    textHolder.getTextInputLayout()?.setError(
                                        textHolder.getTextInputLayout()?.getContext()
                                            ?.getString(R.string.incorrect_characters) ?: "")
                                    false
                                }
                            }
                        } else {
                            // An optional field starts with include false and counts its price
                            // only once it holds non-empty text that matches the pattern.
                            include = false
                            // Short text fails only when it is not empty, so clearing an optional
                            // field is always allowed even when a minimum is set; with min 5,
                            // "abc" is rejected but "" is accepted.
                            if ((textHolder.getValueEditText()?.getText()?.length ?: 0) < minLength && (textHolder.getValueEditText()?.getText()?.length ?: 0) != 0) {
                                textHolder.getTextInputLayout()?.setError(
                                    textHolder.getTextInputLayout()?.getContext()
                                        ?.getString(R.string.minimum_required_character, minLength) ?: "")
                                result = false
                            } else if (textHolder.getValueEditText()
                                    ?.getText()?.length == 0
                            ) {
                                result = true
                            } else {
                                result = if (pattern.matcher(textHolder.getValueEditText()?.getText() ?: "")
                                        .matches()
                                ) {
                                    include = true
                                    true
                                } else {
                                    textHolder.getTextInputLayout()?.setError(
                                        textHolder.getTextInputLayout()?.getContext()
                                            ?.getString(R.string.incorrect_characters) ?: "")
                                    false
                                }
                            }
                        }

                        // On success the error is cleared, and this item's entry is replaced,
                        // appended or dropped depending on whether the text is empty.
                        if (result) {
                            textHolder.getTextInputLayout()?.setErrorEnabled(false)
                            val `object` = JSONObject()
                            try {
                                `object`.put("title", item.name)
                                `object`.put("value", textHolder.getValueEditText()?.getText()?.toString())
                                `object`.put("index", item.index)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            // isDataIncluded means an entry with this title is already in the
                            // array. The loop finds it by title, then overwrites it or, when the
                            // text is now empty, swaps the array for what Tool.RemoveJSONArray
                            // returns for that index. It breaks after the first match, so only one
                            // entry per title is touched.
                            if (items[j].isDataIncluded) {
                                val len = personalizationJSONArray.length()
                                for (i in 0 until len) {
                                    try {
                                        if (personalizationJSONArray.getJSONObject(i).getString("title")
                                                .equals(item.name)
                                        ) {
                                            if (textHolder.getValueEditText()?.getText()?.toString()
                                                    .isNullOrEmpty()
                                            ) {
                                                personalizationJSONArray =
                                                    Tool.RemoveJSONArray(personalizationJSONArray, i)
                                                items[j].isDataIncluded = false
                                            } else {
                                                // put(i, object) overwrites in place, so the field
                                                // keeps its position in the array.
                                                personalizationJSONArray.put(i, `object`)
                                                items[j].isDataIncluded = true
                                            }
                                            break
                                        }
                                    } catch (e: JSONException) {
                                        Logger.d(logTag, e?.message)
                                    }
                                }
                            } else {
                                // With no entry yet, one is added only for non-empty text, so an
                                // empty optional field never shows up in the array.
                                if (!textHolder.getValueEditText()?.getText()?.toString().isNullOrEmpty()
                                ) {
                                    // Appended at the end, so array order follows the order in
                                    // which fields were first filled; each object also carries
                                    // item.index.
                                    personalizationJSONArray.put(`object`)
                                    items[j].isDataIncluded = true
                                }
                            }
                            // The price follows include and is guarded by isPriceIncluded so it is
                            // added or removed only once. For an optional field priced 5.0, the
                            // first valid character adds 5.0 to the total, and clearing the field
                            // takes it off again.
                            if (include) {
                                if (!items[j].isPriceIncluded) {
                                    totalPrice += items[j].price
                                    items[j].isPriceIncluded = true
                                }
                            } else if (items[j].isPriceIncluded) {
                                totalPrice -= items[j].price
                                items[j].isPriceIncluded = false
                            }
                        } else {
                            // On failure any entry with this title is taken out, so a value that
                            // now fails does not stay in the array.
                            if (items[j].isDataIncluded) {
                                val len: Int = personalizationJSONArray.length()
                                for (i in 0 until len) {
                                    try {
                                        if (personalizationJSONArray.getJSONObject(i).getString("title")
                                                .equals(item.name)
                                        ) {
                                            personalizationJSONArray =
                                                Tool.RemoveJSONArray(personalizationJSONArray, i)
                                            items[j].isDataIncluded = false
                                            break
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                            // Only optional items lose their price on failure; a required item's
                            // price, once added, stays in the total while its text is invalid.
                            if (items[j].required != "1" && items[j].isPriceIncluded) {
                                totalPrice -= items[j].price
                                items[j].isPriceIncluded = false
                            }
                        }
                        // Stores this position's outcome for areAllItemsSuccessful, using the
                        // position j captured when the row was bound.
                        successAllItem[j] = result
                        // The listener hears only real changes, compared with the last total
                        // reported by any row.
                        if (totalPrice != lastTotalPrice) {
                            priceListener?.onPriceChanged(totalPrice)
                        }
                        lastTotalPrice = totalPrice
                        Logger.d(logTag,
                            "Personalization Json array : " + personalizationJSONArray.toString())
                        Logger.d(logTag, "Total Price : $totalPrice")
                    }
                }
                // The watcher is attached before setText, so filling the field with item.value
                // runs afterTextChanged at once. That recomputes the check, the array entry and
                // the price on every bind, even when the text is unchanged.
                textHolder.getValueEditText()?.addTextChangedListener(textWatcher)
                textHolder.textWatcher = textWatcher
                textHolder.getNameView()?.setText(item.name)
                textHolder.getValueEditText()?.setHint(item.defaultX)
                textHolder.getValueEditText()?.setText(item.value)
                textHolder.getPriceDescriptionView()?.setText(item.price_description)
            }
            2 -> {
                val selectHolder = holder as SelectItemHolder
                if (selectHolder.getPriceDescriptionView() != null)
                    selectHolder.getPriceDescriptionView()
                        ?.setVisibility(if ((item.price_description?.isEmpty() == true)) View.GONE else View.VISIBLE)

                if (item.required.equals("1")) {
                    selectHolder.getRequiredView()?.setVisibility(View.VISIBLE)
                } else {
                    selectHolder.getRequiredView()?.setVisibility(View.GONE)
                }
                if (item.price_description?.isEmpty() == true)
                    selectHolder.getPriceDescriptionView()?.setVisibility(View.GONE) else selectHolder.getPriceDescriptionView()?.setVisibility(
                    View.VISIBLE)
                // Drop-down row: the same required and price-description handling as the text
                // rows, followed by a spinner built from the item's options.
                selectHolder.getNameView()?.setText(item.name)
                selectHolder.getPriceDescriptionView()?.setText(item.price_description)

                // Position 0 holds the current or default value and positions 1 onward hold the
                // option names in order, so an item with three options gets a four-entry array.
                val value = arrayOfNulls<String>(1 + (item.options?.size ?: 0))
                // Only an empty, non-null value falls back to defaultX. A null value is used as it
                // stands and becomes "", as does a null defaultX.
                value[0] = (if ((item.value?.isEmpty() == true)) item.defaultX else item.value) ?: ""

                if (item.options != null) {
                    for (i in 1 until value.size) {
                        value[i] = item.options?.get(i - 1)?.name ?: ""
                    }
                }

                // The adapter is set only when the spinner is present; ArrayAdapter needs its
                // context to inflate item_personalization_spinner_text rows.
                val spinnerContext = selectHolder.getSpinner()?.getContext()
                if (spinnerContext != null) {
                    val adapter = ArrayAdapter(
                        spinnerContext,
                        R.layout.item_personalization_spinner_text,
                        value
                    )
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    selectHolder.getSpinner()?.setAdapter(adapter)
                }

                // A new listener replaces the old one on each bind, so it always refers to this
                // bind's item, value array and position j.
                selectHolder.getSpinner()?.setOnItemSelectedListener(object :
                    AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        adapterView: AdapterView<*>,
                        view: View,
                        i: Int,
                        l: Long
                    ) {
                        // The chosen text is written back to item.value, so the next bind shows it
                        // at position 0.
                        item.value = value[i] ?: ""
                        var include = false
                        var result = false
                        // A required drop-down passes with any non-empty choice and fails on an
                        // empty one, with the error set on the spinner's selected view. An
                        // optional drop-down always passes and counts its price only when the
                        // choice is non-empty.
                        if (item.required.equals("1")) {
                            result = true
                            include = true
                            if (value[i]?.isEmpty() == true) {
                                (selectHolder.getSpinner()?.getSelectedView() as TextView).error =
                                    selectHolder.getSpinner()?.getContext()
                                        ?.getString(R.string.required_field_cannot_be_empty) ?: ""
                                result = false
                            }
                        } else {
                            include = value[i]?.length ?: 0 > 0
                            result = true
                        }
                        if (result) {
                            val `object` = JSONObject()
                            try {
                                `object`.put("title", item.name)
                                `object`.put("value", value[i])
                                `object`.put("index", item.index)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            // Works like the text rows when keeping or removing by title: a
                            // non-empty choice overwrites the matching entry, and an empty one
                            // removes it.
                            if (items[j].isDataIncluded) {
                                val len = personalizationJSONArray.length()
                                for (index in 0 until len) {
                                    try {
                                        if (personalizationJSONArray.getJSONObject(index).getString("title")
                                                .equals(item.name)
                                        ) {
                                            if (value[i]?.length ?: 0 > 0) {
                                                personalizationJSONArray.put(index, `object`)
                                                items[j].isDataIncluded = true
                                            } else {
                                                personalizationJSONArray =
                                                    Tool.RemoveJSONArray(personalizationJSONArray, index)
                                                items[j].isDataIncluded = false
                                            }
                                            break
                                        }
                                    } catch (e: JSONException) {
                                        Logger.d(logTag, e?.message)
                                    }
                                }
                            } else {
                                if (value[i]?.length ?: 0 > 0) {
                                    personalizationJSONArray.put(`object`)
                                    items[j].isDataIncluded = true
                                }
                            }
                            if (include) {
                                if (!items[j].isPriceIncluded) {
                                    totalPrice += items[j].price
                                    items[j].isPriceIncluded = true
                                }
                            } else {
                                if (items[j].isPriceIncluded) {
                                    totalPrice -= items[j].price
                                    items[j].isPriceIncluded = false
                                }
                            }
                        } else {
                            // Only required items reach this branch. Their entry is taken out, but
                            // because include is true, the price is still added if it was not
                            // already counted.
                            if (items[j].isDataIncluded) {
                                val len = personalizationJSONArray.length()
                                for (i in 0 until len) {
                                    try {
                                        if (personalizationJSONArray.getJSONObject(i).getString("title")
                                                .equals(item.name)
                                        ) {
                                            personalizationJSONArray =
                                                Tool.RemoveJSONArray(personalizationJSONArray, i)
                                            items[j].isDataIncluded = false
                                            break
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                            if (items[j].required == "1") {
                                if (include) {
                                    if (!items[j].isPriceIncluded) {
                                        totalPrice += items[j].price
                                        items[j].isPriceIncluded = true
                                    }
                                }
                            } else {
                                if (items[j].isPriceIncluded) {
                                    totalPrice -= items[j].price
                                    items[j].isPriceIncluded = false
                                }
                            }
                        }
                        // Same recording and reporting steps as the text rows, so the listener and
                        // areAllItemsSuccessful see drop-downs the same way.
                        successAllItem[j] = result
                        if (totalPrice != lastTotalPrice) {
                            priceListener?.onPriceChanged(totalPrice)
                        }
                        lastTotalPrice = totalPrice
                        Logger.d(logTag,
                            "Personalization Json array : " + personalizationJSONArray.toString())
                        Logger.d(logTag, "Total Price : $totalPrice")
                    }

                    override fun onNothingSelected(adapterView: AdapterView<*>) {}
                })

            }
            // Image row: nothing in this adapter sets an image item's value, so its check and
            // bookkeeping run here during bind. The row must be bound again after item.value
            // changes before the array, price and result reflect the new image.
            3 -> {
                Logger.d(logTag, "image upload verileri burda bas\u0131lacak.")
                val imageHolder: ImageUploadItemHolder = holder as ImageUploadItemHolder
                // Falls back to the application context when the name view is missing; the context
                // is used only to read strings.
                val context = imageHolder.getNameView()?.context ?: VelvaniaApplication.getAppContext()
                imageHolder.getRequiredView()?.setVisibility(if (item.required == "1") View.VISIBLE else View.GONE)
                imageHolder.getNameView()?.setText(item.name)
                imageHolder.getSelectButton()
                    ?.setOnClickListener(View.OnClickListener { imageUploadSelected(item) })
                // A blank value shows the pick label and leaves the preview as it is. Otherwise
                // the button offers a change, and Glide loads item.value into the preview as
                // given.
                if (item.value.isNullOrBlank()) {
                    imageHolder.getSelectButton()?.setText(context.getString(R.string.pick_image))
                } else {
                    imageHolder.getSelectButton()?.setText(context.getString(R.string.change_image))
                    val iV = imageHolder.getImageView()
                    if (iV != null) {
                        Glide.with(iV).load(item.value).into(iV)
                    }
                }
                var include: Boolean
                var result: Boolean
                // A required image passes only with a non-empty value and always has include true.
                // An optional image always passes.
                if (item.required == "1") {
                    result = item.value?.isNotEmpty() == true
                    include = true
                } else {
                    result = true
                    // An optional image adds its price once an image is set.
                    include = item.value?.isNotEmpty() == true
                }
                if (result) {
                    val imageObject = JSONObject()
                    try {
                        imageObject.put("title", item.name)
                        imageObject.put("value", item.value)
                        imageObject.put("index", item.index)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Same keep-or-remove by title as the other rows: a non-empty value overwrites
                    // the matching entry, and an empty one removes it.
                    if (items[j].isDataIncluded) {
                        val len = personalizationJSONArray.length()
                        for (i in 0 until len) {
                            try {
                                if (personalizationJSONArray.getJSONObject(i).getString("title")
                                        .equals(item.name)
                                ) {
                                    if (item.value?.isNotEmpty() == true) {
                                        personalizationJSONArray.put(i, imageObject)
                                        items[j].isDataIncluded = true
                                    } else {
                                        personalizationJSONArray =
                                            Tool.RemoveJSONArray(personalizationJSONArray,
                                                i)
                                        items[j].isDataIncluded = false
                                    }
                                    break
                                }
                            } catch (e: JSONException) {
                                Logger.d(logTag, e?.message)
                            }
                        }
                    } else {
                        if (item.value?.isNotEmpty() == true) {
                            personalizationJSONArray.put(imageObject)
                            items[j].isDataIncluded = true
                        }
                    }
                    // Since this runs on every bind, isPriceIncluded is what stops repeated binds
                    // of the same row from adding the price again.
                    if (include) {
                        if (!items[j].isPriceIncluded) {
                            totalPrice += items[j].price
                            items[j].isPriceIncluded = true
                        }
                    } else {
                        if (items[j].isPriceIncluded) {
                            totalPrice -= items[j].price
                            items[j].isPriceIncluded = false
                        }
                    }
                } else {
                    if (items[j].isDataIncluded) {
                        val len = personalizationJSONArray.length()
                        for (i in 0 until len) {
                            try {
                                if (personalizationJSONArray.getJSONObject(i).getString("title")
                                        .equals(item.name)
                                ) {
                                    personalizationJSONArray =
                                        Tool.RemoveJSONArray(personalizationJSONArray, i)
                                    items[j].isDataIncluded = false
                                    break
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // A failing required image keeps any price already counted; only an optional
                    // one would give it back.
                    if (items[j].required != "1" && items[j].isPriceIncluded) {
                        totalPrice -= items[j].price
                        items[j].isPriceIncluded = false
                    }
                }
                // Recorded at bind time, so the image row's slot stays false until the row has
                // been bound with a value that passes.
                successAllItem[j] = result
                if (totalPrice != lastTotalPrice) {
                    priceListener?.onPriceChanged(totalPrice)
                }
                lastTotalPrice = totalPrice
                Logger.d(logTag, "Personalization Json array : $personalizationJSONArray")
                Logger.d(logTag, "Total Price : $totalPrice")
            }
        }
    }

    /**
     * View types 2 and 3 get their own layouts. Types 0 and 1, and any other number, use the text
     * layout and holder, matching the fallback in getItemViewType.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val `view`: View
        var viewHolder: RecyclerView.ViewHolder? = null
        val inflater = LayoutInflater.from(viewGroup.context)
        when (viewType) {
            2 -> {
                `view` = inflater.inflate(R.layout.item_personalization_select,
                    viewGroup,
                    false)
                viewHolder = SelectItemHolder(`view`)
            }
            3 -> {
                `view` = inflater.inflate(R.layout.item_personalization_image_upload,
                    viewGroup,
                    false)
                viewHolder = ImageUploadItemHolder(`view`)
            }
            else -> {
                `view` = inflater.inflate(R.layout.item_personalization_text, viewGroup, false)
                viewHolder = TextItemHolder(`view`)
            }
        }
        return viewHolder!!
    }

    /**
     * Kept per adapter, so a product screen opened over this one does not resize or overwrite this
     * product's results.
     */
    private lateinit var successAllItem: BooleanArray

    /**
     * Runs after the property initialisers above it, so items is replaced and successAllItem is
     * sized to the item count here. Every slot starts false, the BooleanArray default.
     */
    init {
        this.items = items as ArrayList<PersonalizationItem>
        successAllItem = BooleanArray(items.size)
    }

    /** True only when every slot holds true, and true for an empty list. */
    val areAllItemsSuccessful: Boolean
        get() {
            // Slots of rows never bound keep their false default, so the result stays false until
            // every row has been shown and checked at least once. Each slot holds only the latest
            // outcome, so one later failure turns the result false again.
            var allIt = true
            for (isIt in successAllItem) allIt = allIt && isIt

            return allIt
        }
}
