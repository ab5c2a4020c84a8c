package com.velvania.shopper

/**
 * Which shop this build serves, chosen by the package name at start. The host is the shop server's
 * base URL; it comes from the app's settings (res/values/settings.xml, "api_base_url"), never from code.
 */
class ApplicationsManager private constructor(val app: App) {

    enum class AppType { Marasmarket, MarkaMama, MarkaStok, VelvaniaMobile, VipBrands, DurustToptan, ModaSelvim, Sertex, TedarikcimBurada }

    class App(val name: String, val packageName: String, val appType: AppType)

    fun getAppType(): AppType = app.appType

    companion object {
        private val apps = listOf(App("Ofis Kutusu", "com.velvania.ofiskutusu", AppType.VelvaniaMobile))
        private var instance: ApplicationsManager? = null

        @JvmStatic
        fun init(packageName: String) {
            instance = ApplicationsManager(apps.firstOrNull { it.packageName == packageName } ?: apps[0])
        }

        @JvmStatic
        fun getInstance(): ApplicationsManager = instance ?: throw IllegalStateException("ApplicationsManager.init was not called")
    }
}
