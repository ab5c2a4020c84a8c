package com.velvania.shopper

import com.velvania.ofiskutusu.R

/**
 * Which shop this build serves, chosen by the package name at start. The host is the shop server's
 * base URL; it comes from the app's settings (res/values/settings.xml, "api_base_url"), never from code.
 */
class ApplicationsManager private constructor(val app: App) {

    /** The kind of goods: clothing shops show their product images in the product's own ratio. */
    enum class ApplicationType { General, Clothing }

    enum class AppType { Marasmarket, MarkaMama, MarkaStok, VelvaniaMobile, VipBrands, DurustToptan, ModaSelvim, Sertex, TedarikcimBurada, OfisKutusu }

    /**
     * One shop build. multiProject: the app serves several shops of one company; storeNameHint: the search
     * box names the store; useAppNameForTopic: push topics use the app's name instead of the host.
     */
    class App(
        val name: String, val packageName: String, val appType: AppType, val multiProject: Boolean = false,
        val passwordChangeDisabled: Boolean = false, val storeNameHint: Boolean = false, val useAppNameForTopic: Boolean = false,
        val applicationType: ApplicationType = ApplicationType.General
    )

    val appType: AppType get() = app.appType
    val applicationType: ApplicationType get() = app.applicationType
    val isPasswordChangeDisabled: Boolean get() = app.passwordChangeDisabled
    val useAppNameForTopic: Boolean get() = app.useAppNameForTopic
    fun isMultiProject(): Boolean = app.multiProject
    fun isStoreNameHintEnabled(): Boolean = app.storeNameHint

    /** The shop server's base URL (settings: api_base_url). */
    val host: String get() = VelvaniaApplication.getAppContext().getString(R.string.api_base_url)

    /** The app's own account at the shop server (settings: api_login_id, api_password). */
    val loginId: String get() = VelvaniaApplication.getAppContext().getString(R.string.api_login_id)
    val password: String get() = VelvaniaApplication.getAppContext().getString(R.string.api_password)

    companion object {
        private val apps = listOf(App("Ofis Kutusu", "com.velvania.ofiskutusu", AppType.OfisKutusu))
        private var instance: ApplicationsManager? = null

        @JvmStatic
        fun init(packageName: String) {
            instance = ApplicationsManager(apps.firstOrNull { it.packageName == packageName } ?: apps[0])
        }

        @JvmStatic
        fun getInstance(): ApplicationsManager = instance ?: throw IllegalStateException("ApplicationsManager.init was not called")
    }
}
