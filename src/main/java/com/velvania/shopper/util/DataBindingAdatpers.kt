/*
 * Binds layout attributes to view setup for the data binding library, which finds each @JvmStatic
 * method of this object by attribute name and by the view and value types. Because of that type
 * matching, several methods can share one attribute, such as android:text, drawableStart or
 * viewSize. Many adapters read shared state at bind time: themed colors and drawables from
 * ColorsAndBackgrounds, tag settings from AppConfig.AppData, and language, price and order
 * settings from UserSession.AppPreferences. Remote icons go through Glide and reach the view after
 * the adapter has returned. The Double and Int inverse adapters pair with the EditText
 * android:text setters for two-way binding.
 */
package com.velvania.shopper.util

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.format.DateUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig
import com.velvania.shopper.UserSession
import com.velvania.shopper.custom_views.AppFonts
import java.util.Calendar
import java.util.Locale
import org.jetbrains.anko.dip
import com.velvania.shopper.util.ColorsAndBackgrounds.INSTANCE as ColorsAndBackgrounds

object DataBindingAdatpers {

    /**
     * Log tag for the Logger.d calls made when parsing or timestamp formatting fails below.
     */
    private var TAG = "DataBindingAdatpers"

    /**
     * Writes the bound Double into the EditText only when it differs from the number already
     * shown, so text the user is typing is not replaced by an equal value. Example: the field
     * shows "12,5" and minValue is 12.5; the text parses to 12.5, the values match, and nothing is
     * written.
     */
    @JvmStatic
    @BindingAdapter("android:text")
    fun setDouble(view: EditText, minValue: Double) {
        // An empty field always counts as changed, so any non-zero value fills it.
        var isValueChanged = view.text.isEmpty()

        if (!isValueChanged) {
            try {
                // Commas become dots before parsing, so a comma decimal separator still compares
                // correctly. Text that still fails to parse leaves the flag false and is only
                // logged, so the field keeps its text.
                isValueChanged = view.text.toString().replace(",", ".").toDouble() != minValue
            } catch (nfe: NumberFormatException) {
                Logger.d(TAG, nfe.message!!)
            }
        }

        // Zero is never written. A field the user cleared stays empty, and a field with other text
        // keeps that text when the model holds 0.0.
        if (isValueChanged && minValue != 0.0) {
            view.setText(ShopperUtils.decimalFormat.format(minValue))
        }
    }


    /**
     * Inverse adapter for the Double binding. It strips every character that is not a digit and
     * reads the remaining digits as hundredths. Example: "1.234,56" becomes "123456" and then
     * 1234.56, while "12" becomes 0.12. If the setter's formatted text carries two decimals, such
     * as "12,50", it reads back as 12.5. Text with no digits fails to parse and yields 0.0.
     */
    @JvmStatic
    @InverseBindingAdapter(attribute = "android:text")
    fun getTextAsDouble(view: EditText): Double {
        return try {
            view.text.toString().replace(Regex("[^0123456789]"), "").toDouble() / 100
        } catch (nfe: NumberFormatException) {
            0.0
        }
    }


    /**
     * Inverse adapter paired with the EditText Int setter. The whole text must be a plain integer.
     * Blank text, decimals, separators or values beyond Int range throw, are logged and give 0.
     * Example: "42" gives 42, and "4.2" gives 0.
     */
    @JvmStatic
    @InverseBindingAdapter(attribute = "android:text")
    fun getTextAsInt(view: EditText): Int {
        var value = 0
        try {
            value = view.text.toString().toInt()
        } catch (e: Exception) {
            Logger.d(TAG, "edittext alanı int cast edilemedi.")
        }
        return value
    }


    /**
     * Shows an Int as its decimal text. Without this adapter, an Int bound to android:text would
     * reach TextView.setText(int), which treats the value as a string resource id.
     */
    @JvmStatic
    @BindingAdapter("android:text")
    fun setText(view: TextView, text: Int) {
        view.text = text.toString()
    }


    /**
     * The more specific EditText type makes the binding pick this overload over the TextView one.
     * Zero is shown as an empty field, which getTextAsInt reads back as 0. Any other value,
     * negatives included, is written in full.
     */
    @JvmStatic
    @BindingAdapter("android:text")
    fun setText(view: EditText, text: Int) {
        if (text != 0) {
            view.setText(text.toString())
        } else {
            view.setText("")
        }
    }


    /**
     * Bound to android:layout_width, but it sets both sides of the current layout params to the
     * same pixel count from Anko's dip, making the view square. Example: 24 dp at density 3.0
     * gives 72 px for width and height.
     */
    @JvmStatic
    @BindingAdapter("android:layout_width")
    fun setWidthHeight(view: View, dp: Float) {
        val params = view.layoutParams
        params.height = view.context.dip(dp)
        params.width = view.context.dip(dp)
    }


