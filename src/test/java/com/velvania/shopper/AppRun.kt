package com.velvania.shopper

import android.app.Activity
import androidx.test.platform.app.InstrumentationRegistry
import android.content.Intent
import android.os.Looper
import android.text.InputType
import android.view.ViewGroup
import android.widget.EditText
import com.velvania.ofiskutusu.R
import com.velvania.shopper.app_modules.login_logout.LoginActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the app as the device would: the launcher, then each activity it starts, while server answers arrive. */
object AppRun {
    val started = mutableListOf<Activity>()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Pumps the main looper (and starts the activities asked for) until [done] holds or the time is up. */
    fun pumpUntil(timeoutMs: Long = 15000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            idle()
            chooseFirst()
            startNext()
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /** As a person would: a list dialog that is up (country, language, currency) gets its first choice. */
    fun chooseFirst(): Boolean {
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog ?: return false
        val list = dialog.listView
        if (!dialog.isShowing || list == null || list.adapter == null || list.adapter.count == 0) return false
        println("== chose: " + list.adapter.getItem(0))
        list.performItemClick(null, 0, 0)
        return true
    }

    fun startNext() {
        val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return
        val name = intent.component?.className ?: return
        val cls = Class.forName(name).asSubclass(Activity::class.java)
        started += Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** As [pumpUntil], while delayed tasks (Handler.postDelayed) come due: the main looper's clock moves [stepMs] a round. */
    fun pumpDue(stepMs: Long = 100, done: () -> Boolean) = pumpUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs)); done() }

    /** Signs the seed customer Ayşe in on the login screen (opened from [from], or the one the app asked for), while delayed tasks come due. */
    fun signIn(from: Activity? = null) {
        from?.startActivity(Intent(from, LoginActivity::class.java))
        pumpDue { started.last() is LoginActivity }
        val login = started.last()
        val form = login.findViewById<ViewGroup>(R.id.email_login_form)
        val field = { type: Int -> (0 until form.childCount).map(form::getChildAt).filterIsInstance<EditText>().first { it.inputType == InputType.TYPE_CLASS_TEXT or type } }
        field(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS).setText("ayse@example.com")
        field(InputType.TYPE_TEXT_VARIATION_PASSWORD).setText("secret1")
        form.getChildAt(0).performClick() // the form's first button (it has no id)
        pumpDue { UserSession.AppPreferences.isLoggedIn() && login.isFinishing }
    }

    /** The test's screens close with it, as when the app is closed: their RxBus listeners (a process singleton) must not hear the next test. */
    fun close(screens: List<Activity> = started) =
        screens.filterNot { it.isDestroyed }.forEach { InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(it) }

    /** What the device does before the launcher: create the manifest's content providers (Firebase's start). */
    fun createProviders() {
        val app = RuntimeEnvironment.getApplication()
        val providers = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PROVIDERS).providers
        providers?.forEach { Robolectric.setupContentProvider(Class.forName(it.name).asSubclass(android.content.ContentProvider::class.java), it.authority) }
    }

    fun launcher(): String {
        val app = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(main, 0).first().activityInfo
        return info.targetActivity ?: info.name
    }

    /** Starts the launcher and follows the activities until one of type [T] is resumed. */
    inline fun <reified T : Activity> startUntil(timeoutMs: Long = 20000): T? {
        started.clear()
        createProviders()
        val cls = Class.forName(launcher()).asSubclass(Activity::class.java)
        started += Robolectric.buildActivity(cls).setup().get()
        pumpUntil(timeoutMs) { started.any { it is T } }
        pumpUntil(1000) { false }
        return started.filterIsInstance<T>().lastOrNull()
    }
}
