/*
 * Stateless top-level helpers used across the app: URL rewriting, text spans, Glide binding
 * adapters, fragment transaction shortcuts, currency and number formatting, and checksum
 * validation of 10- and 11-digit numbers. Several of them read shared state from
 * UserSession.AppPreferences: language, login status, tokens and the favorites source. The image
 * adapters pass every URL through encodeTurkishCharactersInUrl, urlWithUserLoginSafety relies on
 * changeQuestionMarkExceptFirst, and isValidTaxNo hands 11-digit input to isValidTcNo.
 */
package com.velvania.shopper.util

import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.velvania.ofiskutusu.R
import com.velvania.shopper.VelvaniaApplication
import com.velvania.shopper.UserSession
import com.velvania.shopper.custom_views.AppFonts
import com.velvania.shopper.custom_views.CustomTypefaceSpan
import com.velvania.shopper.model.MessageItem
import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.model.Translation
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Currency
import java.util.Locale
import com.velvania.shopper.util.ColorsAndBackgrounds.INSTANCE as ColorsAndBackgrounds

/**
 * Percent-encodes each listed letter as UTF-8, so "ş" becomes "%C5%9F", and leaves all other
 * characters, including existing "%" sequences, untouched.
 */
fun String.encodeTurkishCharactersInUrl(): String {
    val replacementStrings = arrayOf("ü", "ç", "ı", "ö", "ğ", "ş", " ", "Ü", "Ç", "İ", "Ö", "Ğ", "Ş")
    var url = this
    for (replacement in replacementStrings) {
        try {
            val encodedReplacement: String = URLEncoder.encode(replacement, "UTF-8")
            // URLEncoder turns a space into "+", which is swapped for "%20" here so the result
            // works as a path segment.
            url = url.replace(replacement, encodedReplacement.replace("+", "%20"))
        }catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }
    // On KitKat and older, every occurrence of "https" in the string is replaced, not only the
    // scheme.
    if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
        url = url.replace("https", "http")
    }
    Logger.d("TurkishCharacter", "turkish url : $url")
    return url
}

fun String.clearSpace(): String = this.replace(" ", "")