    /**
     * Maps a type key from the layout to one of the themed drawables in ColorsAndBackgrounds. A
     * key outside the listed ones matches no branch and leaves the current background in place.
     */
    @JvmStatic
    @BindingAdapter("android:backgroundDynamic")
    fun setDynamicBackground(view: View, type: String) {
        when (type) {
            "main_button" -> view.background =
                ColorsAndBackgrounds.mainColorButtonBackground
            "main_outline" -> view.background =
                ColorsAndBackgrounds.mainColorOutlineBackground
            "filter" -> view.background =
                ColorsAndBackgrounds.filterBackground
            "filter_outline" -> view.background =
                ColorsAndBackgrounds.filterOutlineBackground
            "tag_new" -> view.background =
                ColorsAndBackgrounds.commonNewTagBackground
            "tag_stock" -> view.background =
                ColorsAndBackgrounds.commonInStockBackground
            "tag_stock_out" -> view.background =
                ColorsAndBackgrounds.commonStockOutBackground
            "discount" -> view.background =
                ColorsAndBackgrounds.commonDiscountBackground
            "cart_campaign_button" -> view.background =
                ColorsAndBackgrounds.cartCampaignButtonBackground
            "cart_buy_button" -> view.background =
                ColorsAndBackgrounds.cartBuyButtonBackground
            "change_display" -> view.background =
                ColorsAndBackgrounds.changeDisplayBackground
            "detail_discount_active" -> view.background =
                ColorsAndBackgrounds.detailDiscountActiveBackground
            "detail_discount_passive" -> view.background =
                ColorsAndBackgrounds.detailDiscountPassiveBackground
            "detail_variant_selected" -> view.background =
                ColorsAndBackgrounds.detailVariantSelectedBackground
            "detail_feature_arrow" -> view.background =
                ColorsAndBackgrounds.detailFeatureArrowBackground
            "detail_add_cart" -> view.background =
                ColorsAndBackgrounds.detailAddToCartBackground
        }
    }


    /**
     * Applies a themed text color by key, but only while the view is VISIBLE. A view that is
     * INVISIBLE or GONE at bind time keeps its current color until it binds again. Unknown keys
     * change nothing.
     */
    @JvmStatic
    @BindingAdapter("android:textColorDynamic")
    fun setDynamicTextColor(view: TextView, type: String) {
        if (view.visibility == View.VISIBLE) {
            when (type) {
                "main" -> view.setTextColor(ColorsAndBackgrounds.appMainColor)
                "cart_use_coupon" -> view.setTextColor(ColorsAndBackgrounds.cartUseCouponColor)
                "left_menu_accardion" -> view.setTextColor(ColorsAndBackgrounds.leftMenuAccardionTextColor)
            }
        }
    }


    /**
     * Replaces the background with a solid themed color. Unlike setDynamicBackground, this uses a
     * plain color rather than a drawable. Keys outside the three listed leave the view as it is.
     */
    @JvmStatic
    @BindingAdapter("android:backgroundColorDynamic")
    fun setDynamicBackgroundColor(view: View, type: String) {
        when (type) {
            "tag_new" -> view.setBackgroundColor(ColorsAndBackgrounds.commonNewTagAndBackgroundColor)
            "social_media" -> view.setBackgroundColor(ColorsAndBackgrounds.socialMediaBackgroundColor)
            "left_menu_accardion" -> view.setBackgroundColor(ColorsAndBackgrounds.leftMenuAccordionBackgroundColor)
        }
    }

    @JvmStatic
    @BindingAdapter("app:textSizeDip")
    fun setTextSizeDip(textView: TextView, textSize: Float) {
        // TextView.textSize interprets the value in sp, so the bound number follows the user's
        // font scale.
        textView.textSize = textSize
    }


    /**
     * Picks one of the AppFonts typefaces by key. Any other key, including an empty one, falls
     * back to medium.
     */
    @JvmStatic
    @BindingAdapter("android:typeface")
    fun setTypeFace(view: TextView, type: String) {
        when (type) {
            "regular" -> view.typeface = AppFonts.regular()
            "medium" -> view.typeface = AppFonts.medium()
            "bold" -> view.typeface = AppFonts.bold()
            "semi_bold" -> view.typeface = AppFonts.semiBold()
            else -> view.typeface = AppFonts.medium()
        }
    }


    /**
     * A null string clears the image. Any other string is parsed into a Uri and handed to the
     * ImageView as is.
     */
    @JvmStatic
    @BindingAdapter("app:setImageUri")
    fun setImageUri(view: ImageView, imageUri: String?) {
        if (imageUri == null) {
            view.setImageURI(null)
        } else {
            view.setImageURI(Uri.parse(imageUri))
        }
    }


    /**
     * Overload for bindings that already hold a Uri. The generated code chooses between this and
     * the String? version by the type of the bound expression.
     */
    @JvmStatic
    @BindingAdapter("app:setImageUri")
    fun setImageUri(view: ImageView, imageUri: Uri) {
        view.setImageURI(imageUri)
    }


    /**
     * ImageView.setColorFilter(int) tints with SRC_ATOP, so the bound value must be an ARGB color,
     * not a color resource id.
     */
    @JvmStatic
    @BindingAdapter("app:setIconTintColor")
    fun setIconTintColor(icon: ImageView, color: Int) {
        icon.setColorFilter(color)
    }


