package com.velvania.shopper.basket

import android.app.Dialog
import android.view.SoundEffectConstants
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.facebook.login.f_2
import com.google.android.gms.auth.a.a_2
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig
import com.velvania.shopper.ApplicationsManager
import com.velvania.shopper.UserSession
import com.velvania.shopper.analytics.AnalyticsTracker
import com.velvania.shopper.app_modules.login_logout.LoginActivity
import com.velvania.shopper.base.BaseFragment
import com.velvania.shopper.custom_views.ConfirmDialog2
import com.velvania.shopper.events.EventBus
import com.velvania.shopper.events.ResultEvent
import com.velvania.shopper.model.response.GetCartResponseItem
import com.velvania.shopper.model.response.ResponseItem
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.addVat
import com.velvania.shopper.util.getLocaleValue
import es.dmoral.toasty.Toasty
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class BasketFragment : BaseFragment() {

    /** Kupon uygulayacak veya kuponu kaldıracak dinleyici.  */
    private class CouponClickListener(val fragment: BasketFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            val activity: FragmentActivity? = fragment.activity

            if (activity != null) {

                val dialog = Dialog(activity)

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

                dialog.setContentView(R.layout.coupon_dialog_layout)

                val text = dialog.findViewById<EditText>(R.id.edit)

                val okButton = dialog.findViewById<Button>(R.id.button_ok)

                val deleteButton = dialog.findViewById<Button>(R.id.button_delete)

                dialog.show()

                okButton.setOnClickListener(object : View.OnClickListener {

                    override fun onClick(v: View?) {

                        var couponCode = text.text.toString()

                        // Baştaki ve sondaki boşluk karakterleri kırpılıyor.
                        var first = 0
                        var last = couponCode.length - 1
                        var shouldTrim = true

                        // Trims from the front until the first character above space (code 32),
                        // then from the back, so control characters count as blank too. Example:
                        // "\t AB12 \n" keeps indices 2..5, giving "AB12". An all-blank entry ends
                        // with first equal to the length, so subSequence returns an empty string.
                        // An empty entry skips the loop.
                        while (first <= last) {
                            val valueAt = couponCode[if (!shouldTrim) last else first].toInt() <= ' '.toInt()
                            if (!shouldTrim) {
                                if (!valueAt) break
                                last--
                            } else {
                                if (!valueAt) shouldTrim = false else first++
                            }
                        }
                        couponCode = couponCode.subSequence(first, last + 1).toString()

                        // The trimmed code is stored on the fragment before validation, so even an
                        // empty result replaces the previous value.
                        fragment.couponCode = couponCode

                        // Blank or whitespace-only input keeps the dialog open and shows a
                        // warning. Only a non-empty code closes it and applies the coupon.
                        if (fragment.couponCode.isNotEmpty() && fragment.couponCode != "") {

                            dialog!!.dismiss()

                            fragment.applyCoupon()

                        } else {
                            Toasty.warning(activity, fragment.getString(R.string.coupon_code_not_empty), Toast.LENGTH_SHORT).show()
                        }
                    }
                })

                deleteButton.setOnClickListener(CouponDeleteListener(dialog, this))
            }
        }
    }

    /**
     * Closes the coupon dialog and removes the applied coupon by clearing couponCode and reloading
     * the cart.
     */
    private class CouponDeleteListener internal constructor(private val dialog: Dialog, private val listener: CouponClickListener) : View.OnClickListener {

        override fun onClick(v: View) {

            dialog.dismiss()

            val activity = listener.fragment.activity

            // The dialog closes either way. The cart is reloaded only when a coupon is currently
            // applied, so deleting with no coupon does nothing further.
            if (activity != null && listener.fragment.cartResponse?.data?.used_coupon != null) {

                listener.fragment.couponCode = ""

                listener.fragment.showSpinner()

                listener.fragment.reloadCart()
            }

        }
    }

    /**
     * Asks for confirmation in a non-cancelable dialog before a product is removed.
     */
    private class RemoveProductListener(private val fragment: BasketFragment) : ProductClickListener {

        override fun onProductClicked(item: GetCartResponseItem.DataBean.ProductsBean) {

            val activity: FragmentActivity? = fragment.activity

            if (activity != null) {

                // Activity'nin ayakta olup olmadığını kontrol ediyoruz.
                if (fragment.started) {

                    val dialog = ConfirmDialog2(activity)

                    dialog.setPositiveText(fragment.getString(R.string.yes))

                    dialog.setNegativeText(fragment.getString(R.string.no))

                    dialog.setPositiveListener(RemoveConfirmListener(dialog, this, item))

                    dialog.setNegativeListener(RemoveCancelListener(dialog))

                    dialog.setTitle(fragment.getString(R.string.remove_product))

                    dialog.setMessage(fragment.getString(R.string.sure_delete_item))

                    // Not cancelable, so the dialog closes only through its yes or no button.
                    dialog.setCancelable(false)

                    dialog.show()
                }
            }
        }
    }

    private class CheckoutClickListener(val fragment: BasketFragment) : View.OnClickListener {

        override fun onClick(v: View?) {

            // Aktif bir üyelik var mı ?
            var isOptionControlNeeded = false

            // Sepette birden fazla adet eklenmiş bir ürün olup olmadığı kontrol ediliyor.
            if (AppConfig.AppData.isLoggedIn()) {

                // isOptionControlNeeded becomes true only for a logged-in user with at least one
                // product whose count exceeds 1. A guest or a null cart goes straight to checkout.
                val products = fragment.cartResponse?.data?.products

                if (products != null) {

                    for (bean in products) {

                        if (bean.count > 1) {

                            isOptionControlNeeded = true
                        }
                    }
                }
            }

            // Begin checkout analytic fire  -----------------------------------------------------------------------

            val products2 = fragment.cartResponse?.data?.products

            // The begin-checkout event is sent on every tap, before the app-type check. It still
            // fires for the VelvaniaMobile app type, where checkout is refused, and when the user
            // then backs out of the warning dialog.
            val productsList = mutableListOf<AnalyticsTracker.ProductItem>()

            if (products2 != null) {

                for (bean in products2) {

                    val price = addVat(bean.price_sell, bean.vat)

                    val quantity = bean.count.toLong()

                    val productItem = AnalyticsTracker.ProductItem(id = bean.id,
                            name = bean.title,
                            category = null,
                            quantity = quantity,
                            brand = null,
                            currency = bean.target_currency,
                            price = price)

                    Logger.d(fragment.TAG,
                            """beginCheckout ProductItem : 
""" +
                                    "id:" + bean.id + "" +
                                    "\n" +
                                    "name:" + bean.title + "" +
                                    "\n" +
                                    "category:null" +
                                    "\n" +
                                    "quantity:" + quantity + "" +
                                    "\n" +
                                    "brand:null" +
                                    "\n" +
                                    "currency:" + bean.target_currency + "" +
                                    "\n" +
                                    "price:" + price + "" +
                                    "\n")

                    productsList.add(productItem)

                }
            }

            // Missing cart data is reported as price 0.0, count 0 and currency "TL" rather than
            // skipping the event.
            val price = fragment.cartResponse?.data?.price_general ?: 0.0

            val value = fragment.cartResponse?.data?.cart_total_count ?: 0.0

            // cart_total_count is truncated toward zero: 3.0 gives 3, 2.9 gives 2.
            val totalCount = value.toInt()

            val currency = fragment.cartResponse?.data?.target_currency ?: "TL"

            val checkoutInfo: AnalyticsTracker.CheckoutInfo = AnalyticsTracker.CheckoutInfo(price = price,
                    totalCount = totalCount,
                    currency = currency,
                    productList = productsList)

            AnalyticsTracker.trackBeginCheckout(checkoutInfo = checkoutInfo)

            Logger.d(fragment.TAG,
                    """beginCheckout ReadyData : 
""" +
                            "price:" + (fragment.cartResponse?.data?.price_general ?: 0.0) + "" +
                            "\n" +
                            "totalCount:" + (fragment.cartResponse?.data?.cart_total_count ?: 0.0) + "" +
                            "\n" +
                            "currency:" + (fragment.cartResponse?.data?.target_currency ?: "TL") + "" +
                            "\n")

            // end -----------------------------------------------------------------------

            if (ApplicationsManager.getInstance().getAppType() != ApplicationsManager.AppType.VelvaniaMobile) {

                // Option control gerekiyorsa.
                if (isOptionControlNeeded) {

                    val activity: FragmentActivity? = fragment.activity

                    if (activity != null) {

                        // Activity'nin ayakta olup olmadığını kontrol ediyoruz.
                        if (fragment.started) {

                            val dialog = ConfirmDialog2(activity)

                            dialog.setPositiveText(fragment.getString(R.string.complete_order))

                            dialog.setNegativeText(fragment.getString(R.string.back_to_cart))

                            dialog.setPositiveListener(CheckoutConfirmListener(dialog, this))

                            dialog.setNegativeListener(CheckoutCancelListener(dialog))

                            dialog.setTitle(fragment.getString(R.string.warning))

                            // With no message model or value, the warning dialog shows an empty
                            // message.
                            val text = AppConfig.AppData.getMessageModel()?.message?.getLocaleValue() ?: ""

                            dialog.setMessage(text)

                            dialog.setCancelable(false)

                            dialog.show()
                        }
                    }
                } else {
                    // The spinner is shown before proceedToCheckout, the same order as the
                    // confirmed path in CheckoutConfirmListener.
                    fragment.showSpinner()
                    fragment.proceedToCheckout()
                }
            } else {

                // For this app type checkout never starts. Only an info toast is shown, and
                // nothing at all if the fragment has no context.
                val context = fragment.context

                if (context != null) {
                    Toasty.info(context, fragment.getString(R.string.demo_app_not_available_purchase)).show()
                }
            }
        }
    }

    private class CheckoutConfirmListener internal constructor(private val dialog: Dialog?, private val listener: CheckoutClickListener) : View.OnClickListener {

        override fun onClick(v: View) {
            // The only caller passes a non-null dialog, so the !! does not throw there.
            dialog!!.dismiss()

            listener.fragment.showSpinner()
            listener.fragment.proceedToCheckout()
        }
    }

    private class CheckoutCancelListener internal constructor(private val dialog: Dialog?) : View.OnClickListener {

        override fun onClick(v: View) {
            dialog!!.dismiss()
        }
    }

    private class RemoveConfirmListener internal constructor(private val dialog: Dialog?, private val listener: ProductClickListener, private val item: GetCartResponseItem.DataBean.ProductsBean) : View.OnClickListener {

        override fun onClick(v: View) {

            dialog?.dismiss()

            listener.onProductClicked(item)
        }
    }

    private class RemoveCancelListener internal constructor(private val dialog: Dialog?) : View.OnClickListener {

        override fun onClick(v: View) {

            dialog?.dismiss()
        }
    }

    /**
     * Handles the logout service reply. Both outcomes clear tokens and session, then ask the user
     * to log in again.
     */
    private class LogoutCallback : Callback<ResponseItem> {
        val fragment: BasketFragment

        constructor(fragment: BasketFragment) {
            this.fragment = fragment
        }

        /**
         * Retrofit also calls onResponse for HTTP error statuses, with a null body. Those replies
         * take this path too and skip only the token save.
         */
        override fun onResponse(call: Call<ResponseItem>, response: Response<ResponseItem>) {

            // Logout servisi başarılı olduğunda -----------------------------------------------------------------------

            val responseItem = response.body()

            if (responseItem != null && responseItem.success) {

                // Token varsa saklıyoruz.
                val token = responseItem.data?.getOrNull(0)?.token ?: ""

                UserSession.saveToken(token)
            }

            Logger.d(fragment.TAG, "logout işlemi başarılı , veriler işleniyor.")

            // ----- end ---------------------------------------------------------------------------

            // Logout işleminden sonra AccessToken ve RefreshToken sıfırlanıyor.
            UserSession.setAccessToken("")

            UserSession.setRefreshToken("")

            // The result event goes out only while the fragment has an activity. Without one,
            // tokens and session are still cleared.
            if (fragment.activity != null) {
                // Logout işleminin sonuna geldiğimizi bildirmek için event yolluyoruz.
                EventBus.post(ResultEvent(false, 0))
            }

            // Daha önce facebook ile giriş yapılmışsa facebook login oturumu kapatılıyor.
            if (UserSession.isFacebookLogin) {

                val f = f_2.b()
                f.a()
            }

            // Daha önce google ile giriş yapılmışsa google login oturumu kapatılıyor.
            if (UserSession.isGoogleLogin && LoginActivity.getGoogleApiClient() != null) {

                a_2.f.c(LoginActivity.getGoogleApiClient())
            }

            // Daha önce kaydedilmiş üyelik bilgileri temizleniyor.
            UserSession.clearSession()

            // Önce servis bilgilendirme mesajı geliyor ve ok butonuna basılınca listener inner class çalışıyor.
            val activity: FragmentActivity? = fragment.activity

            if (activity != null) {

                // Activity'nin ayakta olup olmadığını kontrol ediyoruz.
                if (fragment.started) {

                    // If the fragment isn't started, no dialog appears, so explicitlyLoggedOut
                    // stays unset and refreshActivity is not called.
                    val dialog = ConfirmDialog2(activity)

                    dialog.setPositiveText(fragment.getString(R.string.ok))

                    dialog.setPositiveListener(LogoutSuccessOkListener(this))

                    dialog.setTitle(fragment.getString(R.string.warning))

                    dialog.setMessage(fragment.getString(R.string.session_expired_login_again))

                    dialog.setCancelable(false)

                    dialog.show()
                }
            }
        }

        /**
         * Mirrors onResponse, except that no token is saved, the dialog title reads unsuccessful
         * and its OK listener plays no click sound.
         */
        override fun onFailure(call: Call<ResponseItem>, t: Throwable) {

            Logger.c(fragment.TAG, "logout servisi yapılamadı sebep : " + t.message)

            // Logout servisi hata aldı.Burada yapılacaklar başarılı olan şık gibidir.
            // Logout işleminden sonra AccessToken ve RefreshToken sıfırlanıyor.
            UserSession.setAccessToken("")

            UserSession.setRefreshToken("")

            if (fragment.activity != null) {
                // Logout işleminin sonuna geldiğimizi bildirmek için event yolluyoruz.
                EventBus.post(ResultEvent(false, 0))
            }

            // Daha önce facebook ile giriş yapılmışsa facebook login oturumu kapatılıyor.
            if (UserSession.isFacebookLogin) {

                val f = f_2.b()
                f.a()
            }

            // Daha önce google ile giriş yapılmışsa google login oturumu kapatılıyor.
            if (UserSession.isGoogleLogin && LoginActivity.getGoogleApiClient() != null) {

                a_2.f.c(LoginActivity.getGoogleApiClient())
            }

            // Daha önce kaydedilmiş üyelik bilgileri temizleniyor.
            UserSession.clearSession()

            // Önce servis bilgilendirme mesajı geliyor ve ok butonuna basılınca listener inner class çalışıyor.
            val activity: FragmentActivity? = fragment.activity

            if (activity != null) {

                // Activity'nin ayakta olup olmadığını kontrol ediyoruz.
                if (fragment.started) {

                    val dialog = ConfirmDialog2(activity)

                    dialog.setPositiveText(fragment.getString(R.string.ok))

                    dialog.setPositiveListener(LogoutFailureOkListener(activity, this))

                    dialog.setTitle(fragment.getString(R.string.unsuccessful))

                    dialog.setMessage(fragment.getString(R.string.session_expired_login_again))

                    dialog.setCancelable(false)

                    dialog.show()
                }
            }
        }
    }

    private class LogoutSuccessOkListener internal constructor(private val callback: LogoutCallback) : View.OnClickListener {

        override fun onClick(v: View) {

            v.playSoundEffect(SoundEffectConstants.CLICK)

            // Kullanıcı mesajı görmüş oluyor.
            callback.fragment.explicitlyLoggedOut = true

            callback.fragment.refreshActivity()
        }
    }

    private class LogoutFailureOkListener internal constructor(private val activity: FragmentActivity, private val callback: LogoutCallback) : View.OnClickListener {

        override fun onClick(v: View?) {

            // Gelen cevap hata sonucu da olsa kullanıcı mesajı görmüş oluyor.
            callback.fragment.explicitlyLoggedOut = true

            callback.fragment.refreshActivity()
        }
    }
}