fun String.withTypeFace(typeface: Typeface): SpannableStringBuilder {
    val result = SpannableStringBuilder(this)
    result.setSpan(CustomTypefaceSpan(typeface), 0, result.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return result
}
/**
 * The result follows the order of ids: ids with no matching product are skipped, products whose id
 * is not listed are dropped, a repeated id adds the same product again, and a null list gives an
 * empty result.
 */
fun sortByIds(list: List<ProductItem>?, ids: List<String>): List<ProductItem> {
    Logger.d("sortByIds","id'ye göre sıralanacak.")
    Logger.d("sortByIds","sıralama öncesi= $list ")
    Logger.d("sortByIds","sıra = $ids")
    val newList = arrayListOf<ProductItem>()
    ids.forEach { id ->
        list?.find { it.id == id }?.let {
            newList.add(it)
        }
    }
    Logger.d("sortByIds","sıralama sonrası= $newList")
    return newList
}

/**
 * Adds "#" only to unprefixed strings of length 3, 6 or 8, so "FFF" becomes "#FFF" while "12345"
 * is returned as is.
 */
fun String.addSharp(): String {
    return if (this.startsWith("#") || !(this.length == 6 || this.length == 3 || this.length == 8)) {
        this
    } else "#$this"
}
/**
 * A leading "?" survives and every later "?" becomes "&": "?a=1?b=2" gives "?a=1&b=2", and
 * "cart?x=1" gives "cart&x=1".
 */
fun String.changeQuestionMarkExceptFirst(): String {
    Logger.d(LogTags.urlForWebview,"changeMark başlangıç ->$this")
    var hasSpecialFirstChar = false
    var firstChar = ""
    var urlCpy = ""
    if(this.startsWith("?")){
        hasSpecialFirstChar = true
        firstChar = "?"
        urlCpy = this.substring(1)
    }else{
        urlCpy = this
    }
    var newUrl = urlCpy.replace("?", "&")
    if(hasSpecialFirstChar){
        newUrl = firstChar + newUrl
    }
    Logger.d(LogTags.urlForWebview,"changeMark son ->$newUrl")
    return newUrl
}

/**
 * Rewrites a URL on the app host into a sign-in URL carrying the mobile and API tokens, with the
 * original path as redirect_url. When the user is logged out, the mobile token is blank, or the
 * host is absent, the URL is returned unchanged.
 */
fun String.urlWithUserLoginSafety(): String {
    Logger.d(LogTags.urlForWebview, "urlWithUserLoginSafety extension çalışıyor. Gelen url : $this")
    var urlWithSafety = this
    val appHost = VelvaniaApplication.getAppContext().getString(R.string.app_host)
    if (UserSession.AppPreferences.isLoggedIn() && UserSession.AppPreferences.mobileToken.isNotBlank()) {
        if (urlWithSafety.contains(appHost)) {
            val protocol = if (urlWithSafety.startsWith("https")) "https" else "http"
            var redirectParam = urlWithSafety.substringAfter(".com/")
                .substringAfter(".tr/")
                .substringAfter(".ae/")
                .substringAfter(".eu/")
                .changeQuestionMarkExceptFirst()
            if(!redirectParam.contains("&language=")){
                redirectParam += "&language=${UserSession.AppPreferences.language}"
            }
            if(!redirectParam.contains("&MobileNotifyClose")){
                redirectParam += "&MobileNotifyClose"
            }
            urlWithSafety = "$protocol://$appHost/srv/customer/signin/mobileToken/${UserSession.AppPreferences.mobileToken}?apiToken=${UserSession.AppPreferences.apiToken}&redirect_url=$redirectParam"
            Logger.d(LogTags.urlForWebview, "protocol : $protocol")
            Logger.d(LogTags.urlForWebview, "redirectParam : $redirectParam")
            // tokens are masked in the log output
            Logger.d(LogTags.urlForWebview, "urlWithSafety : $protocol://$appHost/srv/customer/signin/mobileToken/***?apiToken=***&redirect_url=$redirectParam")
        }else{
            Logger.d(LogTags.urlForWebview, "url app host içermiyor. url : $urlWithSafety \n appHost : $appHost")
        }
    } else {
        Logger.d(LogTags.urlForWebview, "Uygulamada giriş yapılmadığı için veya mobile token olmadığı için url'de değişiklik olmayacak.")
    }
    return urlWithSafety
}


/**
 * Copies by serializing to a byte array and reading it back, so the result is a separate object
 * graph; any non-serializable member makes writeObject throw.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Serializable?> deepCopy(obj: T): T? {
    if (obj == null) {
        return null
    }

    val bos = ByteArrayOutputStream()
    val out = ObjectOutputStream(bos)
    out.writeObject(obj)
    out.close()

    val bis = ByteArrayInputStream(bos.toByteArray())
    val ois = ObjectInputStream(bis)
    return ois.readObject() as T
}

/**
 * Any language code other than the six listed falls back to the English value.
 */
fun <T> Translation<T>.getLocaleValue(): T {
    return when (UserSession.AppPreferences.language.toLowerCase(Locale.getDefault())) {
        "tr" -> this.tr
        "en" -> this.en
        "ru" -> this.ru
        "ar" -> this.ar
        "de" -> this.de
        "az" -> this.az
        else -> this.en
    }
}

 /**
  * Uses only the first message; a null or empty list, or a null code, yields "UnknownError".
  */
 fun getApiErrorCode(messageItems: List<MessageItem>?): String {
    return messageItems?.getOrNull(0)?.code ?: "UnknownError"
}

/**
 * Takes the first text of the first message and falls back to the fixed Turkish text when any step
 * is null or empty.
 */
fun getApiMessage(messageItems: List<MessageItem>?): String {
    return messageItems?.getOrNull(0)?.text?.getOrNull(0) ?: "Bilinmeyen neden..."
}
/**
 * The three adapters differ only in crop mode and placeholder; each encodes the URL first so
 * Turkish characters load.
 */
@BindingAdapter("loadUrl")
fun ImageView.loadUrl(url: String){
    Glide.with(context).load(url.encodeTurkishCharactersInUrl()).apply(RequestOptions()
        .centerCrop()
        .placeholder(R.color.md_grey_300))
        .into(this)
}




@BindingAdapter("loadUrlWithPlaceHolder")
fun ImageView.loadUrlWithPlaceHolder(url: String){
    Glide.with(context).load(url.encodeTurkishCharactersInUrl()).apply(RequestOptions()
        .centerCrop()
        .placeholder(R.drawable.ic_empty_image))
        .into(this)
}


@BindingAdapter("loadCircleUrl")
fun ImageView.loadCircleUrl(url: String){
    Glide.with(context).load(url.encodeTurkishCharactersInUrl()).apply(RequestOptions()
        .circleCrop()).into(this)
}



/**
 * Only afterTextChanged is forwarded. Each call registers an additional watcher, so calling it
 * twice on one field runs both actions.
 */
inline fun EditText.customAfterTextChanged(crossinline action: (Editable) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(text: Editable) {
            action(text)
        }
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    })
}