    /**
     * The stamp is in seconds and is scaled to milliseconds, then compared with the current time
     * at minute resolution. Example: a stamp 90 seconds old reads as "1 minute ago" in the device
     * language. The text is fixed at bind time and does not update later.
     */
    @JvmStatic
    @BindingAdapter("app:relativeTime")
    fun relativeTime(view: TextView, timeStamp: Long) {
        view.text = DateUtils.getRelativeTimeSpanString(
            timeStamp * 1000L,
            Calendar.getInstance().timeInMillis,
            DateUtils.MINUTE_IN_MILLIS
        )
    }


    /**
     * Both branches play the same GIF resource through Glide. The key is lower-cased first, so
     * "Loading" also takes the first branch.
     */
    @JvmStatic
    @BindingAdapter("app:animation")
    fun setAnimation(view: ImageView, type: String) {
        // the "loading" type gets an additional request option on the same progress drawable
        when (type.toLowerCase()) {
            "loading" -> Glide.with(view.context).asGif().circleCrop().load(R.drawable.loading_progress).into(view)
            else -> Glide.with(view.context).asGif().load(R.drawable.loading_progress).into(view)
        }
    }


    /**
     * Shows the favorite star and sizes it from the favorite tag settings. When either configured
     * icon URL is blank, bundled star drawables tinted with the main color are used and the small
     * padding below applies. Otherwise the active or passive URL is loaded with Glide and no
     * padding is set. viewSize selects the size field: 0 detail, 1 single, 2 binary, and 3 or any
     * other value triple.
     */
    @JvmStatic
    @BindingAdapter(value = ["viewSize", "favoriteStatus"], requireAll = true)
    fun setFavoriteTag(view: ImageView, viewSize: Int, favoriteStatus: Boolean) {
        // Records whether the bundled drawables were used, because the size switch applies padding
        // only in that case.
        var setImageResourceFlag = false
        val params = view.layoutParams
        val size: Int
        val resId: Int =
            if (favoriteStatus) {
                R.drawable.ic_star_36
            } else {
                R.drawable.ic_star_outline_36
            }

        // Both checks compare with true, so a missing tag config or a null URL does not count as
        // blank and falls through to the Glide branch.
        if (AppConfig.AppData.favoriteTag()?.iconActive?.isBlank() == true
            || AppConfig.AppData.favoriteTag()?.iconPassive?.isBlank() == true
        ) {
            setImageResourceFlag = true
            view.setImageDrawable(
                ContextCompat.getDrawable(
                    view.context,
                    resId
                )
            )
            view.setColorFilter(ColorsAndBackgrounds.appMainColor)
        }

        if (!setImageResourceFlag) {
            var url: String? = ""
            if (favoriteStatus) {
                url = AppConfig.AppData.favoriteTag()?.iconActive
            } else {
                url = AppConfig.AppData.favoriteTag()?.iconPassive
            }
            Glide.with(view.context).load(url).into(view)
        }

        when (viewSize) {
            0 -> {
                size = AppConfig.AppData.favoriteTag()?.sizeDetailDisplay ?: 0
                if (setImageResourceFlag) {
                    // Padding values are raw pixels, not dp. For example, 8 px at density 3.0 is
                    // under 3 dp.
                    view.setPadding(8, 8, 8, 8)
                }
            }
            1 -> {
                size = AppConfig.AppData.favoriteTag()?.sizeSingleDisplay ?: 0
                if (setImageResourceFlag) {
                    view.setPadding(8, 8, 8, 8)
                }
            }
            2 -> {
                size = AppConfig.AppData.favoriteTag()?.sizeBinaryDisplay ?: 0
                if (setImageResourceFlag) {
                    view.setPadding(4, 4, 4, 4)
                }
            }
            3 -> {
                size = AppConfig.AppData.favoriteTag()?.sizeTripleDisplay ?: 0
                if (setImageResourceFlag) {
                    view.setPadding(3, 3, 3, 3)
                }
            }
            else -> {
                // Values other than 0 to 3 use the triple-display size and get no padding.
                size = AppConfig.AppData.favoriteTag()?.sizeTripleDisplay ?: 0
            }
        }

        // A missing config gives size 0 and collapses the star to 0 by 0 pixels. Example:
        // sizeSingleDisplay 32 at density 2.0 gives 64 px per side.
        params.height = view.context.dip(size)
        params.width = view.context.dip(size)
    }

