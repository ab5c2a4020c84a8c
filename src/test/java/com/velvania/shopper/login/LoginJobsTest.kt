/*
 * Drives the login and account flows end to end under Robolectric. Each test starts the app
 * through AppRun, reaches the login screen from the profile tab, types into the form and clicks.
 * It then pumps the main looper until the expected screen, dialog, toast or stored session
 * appears. A ShopServer is started before each test at the host the app is configured with, and
 * stopped after AppRun is closed. Every ResultEvent published on RxBus is collected so tests can
 * see whether a login or logout was announced. Some tests flip feature switches in the server's
 * seed init data before opening the login screen, and some check the outcome with direct ApiClient
 * calls.
 */
package com.velvania.shopper.login

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Parcelable
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppRun
import com.velvania.shopper.AppConfig
import com.velvania.shopper.ApplicationsManager
import com.velvania.shopper.MainActivity
import com.velvania.shopper.UserSession.AppPreferences
import com.velvania.shopper.app_modules.login_logout.LoginActivity
import com.velvania.shopper.app_modules.profile.AccountSettingsFragment
import com.velvania.shopper.app_modules.profile.ProfileFragment
import com.velvania.shopper.changepassword.ChangePasswordFragment
import com.velvania.shopper.changepassword.CustomerInformationFragment
import com.velvania.shopper.custom_views.ConfirmDialog2
import com.velvania.shopper.events.ResultEvent
import com.velvania.shopper.events.RxBus
import com.velvania.shopper.network.api.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ShopServer