fun Double.productDecimalFormat(): String = ShopperUtils.productCountDecimalFormat.format(this)


fun Double.decimalFormatWithZero(): String = ShopperUtils.decimalFormatWithZero.format(this)


/**
 * Adds vatRate percent of the price: 100.0 with rate 18 gives 18.0 of VAT and returns 118.0.
 */
fun addVat(price: Double, vatRate: Int): Double {
    val vat = vatRate.toDouble() / 100.0 * price
    return price + vat
}

/**
 * Mutates the receiver map, adding fetch_favorite only when favorites are not managed through
 * Firebase.
 */
fun HashMap<String,Any>.addFavoriteParamIfNeed(){
    if(UserSession.AppPreferences.isFavoritesFromFirebase()){
        Logger.d("FetchFavorite","Favoriler firebase'ten yönetiliyor. fetch_favorite parametresi gönderilmeyecek.")
    }else{
        put("fetch_favorite", true)
    }
}

/**
 * "TL" is mapped to the ISO code "TRY"; any code that Currency.getInstance rejects also falls back
 * to TRY instead of throwing.
 */
inline fun String.currencyUniversal(): Currency {
        val usableCurrencyStr = if (this == "TL") "TRY" else this
        return try {
            Currency.getInstance(usableCurrencyStr)
        } catch (e: Exception) {
            Currency.getInstance("TRY")
        }

    }


/**
 * Only the exact spellings "TL" and "tl" are converted; "Tl" passes through.
 */
inline fun String.currencyFixTL(): String {
    return if (this == "TL" || this == "tl") "TRY" else this
}

/**
 * The data set is notified before scheduling so the children are laid out again and play the new
 * layout animation; a null view does nothing.
 */
fun runLayoutAnimation(view: RecyclerView?, animId: Int) {
    view?.apply {
        val controller = AnimationUtils.loadLayoutAnimation(context, animId)
        layoutAnimation = controller
        adapter?.run {
            notifyDataSetChanged()
        }
        scheduleLayoutAnimation()
    }
}
/**
 * Returns false instead of propagating the exception that Color.parseColor throws for unparseable
 * input.
 */
fun String.isColor() = try {
        Color.parseColor(this)
        true
    } catch (ex: Exception) {
        Logger.d("ColorException", "$this renk olarak cast edilemedi.")
        false
    }

fun toFixed(input: Double, count: Int = 2): Double {
    return String.format(Locale("tr", "TR"), "%.${count}f", input).replace(",",".").toDouble()
}

