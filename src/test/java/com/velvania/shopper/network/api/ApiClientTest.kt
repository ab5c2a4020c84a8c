/*
 * Sends synchronous execute() calls through ApiClient's service to a ShopServer, started before
 * each test at the app's configured host and stopped after it. Each test checks that the answers
 * come through in the app's response models. The last test instead goes through
 * OrderDetailRepository, which delivers its answer into a MutableLiveData. That test therefore
 * polls the main looper until a value arrives.
 */
package com.velvania.shopper.network.api

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.velvania.shopper.ApplicationsManager
import com.velvania.shopper.app_modules.order.OrderDetailRepository
import com.velvania.shopper.model.response.ClassicResponseItem
import com.velvania.shopper.util.getApiErrorCode
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ShopServer

/** Calls through ApiClient to the shop server stand-in, started in-process at the setting's address. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private lateinit var server: ShopServer

    @Before
    fun start() {
        server = ShopServer.start(ApplicationsManager.getInstance().host)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun aSearchReturnsTheMatchingProducts() {
        val found = ApiClient.getService().searchProducts("defter").execute().body()?.data
        // Only product 201 matches the search term, compared by id.
        assertEquals(listOf("201"), found?.map { it.id })
    }

    @Test
    fun addingToTheCartChangesItsCount() {
        val service = ApiClient.getService()
        val line = JSONArray().put(JSONObject().put("product_id", "101").put("count", 2))
        service.addToCart(hashMapOf("token" to "t", "data" to line)).execute()
        val cart = service.getCart("", hashMapOf("token" to "t")).execute().body()?.data
        // The count is a double; a null cart becomes 0.0, so the failure reads as a wrong count
        // rather than a null.
        assertEquals(2.0, cart?.cart_total_count ?: 0.0, 0.0)
        assertEquals("101", cart?.products?.single()?.id)
    }

    @Test
    fun theIndexNeverGrantsTheLicence() {
        val index = ApiClient.getService().getIndex(hashMapOf("token" to "t")).execute().body()?.data
        assertEquals(false, index?.app_license)
    }

    @Test
    fun anErrorAnswerReachesTheCallersErrorPath() {
        val result = MutableLiveData<ClassicResponseItem>()
        OrderDetailRepository().fetch("OK1001", "1", "AR123", result)
        // Up to 250 rounds of idling the main looper and sleeping 20 ms, about five seconds in
        // all. The sleep lets work off the main thread progress between idles.
        for (i in 0 until 250) {
            if (result.value != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A missing value defaults to success true, so a time-out fails this assertion too.
        assertFalse(result.value?.success ?: true)
        assertEquals("MOB001", getApiErrorCode(result.value?.message))
    }
}