/** The login and account jobs, run from the app's start against the shop server stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    private lateinit var server: ShopServer
    /**
     * Filled in publish order by the subscription made in start(), so results.last() is the most
     * recent login or logout announcement.
     */
    private val results = mutableListOf<ResultEvent>()

    @Before
    fun start() {
        server = ShopServer.start(ApplicationsManager.getInstance().host)
        RxBus.listen(ResultEvent::class.java).subscribe { results += it }
    }

    @After
    fun stop() {
        AppRun.close()
        server.stop()
    }

    /** Pumps while the delayed tasks (Handler.postDelayed) come due. */
    private fun pump(until: () -> Boolean) = AppRun.pumpDue(200, until)

    /**
     * A successful login starts a second MainActivity, so this picks the newer shell rather than
     * the one the test began with.
     */
    private fun main() = AppRun.started.filterIsInstance<MainActivity>().last()

    /** From the start to the profile tab, then its login button: the login screen. */
    private fun openLogin(): LoginActivity {
        val main = AppRun.startUntil<MainActivity>()!!
        main.findViewById<View>(R.id.profile).performClick()
        // The login button exists only once the profile tab has been shown, so the click waits for
        // it to be visible.
        pump { main.findViewById<View>(R.id.login_button)?.isShown == true }
        main.findViewById<View>(R.id.login_button).performClick()
        // The login screen is a separate activity, detected as the last one AppRun recorded as
        // started.
        pump { AppRun.started.last() is LoginActivity }
        return AppRun.started.last() as LoginActivity
    }

    private fun field(a: LoginActivity, type: Int): EditText {
        val form = a.findViewById<ViewGroup>(R.id.email_login_form)
        // The form's fields have no ids, so they are picked by their full inputType: the text
        // class bit ORed with the variation, for example TYPE_CLASS_TEXT or
        // TYPE_TEXT_VARIATION_PASSWORD. first() throws when no child matches.
        return (0 until form.childCount).map { form.getChildAt(it) }.filterIsInstance<EditText>().first { it.inputType == InputType.TYPE_CLASS_TEXT or type }
    }

    private fun signIn(a: LoginActivity, email: String, password: String) {
        field(a, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS).setText(email)
        field(a, InputType.TYPE_TEXT_VARIATION_PASSWORD).setText(password)
        loginButton(a).performClick()
    }

    /** The form's first button (it has no id). */
    private fun loginButton(a: LoginActivity) = a.findViewById<ViewGroup>(R.id.email_login_form).getChildAt(0)

    /** Signs Ayşe in from the profile tab and comes back to the profile. */
    private fun loggedIn(): MainActivity {
        signIn(openLogin(), "ayse@example.com", "secret1")
        // Waits both for the stored session and for the second MainActivity that the login starts.
        // The profile tab is then clicked on that newer shell.
        pump { AppPreferences.isLoggedIn() && AppRun.started.count { it is MainActivity } == 2 }
        main().findViewById<View>(R.id.profile).performClick()
        pump { main().findViewById<View>(R.id.account_container)?.isShown == true }
        return main()
    }

    private inline fun <reified T : Fragment> fragment(): T? = find(T::class.java, main().supportFragmentManager)

    /**
     * Searches this manager first and takes its last matching fragment, then recurses into each
     * fragment's child manager. When several children hold a match, the match from the last such
     * child wins.
     */
    private fun <T : Fragment> find(c: Class<T>, fm: FragmentManager): T? =
        fm.fragments.filterIsInstance(c).lastOrNull() ?: fm.fragments.asSequence().mapNotNull { find(c, it.childFragmentManager) }.lastOrNull()

    private fun clickRow(list: RecyclerView, title: String): Boolean {
        // A RecyclerView creates no row views until it is measured and laid out. A fixed 1080 by
        // 4000 pass makes its rows exist as children that can be searched by title.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // When no row's trimmed title matches, the error lists the titles found, so a failure
        // shows what the list held.
        return rows.firstOrNull { it.findViewById<TextView>(R.id.title)?.text?.toString()?.trim() == title }?.performClick()
            ?: error(rows.map { it.findViewById<TextView>(R.id.title)?.text }.toString())
    }

    private fun accountSettings(): AccountSettingsFragment {
        val main = loggedIn()
        AppRun.close(AppRun.started.filter { it is MainActivity && it !== main }) // the shell is singleTop: on a device the login returns to the one shell
        main.findViewById<View>(R.id.account_container).performClick()
        // The elvis applies before the comparison, so a missing fragment or list counts as zero
        // rows and pumping continues.
        pump { fragment<AccountSettingsFragment>()?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.childCount ?: 0 > 0 }
        return fragment()!!
    }

    /**
     * Asks the server directly whether these credentials log in, apart from the app's screens. A
     * null body counts as a failed login.
     */
    private fun serverLogin(email: String, password: String) =
        ApiClient.getService().login(email, hashMapOf("pass" to password, "token" to "probe")).execute().body()?.success == true

    @Test
    fun logInWithEmailAndPassword() {
        val login = openLogin()
        signIn(login, "ayse@example.com", "secret1")
        // pump returns whether its condition came true, so wrapping it in assertTrue fails the
        // test when the condition is never met.
        assertTrue(pump { AppPreferences.isLoggedIn() && results.any { it.login } })
        assertTrue(login.isFinishing)
        // After the success announcement, a second shell must be started as well.
        assertTrue(pump { AppRun.started.filterIsInstance<MainActivity>().size == 2 })
    }

    @Test
    fun wrongCredentialsTakeTheErrorPath() {
        val login = openLogin()
        signIn(login, "ayse@example.com", "wrong12")
        // A rejected password shows a ConfirmDialog2 and leaves the login screen open without
        // storing a session.
        assertTrue(pump { ShadowDialog.getLatestDialog() is ConfirmDialog2 })
        assertFalse(AppPreferences.isLoggedIn())
        assertFalse(login.isFinishing)
    }

    @Test
    fun forgotPasswordSendsTheRequest() {
        val login = openLogin()
        login.findViewById<View>(R.id.forgot_password).performClick()
        // After forgot_password is tapped, only the email field is filled before the form's first
        // button is clicked. The test expects the confirmation dialog rather than a login.
        field(login, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS).setText("ayse@example.com")
        loginButton(login).performClick()
        assertTrue(pump { (ShadowDialog.getLatestDialog() as? ConfirmDialog2)?.isShowing == true })
        assertEquals("Yeni şifreniz e-posta adresinize gönderildi.", (ShadowDialog.getLatestDialog() as ConfirmDialog2).messageView.text.toString())
    }

    @Test
    fun googleSignInStartsTheSdksIntent() {
        val login = openLogin()
        login.findViewById<ViewGroup>(R.id.google).getChildAt(0).performClick()
        // Only the request code of the next activity started for a result is checked; that
        // activity itself is not run.
        assertEquals(9001, shadowOf(login).nextStartedActivityForResult.requestCode)
    }

    @Test
    fun facebookSignInStartsTheSdksLogin() {
        // The Facebook button is used only with this init switch on, so the switch is set before
        // the login screen opens.
        setting("facebook_login_enabled", true)
        val login = openLogin()
        login.findViewById<View>(R.id.facebook).performClick()
        val sdk = shadowOf(login).nextStartedActivityForResult
        assertEquals(FacebookActivity::class.java.name, sdk.intent.component?.className)
        // The SDK's answer: a granted token. The profile request (Graph) can't reach Facebook here, so no account
        // data comes and the sign-in stops on the error path, sending no stale data to the server.
        val request = sdk.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<Parcelable>("request")!!
        // The token carries only the email permission; the remaining constructor arguments are
        // left null.
        val token = AccessToken("fb-token", "0", "fb-user", listOf("email"), null, null, null, null, null, null)
        // The SDK's result factory is called through reflection with isAccessible set. It is given
        // the request read from the SDK's own intent and builds the parcel the SDK's activity
        // returns.
        val result = Class.forName("com.facebook.login.LoginClient\$Result").getDeclaredMethod("createTokenResult", request.javaClass, AccessToken::class.java)
            .apply { isAccessible = true }.invoke(null, request, token) as Parcelable
        // Delivering that parcel with RESULT_OK makes the login activity continue its Facebook
        // flow as though the SDK screen had finished.
        shadowOf(login).receiveResult(sdk.intent, Activity.RESULT_OK, Intent().putExtra("com.facebook.LoginFragment:Result", result))
        // Without account data the flow ends on the check_connection_try_again toast, and no
        // session is stored.
        assertTrue(pump { ShadowToast.getTextOfLatestToast() == login.getString(R.string.check_connection_try_again) })
        assertFalse(AppPreferences.isLoggedIn())
    }

    @Test
    fun accountSettingsOpenThePasswordChange() {
        val settings = accountSettings()
        // Row titles are matched against the string resource, so the test follows whatever text
        // the settings list shows.
        clickRow(settings.requireView().findViewById(R.id.recycler_view), main().getString(R.string.password_change))
        assertTrue(pump { fragment<ChangePasswordFragment>()?.view != null })
        val view = fragment<ChangePasswordFragment>()!!.requireView()
        view.findViewById<EditText>(R.id.password_old).setText("secret1")
        view.findViewById<EditText>(R.id.password_new).setText("secret2")
        view.findViewById<EditText>(R.id.password_confirm).setText("secret2")
        view.findViewById<View>(R.id.submit_button).performClick()
        // Success is judged at the server by polling until the new password logs in.
        assertTrue(pump { serverLogin("ayse@example.com", "secret2") })
        assertTrue(pump { fragment<ChangePasswordFragment>() == null }) // both screens are on the profile tab's stack: Back closes them
        settings.requireView().findViewById<View>(R.id.back_button).performClick()
        assertTrue(pump { fragment<AccountSettingsFragment>() == null })
        // The confirmation toast is checked last, after both screens have closed.
        assertTrue(pump { ShadowToast.getTextOfLatestToast() == "Şifreniz değiştirildi." })
    }

    /** Account settings, then the personal information row: the customer's form, filled. */
    private fun personalInformation(): View {
        clickRow(accountSettings().requireView().findViewById(R.id.recycler_view), main().getString(R.string.personal_informations))
        // The form is built from fields tagged by key. Waiting for the field tagged Name means the
        // form exists before it is read.
        assertTrue(pump { fragment<CustomerInformationFragment>()?.view?.findViewWithTag<View>("Name") != null })
        return fragment<CustomerInformationFragment>()!!.requireView()
    }

    @Test
    fun editTheCustomersData() {
        val view = personalInformation()
        val name = view.findViewWithTag<View>("Name").findViewById<EditText>(R.id.edit_text)
        assertEquals("Ayşe", name.text.toString())
        name.setText("Ayla")
        view.findViewById<View>(R.id.update_button).performClick()
        // AppPreferences.name holds first and last name together, so the edited first name is
        // expected joined to the unchanged surname.
        assertTrue(pump { AppPreferences.name == "Ayla Yılmaz" })
        assertTrue(pump { ShadowToast.getTextOfLatestToast() == "Bilgileriniz güncellendi." })
    }

    @Test
    fun logOutFromTheProfile() {
        val main = loggedIn()
        val profile = fragment<ProfileFragment>()!!.requireView()
        clickRow(profile.findViewById(R.id.recycler_view), main.getString(R.string.log_out))
        // The same profile view is read again, so after logout it must show its login button once
        // more.
        assertTrue(pump { !AppPreferences.isLoggedIn() && profile.findViewById<View>(R.id.login_button).isShown })
        // The latest ResultEvent must announce a logout, with login false.
        assertFalse(results.last().login)
    }

    @Test
    fun deleteTheAccount() {
        val form = personalInformation()
        // The number of shells before deletion, compared at the end: deleting the account must
        // start another MainActivity.
        val mains = AppRun.started.count { it is MainActivity }
        form.findViewById<View>(R.id.delete_account_button).performClick()
        // Deletion asks twice. Each round waits for the latest AlertDialog to show and presses its
        // negative button, which in this flow is the one that goes ahead.
        for (i in 1..2) {
            assertTrue(pump { (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.isShowing == true })
            (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        }
        assertTrue(pump { !AppPreferences.isLoggedIn() && results.last().let { !it.login } })
        // The server must no longer accept the old credentials.
        assertFalse(serverLogin("ayse@example.com", "secret1"))
        assertTrue(pump { AppRun.started.count { it is MainActivity } > mains })
    }

    /** A setting of the stand-in's start data (init), as a shop would set it. */
    @Suppress("UNCHECKED_CAST")
    private fun setting(key: String, value: Any) =
        ((ShopServer::class.java.getDeclaredField("seed").apply { isAccessible = true }.get(server) as Map<String, Any>)["init"] as MutableMap<String, Any>).put(key, value)

    @Test
    fun logInWithPhoneAndPassword() {
        // Phone login is off unless enabled in the init data. The phone field has no id and sits
        // second in phone_container.
        setting("phone_login_enabled", true)
        val login = openLogin()
        (login.findViewById<ViewGroup>(R.id.phone_container).getChildAt(1) as EditText).setText("532 123 45 67")
        field(login, InputType.TYPE_TEXT_VARIATION_PASSWORD).setText("secret1")
        loginButton(login).performClick()
        // The stored email proves that the number logged in to the account registered with that
        // email.
        assertTrue(pump { AppPreferences.isLoggedIn() && AppPreferences.email == "ayse@example.com" })
    }

    @Test
    fun registerADealer() {
        setting("dealer_register_enabled", true)
        // The dealer form is expected to attach this key and value to the new customer, as read
        // back from extraFields below.
        setting("dealer_extra_field_key", "customer_type")
        setting("dealer_extra_field_value", "dealer")
        register(R.id.sign_up_dealer)
        // Read with the app's current request parameters after registration, and the first
        // customer in the answer is checked.
        val customer = ApiClient.getService().getCustomer(AppConfig.AppData.getRequestParams()).execute().body()!!.data!![0]
        assertEquals("dealer", customer.extraFields["customer_type"])
    }

    @Test
    fun registerANewCustomer() {
        register(R.id.sign_up)
        // Registration counts only if the server then accepts the new email and password.
        assertTrue(serverLogin("cem@example.com", "gizli12"))
    }

    /** The register button [button] of the login screen, then the form, filled and sent. */
    private fun register(button: Int) {
        val login = openLogin()
        login.findViewById<View>(button).performClick()
        // A lambda rather than a value, so each use looks up the current form fragment's view
        // instead of one captured before it existed.
        val form = { login.supportFragmentManager.fragments.filterIsInstance<CustomerInformationFragment>().lastOrNull()?.view }
        assertTrue(pump { form()?.findViewWithTag<View>("password_again") != null })
        val values = mapOf("Name" to "Cem", "Surname" to "Kara", "Email" to "cem@example.com", "password" to "gizli12", "password_again" to "gizli12")
        values.forEach { (key, value) -> form()!!.findViewWithTag<View>(key).findViewById<EditText>(R.id.edit_text).setText(value) }
        // Country, city and town are chosen in order. Each picker is opened through its value
        // view, and the test waits for its dialog to close again.
        for (key in listOf("country_code", "city_code", "town_code")) {
            // Its condition is never true, so this just runs the looper for its whole 1000 budget,
            // letting the previous choice's list load.
            AppRun.pumpUntil(1000) { false }
            form()!!.findViewWithTag<View>(key).findViewById<View>(R.id.value_text_view).performClick()
            // The safe cast yields null until a dialog exists, and null == false is false, so
            // pumping goes on until a dialog has appeared and been dismissed.
            assertTrue(pump { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.isShowing == false })
        }
        form()!!.findViewById<View>(R.id.update_button).performClick()
        assertTrue(pump { AppPreferences.isLoggedIn() && results.any { it.login } })
    }
}