/**
 * Only the exact string "1" is true; null and every other value give false.
 */
fun toBooleanVelvaNia(input:String?) = input == "1"

fun CollapsingToolbarLayout.setDefaultSettings() {
        this.apply {
            setCollapsedTitleTextColor(ColorsAndBackgrounds.actionBarButtonColor)
            setCollapsedTitleTypeface(AppFonts.medium())
            setExpandedTitleTypeface(AppFonts.medium())
        }
    }


/**
 * add keeps any fragment already in the container, whereas replaceFragment removes it. Both record
 * the transaction on the back stack and tag the fragment with the same name, and commit runs
 * asynchronously.
 */
fun FragmentManager.addFragment(fragment: Fragment, fragmentStack: String, containerId: Int = R.id.fragment, enterAnim : Int = android.R.anim.fade_in, exitAnim : Int = android.R.anim.fade_out) {
    val fragmentTransaction = this.beginTransaction()
    fragmentTransaction.setCustomAnimations(
        enterAnim,
        exitAnim
    )
    fragmentTransaction.addToBackStack(fragmentStack)
    fragmentTransaction.add(containerId,fragment, fragmentStack)
    fragmentTransaction.commit()
}

fun FragmentManager.replaceFragment(fragment: Fragment, fragmentStack: String, containerId: Int = R.id.fragment, enterAnim : Int = android.R.anim.fade_in, exitAnim : Int = android.R.anim.fade_out) {
    val fragmentTransaction = this.beginTransaction()
    fragmentTransaction.setCustomAnimations(enterAnim, exitAnim)
    fragmentTransaction.addToBackStack(fragmentStack)
    fragmentTransaction.replace(containerId,fragment, fragmentStack)
    fragmentTransaction.commit()
}

/**
 * The removal is not added to the back stack; with immediate set, executePendingTransactions
 * forces the commit to finish before returning.
 */
fun FragmentManager.removeFragment(fragment: Fragment, immediate: Boolean = true) {
    val fragmentTransaction = this.beginTransaction()
    fragmentTransaction.remove(fragment)
    fragmentTransaction.commit()
    if(immediate){
        this.executePendingTransactions()
    }
}

//url içerisinde "?" işareti var mı kontrolüne göre uygun parametre seçmek.
fun String.urlParameterHelper(): String {
    // "page?x=1" becomes "page?x=1&", and "page" becomes "page?".
    return if (this.contains("?")) "$this&" else "$this?"
}

/**
 * Matching ignores case, and unknown names get the medium font.
 */
fun String.toTypeFace(): Typeface
= when (this.toLowerCase()) {
    "regular" -> AppFonts.regular()
    "medium" -> AppFonts.medium()
    "semi_bold" -> AppFonts.semiBold()
    "bold" -> AppFonts.bold()
    else -> AppFonts.medium()
}

/**
 * From API 24 the compact mode flag is used; older versions fall back to the single-argument form.
 */
fun String.toHtmlSpanned(): Spanned {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        return Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
    }
    @Suppress("DEPRECATION")
    return Html.fromHtml(this)
}
fun shouldPageUpShow(firstVisibleItemPosition: Int): Boolean {
    // The comparison is strict, so a position equal to the threshold returns false.
    return firstVisibleItemPosition > 6000
}

/**
 * The digit regex is checked first so the later toInt calls cannot fail on letters; empty input
 * fails the regex, and lengths other than 10 or 11 return false.
 */