    /**
     * Sets only the star image, with no sizing, padding or tint. Bundled star drawables are used
     * when either configured URL is blank; otherwise the active or passive URL is loaded through
     * Glide. It shares the viewSize attribute with other adapters and is matched only when the
     * bound value is a Boolean.
     */
    @JvmStatic
    @BindingAdapter(value = ["viewSize"], requireAll = true)
    fun setTagCustomFavoriteIcon(view: ImageView, favoriteStatus: Boolean) {

        if (AppConfig.AppData.favoriteTag()?.iconActive?.isBlank() == true
            || AppConfig.AppData.favoriteTag()?.iconPassive?.isBlank() == true
        ) {
            val resId = if (favoriteStatus) {
                R.drawable.ic_star_36
            } else {
                R.drawable.ic_star_outline_36
            }
            view.setImageDrawable(ContextCompat.getDrawable(view.context, resId))
        } else {
            var url: String?
            if (favoriteStatus) {
                url = AppConfig.AppData.favoriteTag()?.iconActive
            } else {
                url = AppConfig.AppData.favoriteTag()?.iconPassive
            }
            Glide.with(view.context).load(url).into(view)
        }
    }

    /**
     * Loads the configured icon URL of the stock alarm, price alarm or share tag. If the tag
     * config is missing, its icon is null or empty, or the key is not one of the three, the view
     * keeps its current image.
     */
    @JvmStatic
    @BindingAdapter("app:tagCustomIcon")
    fun setTagCustomIcon(view: ImageView, type: String) {
        when (type) {
            "stock_alarm" -> {
                AppConfig.AppData.stockAlarmTag()?.apply {
                    if (icon?.isNotEmpty() == true) {
                        Glide.with(view.context).load(AppConfig.AppData.stockAlarmTag()?.icon)
                            .into(view)
                    }
                }
            }
            "price_alarm" -> {
                AppConfig.AppData.priceAlarmTag()?.apply {
                    if (icon?.isNotEmpty() == true) {
                        Glide.with(view.context).load(AppConfig.AppData.priceAlarmTag()?.icon)
                            .into(view)
                    }
                }
            }
            "share" -> {
                AppConfig.AppData.shareTag()?.apply {
                    if (icon?.isNotEmpty() == true) {
                        Glide.with(view.context).load(AppConfig.AppData.shareTag()?.icon)
                            .into(view)
                    }
                }
            }
        }
    }


    /**
     * A blank configured share icon gives the bundled share drawable tinted with the main color.
     * Otherwise the URL is loaded with Glide, and a missing config or null URL also takes this
     * branch. The size comes from the share tag by viewSize: 0 detail, 1 single, 2 binary, any
     * other value triple. No padding is applied, and a missing config gives 0.
     */
    @JvmStatic
    @BindingAdapter(value = ["viewSize"], requireAll = true)
    fun setShareTag(view: ImageView, viewSize: Int) {

        val params = view.layoutParams
        val size: Int

        if (AppConfig.AppData.shareTag()?.icon?.isBlank() == true) {
            view.setImageDrawable(
                ContextCompat.getDrawable(
                    view.context,
                    R.drawable.ic_share
                )
            )
            view.setColorFilter(ColorsAndBackgrounds.appMainColor)
        } else {
            Glide.with(view.context).load(AppConfig.AppData.shareTag()?.icon).into(view)
        }

        when (viewSize) {
            0 -> {
                size = AppConfig.AppData.shareTag()?.sizeDetailDisplay ?: 0
            }
            1 -> {
                size = AppConfig.AppData.shareTag()?.sizeSingleDisplay ?: 0
            }
            2 -> {
                size = AppConfig.AppData.shareTag()?.sizeBinaryDisplay ?: 0
            }
            else -> {
                size = AppConfig.AppData.shareTag()?.sizeTripleDisplay ?: 0
            }
        }

        params.height = view.context.dip(size)
        params.width = view.context.dip(size)
    }


