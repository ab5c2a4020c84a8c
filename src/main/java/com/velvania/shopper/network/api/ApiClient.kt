package com.velvania.shopper.network.api

import android.os.Handler
import android.os.Looper
import com.velvania.shopper.ApplicationsManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/** The shop server's client: Retrofit on OkHttp, Gson answers, at the shop's host (the setting `api_base_url`). */
class ApiClient {

    companion object {
        private const val DEFAULT_TIMEOUT_SECONDS = 30L
        private var service: ApiService? = null

        /** The service of the app's requests. */
        @JvmStatic
        @Synchronized
        fun getService(): ApiService = service ?: create(DEFAULT_TIMEOUT_SECONDS).also { service = it }

        /** A service whose requests may take the given number of seconds (long lists such as archived orders). */
        @JvmStatic
        fun getServiceWithTimeout(seconds: Long): ApiService = create(seconds)

        private fun create(timeoutSeconds: Long): ApiService {
            val client = OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build()
            return Retrofit.Builder()
                .baseUrl(ApplicationsManager.getInstance().host)
                .client(client)
                // answers reach the screens on the main thread, as Retrofit does on a device
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService::class.java)
        }
    }
}