fun String.isValidTaxNo(): Boolean {
    val taxNo = this.trim()
    return when {
        !taxNo.matches("[0-9]+".toRegex()) -> false     //regex sayi kontrolu
        taxNo.length == 11 -> taxNo.isValidTcNo()       //tc kimlik numarasiyla ayni kontrolu yapiyoruz
        taxNo.length == 10 -> {
            // Digit i (1-based) gets a_i = (digit + 10 − i) mod 10, and then b_i = (a_i ×
            // 2^(10−i)) mod 9, because 2.shl(8) is 512 = 2^9 and each later shift halves it.
            val a1 = (taxNo[0].toString().toInt()).plus(9).rem(10)
            val a2 = (taxNo[1].toString().toInt()).plus(8).rem(10)
            val a3 = (taxNo[2].toString().toInt()).plus(7).rem(10)
            val a4 = (taxNo[3].toString().toInt()).plus(6).rem(10)
            val a5 = (taxNo[4].toString().toInt()).plus(5).rem(10)
            val a6 = (taxNo[5].toString().toInt()).plus(4).rem(10)
            val a7 = (taxNo[6].toString().toInt()).plus(3).rem(10)
            val a8 = (taxNo[7].toString().toInt()).plus(2).rem(10)
            val a9 = (taxNo[8].toString().toInt()).plus(1).rem(10)
            // A nonzero a_i whose product is a multiple of 9 counts as 9, not 0. For example, a
            // ninth digit of 8 gives a9 = 9, and 9 × 2 = 18, so 18 rem 9 = 0 is counted as b9 = 9.
            val b1 = ((a1.times(2.shl(8))).rem(9)).let { if (a1 != 0 && it == 0) 9 else it }
            val b2 = ((a2.times(2.shl(7))).rem(9)).let { if (a2 != 0 && it == 0) 9 else it }
            val b3 = ((a3.times(2.shl(6))).rem(9)).let { if (a3 != 0 && it == 0) 9 else it }
            val b4 = ((a4.times(2.shl(5))).rem(9)).let { if (a4 != 0 && it == 0) 9 else it }
            val b5 = ((a5.times(2.shl(4))).rem(9)).let { if (a5 != 0 && it == 0) 9 else it }
            val b6 = ((a6.times(2.shl(3))).rem(9)).let { if (a6 != 0 && it == 0) 9 else it }
            val b7 = ((a7.times(2.shl(2))).rem(9)).let { if (a7 != 0 && it == 0) 9 else it }
            val b8 = ((a8.times(2.shl(1))).rem(9)).let { if (a8 != 0 && it == 0) 9 else it }
            val b9 = ((a9.times(2.shl(0))).rem(9)).let { if (a9 != 0 && it == 0) 9 else it }
            var lastDigit = (b1 + b2 + b3 + b4 + b5 + b6 + b7 + b8 + b9).rem(10)
            // The check digit is the amount that brings the sum to a multiple of 10: a sum of 43
            // needs 7, and a sum ending in 0 needs 0.
            if (lastDigit != 0) lastDigit = 10 - lastDigit
            lastDigit == taxNo[9].toString().toInt()
        }
        else -> false
    }
}

/**
 * Requires 11 digits with no leading zero. Trace for "10000000078": firstSum = 1 × 7 = 7 and
 * secondSum = 0, so the tenth digit must be 7; the first ten digits sum to 8, so the last digit
 * must be 8.
 */
fun String.isValidTcNo(): Boolean {
    val tcNo = this.trim()
    return when {
        tcNo.length != 11 -> false
        tcNo.startsWith("0") -> false
        !tcNo.matches("[0-9]+".toRegex()) -> false
        else -> {
            val digits = ArrayList<Int>(tcNo.length)
            tcNo.indices.forEach {
                digits.add(tcNo[it].toString().toInt())
            }
            val firstSum = (digits[0] + digits[2] + digits[4] + digits[6] + digits[8]) * 7
            val secondSum = digits[1] + digits[3] + digits[5] + digits[7]
            // mod keeps a negative difference in range 0–9, so −3 gives 7 where rem would give −3.
            if (digits[9] != (firstSum - secondSum).mod(10)) return false
            val sumOfFirst10Digits = digits.take(10).sum()
            digits[10] == sumOfFirst10Digits.mod(10)
        }
    }
}