    /**
     * Renders the new badge either as a round icon or as text. An icon is chosen per language with
     * fallbacks. If no language has one, localized text is shown with the themed new-tag color and
     * background. Otherwise the view becomes a configured square with no margins, and Glide sets
     * the circle-cropped icon as its background; any existing text is left in place.
     */
    @JvmStatic
    @BindingAdapter(value = ["viewSize"], requireAll = true)
    fun setNewTag(view: TextView, viewSize: Int) {
        // dillere göre ikonların datasını ayıklıyoruz...
        val iconTr: String? = AppConfig.AppData.newTag()?.translation?.tr?.icon
        val iconEn: String? = AppConfig.AppData.newTag()?.translation?.en?.icon
        val iconAz: String? = AppConfig.AppData.newTag()?.translation?.az?.icon
        val iconAr: String? = AppConfig.AppData.newTag()?.translation?.ar?.icon
        // Takes the first non-blank icon in the order tr, en, az, ar. If tr, en and az are blank,
        // it takes ar's value, which may itself be blank or null, so a blank result means no
        // language has an icon. Example: tr blank and en "a.png" give "a.png".
        var defaultIcon = if (iconTr.isNullOrBlank()) {
            if (iconEn.isNullOrBlank()) {
                if (iconAz.isNullOrBlank()) {
                    iconAr
                } else {
                    iconAz
                }
            } else {
                iconEn
            }
        } else {
            iconTr
        }

        // Each language without its own icon borrows defaultIcon. For example, with only tr
        // configured, an en user still sees the tr icon.
        val iconEnTemp = if (iconEn.isNullOrBlank()) defaultIcon else iconEn
        val iconArTemp = if (iconAr.isNullOrBlank()) defaultIcon else iconAr
        val iconAzTemp = if (iconAz.isNullOrBlank()) defaultIcon else iconAz

        // dil ikonlarının -> default icon dahil tamamı boş ise newTag yazıyoruz...
        if (defaultIcon.isNullOrBlank()) {
            // dillere göre newTag datasını ayıklıyoruz...
            val newTagTr: String? = AppConfig.AppData.newTag()?.translation?.tr?.text
            val newTagEn: String? = AppConfig.AppData.newTag()?.translation?.en?.text
            val newTagAz: String? = AppConfig.AppData.newTag()?.translation?.az?.text
            val newTagAr: String? = AppConfig.AppData.newTag()?.translation?.ar?.text

            var newTagValue: String? = ""
            // The language code is matched in lower case. A code outside the four gets the bundled
            // string, and a null or blank configured text for the chosen language also falls back
            // to that string below.
            when (UserSession.AppPreferences.language.toLowerCase()) {
                "tr" -> newTagValue = newTagTr
                "en" -> newTagValue = newTagEn
                "az" -> newTagValue = newTagAz
                "ar" -> newTagValue = newTagAr
                else -> newTagValue = view.context.getString(R.string.new_upparcase)
            }

            if (newTagValue.isNullOrBlank()) {
                newTagValue = view.context.getString(R.string.new_upparcase)
            }

            view.text = newTagValue
            // The same ColorsAndBackgrounds value serves as the text color here and as the tag_new
            // color in setDynamicBackgroundColor.
            view.setTextColor(ColorsAndBackgrounds.commonNewTagAndBackgroundColor)
            view.background = ColorsAndBackgrounds.commonNewTagBackground
            view.setPadding(8, 8, 8, 8)
        } else {
            // viewSize selects the size field as in setShareTag. A missing config yields 0 and a
            // zero-size view.
            val size: Int
            when (viewSize) {
                0 -> {
                    size = AppConfig.AppData.newTag()?.sizeDetailDisplay ?: 0
                }
                1 -> {
                    size = AppConfig.AppData.newTag()?.sizeSingleDisplay ?: 0
                }
                2 -> {
                    size = AppConfig.AppData.newTag()?.sizeBinaryDisplay ?: 0
                }
                else -> {
                    size = AppConfig.AppData.newTag()?.sizeTripleDisplay ?: 0
                }
            }

            val pixelSize = view.context.dip(size)

            // The cast requires a ConstraintLayout parent; any other parent type throws
            // ClassCastException. Margins are cleared and both sides set to the square size, and
            // the params are then reassigned so the view is laid out again.
            val layoutParams =
                view.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.leftMargin = 0
            layoutParams.topMargin = 0
            layoutParams.rightMargin = 0
            layoutParams.bottomMargin = 0
            layoutParams.width = pixelSize
            layoutParams.height = pixelSize
            view.layoutParams = layoutParams


            // burada doğru dili alıyacağız...
            when (UserSession.AppPreferences.language.toLowerCase()) {
                "tr" -> defaultIcon
                "en" -> defaultIcon = iconEnTemp
                "az" -> defaultIcon = iconAzTemp
                "ar" -> defaultIcon = iconArTemp
            }

            // For tr, defaultIcon already holds the tr icon when one exists, and codes outside the
            // four load defaultIcon as well. A TextView has no image slot, so the loaded drawable
            // becomes the background. It arrives after this method returns.
            Glide.with(view.context)
                .load(defaultIcon)
                .apply(RequestOptions().circleCrop())
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        view.background = resource
                    }
                })
        }
    }


    /**
     * Uses the same icon-or-text flow as setNewTag but reads the s1 tag settings. In text mode it
     * shows white text on commonS1TagBackground and has no bundled fallback string. An unlisted
     * language or missing text therefore leaves the badge empty.
     */
    @JvmStatic
    @BindingAdapter(value = ["viewSize"], requireAll = true)
    fun setS1Tag(view: TextView, viewSize: Int) {
        // dillere göre ikonların datasını ayıklıyoruz...
        val iconTr: String? = AppConfig.AppData.s1Tag()?.translation?.tr?.icon
        val iconEn: String? = AppConfig.AppData.s1Tag()?.translation?.en?.icon
        val iconAz: String? = AppConfig.AppData.s1Tag()?.translation?.az?.icon
        val iconAr: String? = AppConfig.AppData.s1Tag()?.translation?.ar?.icon
        var defaultIcon = if (iconTr.isNullOrBlank()) {
            if (iconEn.isNullOrBlank()) {
                if (iconAz.isNullOrBlank()) {
                    iconAr
                } else {
                    iconAz
                }
            } else {
                iconEn
            }
        } else {
            iconTr
        }

        val iconEnTemp = if (iconEn.isNullOrBlank()) defaultIcon else iconEn
        val iconArTemp = if (iconAr.isNullOrBlank()) defaultIcon else iconAr
        val iconAzTemp = if (iconAz.isNullOrBlank()) defaultIcon else iconAz

        // dil ikonlarının -> default icon dahil tamamı boş ise tag yazısını yazıyoruz...
        if (defaultIcon.isNullOrBlank()) {
            // dillere göre tag datasını ayıklıyoruz...
            val newTagTr: String? = AppConfig.AppData.s1Tag()?.translation?.tr?.text
            val newTagEn: String? = AppConfig.AppData.s1Tag()?.translation?.en?.text
            val newTagAz: String? = AppConfig.AppData.s1Tag()?.translation?.az?.text
            val newTagAr: String? = AppConfig.AppData.s1Tag()?.translation?.ar?.text

            var newTagValue: String? = ""
            when (UserSession.AppPreferences.language.toLowerCase()) {
                "tr" -> newTagValue = newTagTr
                "en" -> newTagValue = newTagEn
                "az" -> newTagValue = newTagAz
                "ar" -> newTagValue = newTagAr
            }

            view.text = newTagValue
            view.setTextColor(Color.WHITE)
            view.background = ColorsAndBackgrounds.commonS1TagBackground
            view.setPadding(8, 8, 8, 8)
        } else {
            val size: Int
            when (viewSize) {
                0 -> {
                    size = AppConfig.AppData.s1Tag()?.sizeDetailDisplay ?: 0
                }
                1 -> {
                    size = AppConfig.AppData.s1Tag()?.sizeSingleDisplay ?: 0
                }
                2 -> {
                    size = AppConfig.AppData.s1Tag()?.sizeBinaryDisplay ?: 0
                }
                else -> {
                    size = AppConfig.AppData.s1Tag()?.sizeTripleDisplay ?: 0
                }
            }

            val pixelSize = view.context.dip(size)

            // Same ConstraintLayout parent requirement as in setNewTag.
            val layoutParams =
                view.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.leftMargin = 0
            layoutParams.topMargin = 0
            layoutParams.rightMargin = 0
            layoutParams.bottomMargin = 0
            layoutParams.width = pixelSize
            layoutParams.height = pixelSize
            view.layoutParams = layoutParams


            // burada doğru dili alıyacağız...
            when (UserSession.AppPreferences.language.toLowerCase()) {
                "tr" -> defaultIcon
                "en" -> defaultIcon = iconEnTemp
                "az" -> defaultIcon = iconAzTemp
                "ar" -> defaultIcon = iconArTemp
            }

            Glide.with(view.context)
                .load(defaultIcon)
                .apply(RequestOptions().circleCrop())
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        view.background = resource
                    }
                })
        }
    }


    /**
     * Identical to setS1Tag except that it reads the s2 tag settings and uses
     * commonS2TagBackground in text mode. A change to the shared flow has to be repeated in all
     * three tag adapters.
     */
    @JvmStatic
    @BindingAdapter(value = ["viewSize"], requireAll = true)
    fun setS2Tag(view: TextView, viewSize: Int) {
        // dillere göre ikonların datasını ayıklıyoruz...
        val iconTr: String? = AppConfig.AppData.s2Tag()?.translation?.tr?.icon
        val iconEn: String? = AppConfig.AppData.s2Tag()?.translation?.en?.icon
        val iconAz: String? = AppConfig.AppData.s2Tag()?.translation?.az?.icon
        val iconAr: String? = AppConfig.AppData.s2Tag()?.translation?.ar?.icon
        var defaultIcon = if (iconTr.isNullOrBlank()) {
            if (iconEn.isNullOrBlank()) {
                if (iconAz.isNullOrBlank()) {
                    iconAr
                } else {
                    iconAz
                }
            } else {
                iconEn
            }
        } else {
            iconTr
        }

        val iconEnTemp = if (iconEn.isNullOrBlank()) defaultIcon else iconEn
        val iconArTemp = if (iconAr.isNullOrBlank()) defaultIcon else iconAr
        val iconAzTemp = if (iconAz.isNullOrBlank()) defaultIcon else iconAz

        // dil ikonlarının -> default icon dahil tamamı boş ise tag yazısını yazıyoruz...
        if (defaultIcon.isNullOrBlank()) {
            // dillere göre tag datasını ayıklıyoruz...
            val newTagTr: String? = AppConfig.AppData.s2Tag()?.translation?.tr?.text
            val newTagEn: String? = AppConfig.AppData.s2Tag()?.translation?.en?.text
            val newTagAz: String? = AppConfig.AppData.s2Tag()?.translation?.az?.text
            val newTagAr: String? = AppConfig.AppData.s2Tag()?.translation?.ar?.text

            var newTagValue: String? = ""
            when (UserSession.AppPreferences.language.toLowerCase()) {
                "tr" -> newTagValue = newTagTr
                "en" -> newTagValue = newTagEn
                "az" -> newTagValue = newTagAz
                "ar" -> newTagValue = newTagAr
            }

            view.text = newTagValue
            view.setTextColor(Color.WHITE)
            view.background = ColorsAndBackgrounds.commonS2TagBackground
            view.setPadding(8, 8, 8, 8)
        } else {
            val size: Int
            when (viewSize) {
                0 -> {
                    size = AppConfig.AppData.s2Tag()?.sizeDetailDisplay ?: 0
                }
                1 -> {
                    size = AppConfig.AppData.s2Tag()?.sizeSingleDisplay ?: 0
                }
                2 -> {
                    size = AppConfig.AppData.s2Tag()?.sizeBinaryDisplay ?: 0
                }
                else -> {
                    size = AppConfig.AppData.s2Tag()?.sizeTripleDisplay ?: 0
                }
            }

            val pixelSize = view.context.dip(size)

            // Same ConstraintLayout parent requirement as in setNewTag.
            val layoutParams =
                view.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.leftMargin = 0
            layoutParams.topMargin = 0
            layoutParams.rightMargin = 0
            layoutParams.bottomMargin = 0
            layoutParams.width = pixelSize
            layoutParams.height = pixelSize
            view.layoutParams = layoutParams


            // burada doğru dili alıyacağız...
            when (UserSession.AppPreferences.language.toLowerCase()) {
                "tr" -> defaultIcon
                "en" -> defaultIcon = iconEnTemp
                "az" -> defaultIcon = iconAzTemp
                "ar" -> defaultIcon = iconArTemp
            }

            Glide.with(view.context)
                .load(defaultIcon)
                .apply(RequestOptions().circleCrop())
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        view.background = resource
                    }
                })
        }
    }


    /**
     * The stamp in seconds is multiplied by 1000 in Long arithmetic and formatted with
     * ShopperUtils.sdf. Any formatting failure is logged and clears the text instead of failing
     * the bind.
     */
    @JvmStatic
    @BindingAdapter("app:timeStamp")
    fun setTimeStamp(view: TextView, timeStamp: Long) {
        try {
            view.text = ShopperUtils.sdf.format(timeStamp * 1000)
        } catch (e: Exception) {
            Logger.d(TAG, "timeStamp çevrilemedi -> " + e.message)
            view.text = ""
        }
    }

    /**
     * Same seconds-to-milliseconds flow, using the ShopperUtils.sdfWithSecond formatter.
     */
    @JvmStatic
    @BindingAdapter("app:timeStampWithSecond")
    fun setTimeStampWithSecond(view: TextView, timeStamp: Long) {
        try {
            view.text = ShopperUtils.sdfWithSecond.format(timeStamp * 1000)
        } catch (e: Exception) {
            Logger.d(TAG, "timeStamp çevrilemedi -> " + e.message)
            view.text = ""
        }
    }

    /**
     * Same seconds-to-milliseconds flow, using the ShopperUtils.sdfForOrder formatter.
     */
    @JvmStatic
    @BindingAdapter("app:timeStampForOrder")
    fun setTimeStampForOrder(view: TextView, timeStamp: Long) {
        try {
            view.text = ShopperUtils.sdfForOrder.format(timeStamp * 1000)
        } catch (e: Exception) {
            Logger.d(TAG, "timeStamp çevrilemedi -> " + e.message)
            view.text = ""
        }
    }

    /**
     * Builds a format such as "%,.2f" from the configured decimal count and formats with the
     * default locale. Example: count 2, price 1234.5 and currency "USD" give "1,234.50 USD" under
     * an English locale and "1.234,50 USD" under a Turkish one. A null currency leaves a trailing
     * space. The generated binding code passes both values, so the Kotlin default arguments are
     * not used there.
     */
    @JvmStatic
    @BindingAdapter("app:setBinaryPrice", "app:currency")
    fun setBinaryPrice(view: TextView, price: Double = 0.0, currency: String? = "") {
        val mOne = String.format(
            Locale.getDefault(),
            "%,." + UserSession.AppPreferences.priceDecimalCount() + "f",
            price
        )
        view.text = "$mOne ${currency.orEmpty()}"
    }


    /**
     * Matched when a layout binds only app:setBinaryPrice; when app:currency is also present, the
     * two-attribute adapter is used instead. The price goes through the decimalFormatWithZero
     * extension, and the fixed suffix TL is always appended, whatever the currency setting.
     */
    @JvmStatic
    @BindingAdapter("app:setBinaryPrice")
    fun setBinaryPriceWithZero(view: TextView, price: Double) {
        val mOne = price.decimalFormatWithZero()
        view.text = "$mOne TL"
    }


    /**
     * Expects a View visibility constant (VISIBLE, INVISIBLE or GONE) and passes it through
     * unchecked.
     */
    @JvmStatic
    @BindingAdapter("app:init_visibility")
    fun setInitVisibility(view: View, visibility: Int) {
        view.visibility = visibility
    }


    /**
     * Joins the parts as "address, town / city", with null parts becoming empty. Example: "A",
     * null and "C" give "A,  / C".
     */
    @JvmStatic
    @BindingAdapter("addressValue", "townValue", "cityValue")
    fun setAddress(view: TextView, address: String? = "", town: String? = "", city: String? = "") {
        view.text = "${address.orEmpty()}, ${town.orEmpty()} / ${city.orEmpty()}"
    }


    /**
     * A null URL is passed to the loadCircleUrl extension as an empty string.
     */
    @BindingAdapter(value = ["imageUrl"], requireAll = false)
    @JvmStatic
    fun loadCircleImage(imageView: ImageView, url: String?) {
        imageView.loadCircleUrl(url.orEmpty())
    }


    /**
     * Lets android:src take a bound Int, which must be a drawable resource id rather than a color.
     */
    @BindingAdapter(value = ["android:src"], requireAll = false)
    @JvmStatic
    fun setImageResource(view: ImageView, img: Int) {
        view.setImageResource(img)
    }


    /**
     * compoundDrawables returns the left, top, right and bottom drawables. The vector, inflated
     * through VectorDrawableCompat with the view's theme, replaces the left slot while the other
     * three are kept. If create returns null, the left slot ends up empty.
     */
    @JvmStatic
    @BindingAdapter("android:drawableStart")
    fun setTextViewStartDrawable(view: TextView, drawableRes: Int) {
        val drawable = VectorDrawableCompat.create(view.resources, drawableRes, view.context.theme)
        val compoundDrawables = view.compoundDrawables
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3])
    }

    /**
     * Same as the start adapter, but the vector goes into the right slot (index 2).
     */
    @JvmStatic
    @BindingAdapter("android:drawableEnd")
    fun setTextViewEndDrawable(view: TextView, drawableRes: Int) {
        val drawable = VectorDrawableCompat.create(view.resources, drawableRes, view.context.theme)
        val compoundDrawables = view.compoundDrawables
        view.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1], drawable, compoundDrawables[3])
    }

    /**
     * EditText copy of the start adapter. The generated code prefers it for EditText views because
     * its view type is more specific.
     */
    @JvmStatic
    @BindingAdapter("android:drawableStart", requireAll = false)
    fun setEditTextStartDrawable(view: EditText, drawableRes: Int) {
        val drawable = VectorDrawableCompat.create(view.resources, drawableRes, view.context.theme)
        val compoundDrawables = view.compoundDrawables
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3])
    }


    /**
     * Acts only on VISIBLE views and only for the "main" key. Every non-null compound drawable
     * gets an SRC_IN filter with the main color, which keeps each drawable's shape and replaces
     * its colors. Other keys change nothing.
     */
    @JvmStatic
    @BindingAdapter(value = ["android:drawableTintDynamic"], requireAll = false)
    fun setDynamicTextDrawableColor(view: TextView, type: String) {
        if (view.visibility == View.VISIBLE) {
            when (type) {
                "main" -> {
                    view.compoundDrawables.forEach { drawable ->
                        drawable?.let {
                            drawable.colorFilter = PorterDuffColorFilter(
                                ColorsAndBackgrounds.appMainColor,
                                PorterDuff.Mode.SRC_IN
                            )
                        }
                    }
                }
            }
        }
    }


    /**
     * Splits the screen width into productWidth equal parts by integer division; for example, 1080
     * / 3 gives 360. A productWidth of 0 throws ArithmeticException. The new
     * RecyclerView.LayoutParams must be accepted by this view's parent.
     */
    @JvmStatic
    @BindingAdapter("app:product_width")
    fun setProductWidth(view: RecyclerView, productWidth: Int) {
        val mProductWidth = (ShopperUtils.screenWidth / productWidth)
        view.layoutParams = RecyclerView.LayoutParams(mProductWidth, RecyclerView.LayoutParams.WRAP_CONTENT)
    }


    /**
     * Shows the cancel button only when order cancellation is enabled and the status id is in the
     * fixed list, marking the view tag "1" or "0" and setting a matching color. A null status id
     * is not in the list and hides the button. When cancellation is disabled, only visibility
     * changes, so the tag and color from a previous bind remain.
     */
    @JvmStatic
    @BindingAdapter("setOrderCancelableButton")
    fun setOrderCancelableButton(view: TextView, orderStatusId: String?) {

        val cancelableList = listOf("2", "3", "4", "7", "12", "13")

        if (UserSession.AppPreferences.isCancelOrderEnabled()) {
            if (cancelableList.contains(orderStatusId)) {
                view.visibility = View.VISIBLE
                view.tag = "1"
                view.setTextColor(ContextCompat.getColor(view.context, R.color.md_orange_500))
            } else {
                view.visibility = View.GONE
                view.tag = "0"
                view.setTextColor(ContextCompat.getColor(view.context, R.color.md_grey_400))
            }
        } else {
            view.visibility = View.GONE
        }

    }


    /**
     * An order code with visible characters enables the button with the orange selector
     * background. A null, empty or whitespace-only code disables it with the grey background.
     */
    @JvmStatic
    @BindingAdapter("trackOrderCodAvailable")
    fun setTrackOrderButton(view: TextView, orderCode: String?) {

        if (!orderCode.isNullOrBlank()) {
            view.background = ContextCompat.getDrawable(view.context, R.drawable.selector_orange_radius)
            view.isEnabled = true
        } else {
            view.background =
                ContextCompat.getDrawable(view.context, R.drawable.grey400_background_padding_radius)
            view.isEnabled = false
        }
    }
}
