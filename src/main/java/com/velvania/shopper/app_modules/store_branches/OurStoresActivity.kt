/*
 * Fetches the store branches for the user's country and shows them either as a searchable list
 * sorted by distance or as markers on a Google map. Every path out of the location permission
 * request ends in loadStores. On success, setupBackButton builds the list, while an empty or
 * failed result shows the empty layout through observeEvents. A GoogleApiClient connects in
 * onResume and is reconnected every 10 seconds until onStop; onConnected stores the last location
 * in AppConfig and re-sorts the list already shown. The action bar toggle switches between list
 * and map, and the map is filled in onMapReady from the same stores list.
 */
package com.velvania.shopper.app_modules.store_branches

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.firetrap.permissionhelper.action.OnDenyAction
import com.firetrap.permissionhelper.action.OnGrantAction
import com.firetrap.permissionhelper.helper.PermissionHelper
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig
import com.velvania.shopper.UserSession
import com.velvania.shopper.analytics.AnalyticsTracker
import com.velvania.shopper.custom_views.ConfirmDialog2
import com.velvania.shopper.model.OurStoresItem
import com.velvania.shopper.network.api.ApiClient
import com.velvania.shopper.base.SimpleActionBarActivity
import com.velvania.shopper.util.IntentHelper
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.Tool
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.Collections

/**
 * Acts as its own location-client callback and map-ready callback, so the connect and getMapAsync
 * calls below report back into this instance.
 */
class OurStoresActivity : SimpleActionBarActivity(), GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {
    private var recyclerView: RecyclerView? = null
    private var adapter: StoreBranchAdapter? = null
    private var searchView: SearchView? = null
    private var apiClient: GoogleApiClient? = null
    private var lastLocation: Location? = null
    private var googleMap: GoogleMap? = null
    /**
     * Stays null until the first successful response; sortByDistance writes each element's
     * distance and sorts this list in place, and the list, the map and the info-window lookup all
     * read it.
     */
    private var stores: List<OurStoresItem.DataBean>? = null
    private var listLayout: LinearLayout? = null
    private var mapLayout: LinearLayout? = null
    private var mapsContainer: RelativeLayout? = null
    private var emptyLayout: RelativeLayout? = null
    private val logTag: String = "OurStoresActivity"
    private val self: OurStoresActivity = this
    /**
     * True while the list is visible; the toggle reads it to decide which view to show next.
     */
    private var listMode: Boolean = true
    /**
     * Stores are loaded even without permission, so the list still appears, but with no location
     * to sort by.
     */
    private val denyAction = object : OnDenyAction {
        override fun call(requestCode: Int, showRationale: Boolean) {
            loadStores()
            if (showRationale) {
                permissionBuilder
                        ?.showRational(R.string.rationale_title, R.string.location_permission_text, R.style.DialogTheme)
            }
        }
    }
    /**
     * Goes through checkLocation, which may prompt for GPS before it loads the stores.
     */
    private val grantAction = object : OnGrantAction {
        override fun call(requestCode: Int) {
            checkLocation()
        }
    }
    /**
     * Kept so that onRequestPermissionsResult can forward results to it, which then runs
     * denyAction or grantAction.
     */
    private var permissionBuilder: PermissionHelper.PermissionBuilder? = null
    /**
     * Bound to the looper of the thread that constructs the activity, so the refresh runnable runs
     * on that thread.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateLayout(R.layout.activity_our_stores_layout)
        AnalyticsTracker.Analytics.track("magazalar")
        requestLocationPermission()

        val apiClientBuilder = GoogleApiClient.Builder(this)
        apiClientBuilder.addApi(LocationServices.API)
        apiClientBuilder.addConnectionCallbacks(this)
        apiClientBuilder.addOnConnectionFailedListener(this)
        // Built but not connected here; onResume connects it, and onStop disconnects it.
        apiClient = apiClientBuilder.build()

        bindViews()
        setupMapToggle()
    }

    private fun setupMapToggle() {
        // In list mode the icon changes to the list icon and the map opens; otherwise it changes
        // back to the map icon and setupBackButton rebuilds the list.
        binding.rightText.setOnClickListener {
            if (listMode) {
                binding.rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_list, 0)
                showMapView()
            } else {
                binding.rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_google_maps, 0)
                setupBackButton()
            }
        }
    }

    private fun bindViews() {
        setCustomActionBar(getString(R.string.our_stores), true)
        listLayout = findViewById<View>(R.id.list_layout) as LinearLayout
        mapLayout = findViewById<View>(R.id.map_layout) as LinearLayout
        recyclerView = findViewById<View>(R.id.recyclerview) as RecyclerView
        searchView = findViewById<View>(R.id.search_view) as SearchView
        mapsContainer = findViewById<View>(R.id.maps_container) as RelativeLayout
        emptyLayout = findViewById<View>(R.id.empty_layout) as RelativeLayout
        // Starts with the map icon because the screen opens in list mode.
        binding.rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_google_maps, 0)
    }

    private fun requestLocationPermission() {
        permissionBuilder =
                PermissionHelper.with(self)
                        .build(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                        .onPermissionsDenied(denyAction).onPermissionsGranted(grantAction)
                        .request(2)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        // Without this forwarding the helper never learns the result, and neither action runs.
        permissionBuilder?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        Logger.d(logTag, "onResume Çalıştı")
        // Each connection ends in onConnected, which reads the last known location.
        apiClient?.connect()
        // Reconnects the location client every 10 seconds while the screen is visible
        if (refreshRunnable == null) {
            // The runnable posts itself again each time, so the single post below keeps the loop
            // alive until onStop removes it.
            refreshRunnable = object : Runnable {
                override fun run() {
                    if (apiClient != null)
                        apiClient?.reconnect()
                    Logger.d(logTag, "onResume Runnable tekrar çalışıyor.")
                    handler.postDelayed(refreshRunnable, 10000)
                }
            }

            handler.postDelayed(refreshRunnable, 10000)
        }

        super.onResume()
    }

    override fun onStop() {
        Logger.d(logTag, "onStop Çalıştı")
        if (refreshRunnable != null) {
            // Removing the pending post stops the loop, and clearing the field lets the next
            // onResume start a new one; the field lives in the companion object, so all instances
            // share it.
            handler.removeCallbacks(refreshRunnable)
            refreshRunnable = null
        }
        if (apiClient != null) {
            apiClient?.disconnect()
        }
        super.onStop()
    }

    /**
     * A disabled GPS provider only triggers the prompt; stores are loaded in both cases.
     */
    private fun checkLocation() {
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGpsDialog()
        }
        loadStores()
    }

    private fun showGpsDialog() {
        // The dialog is skipped when isActivityResumed returns false.
        if (!isActivityResumed()) {
            return
        }

        val dialog = ConfirmDialog2(self)
        dialog.setPositiveButtonText(getString(R.string.yes))
        dialog.setNegativeButtonText(getString(R.string.no))
        dialog.setPositiveButtonListener(object : ConfirmDialog2.ButtonClickListener {
            override fun onButtonClick() {
                // Opens the system location settings; the next onResume reconnects the location
                // client.
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                dialog.dismiss()
            }
        })
        dialog.setNegativeButtonListener(object : ConfirmDialog2.ButtonClickListener {
            override fun onButtonClick() {
                dialog.dismiss()
            }
        })
        dialog.setTitleText(getString(R.string.warning))
        dialog.setMessageText(getString(R.string.gps_anebled_error))
        // Not cancelable, so the dialog closes only through one of its two buttons.
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun loadStores() {
        showProgress()
        var params = AppConfig.AppData.getRequestParams()
        params["IsActive"] = true
        // At most 2500 stores are requested in one call; the response is not paged here.
        params["limit"] = 2500
        // Builds field, value and comparison joined by " | "; a country code of TR gives
        // "CountryCode | TR | equal".
        params["f"] = "CountryCode | " + UserSession.AppPreferences.countryCode + " | equal"
        Logger.d(logTag, "Gonderilen Veriler : $params")

        ApiClient.getService().getStores(params).enqueue(object : Callback<OurStoresItem> {
            override fun onResponse(call: Call<OurStoresItem>, response: Response<OurStoresItem>) {
                val result = response.body()
                // A null body and isSuccess false both lead to the empty layout.
                if (result != null && result.isSuccess) {
                    try {
                        // A null data field becomes an empty list, which setupBackButton turns
                        // into the empty layout.
                        stores = result.data ?: ArrayList()
                        setupBackButton()
                    } catch (e: Exception) {
                        Logger.e(logTag, "mağazalar yükleme catch : " + e.message)
                        observeEvents()
                    }
                } else {
                    observeEvents()
                }
            }

            override fun onFailure(call: Call<OurStoresItem>, t: Throwable) {
                Logger.e(logTag, "mağazalar yüklenemedi failure : : " + t.message)
                // On a network failure only the progress indicator is hidden; the empty layout is
                // not shown.
                hideProgress()
            }
        })
    }

    private fun setupBackButton() {

        // Both a null and an empty list lead to the empty-state view.
        if (stores == null || stores!!.isEmpty()) {
            observeEvents()
        } else {
            listMode = true
            mapLayout?.visibility = View.GONE
            listLayout?.visibility = View.VISIBLE
            recyclerView?.setHasFixedSize(true)
            val layoutManager = LinearLayoutManager(self)
            recyclerView?.layoutManager = layoutManager
            // The list is sorted in place, so the return value is not needed; before any location
            // is known, every store gets the fallback distance.
            sortByDistance(stores ?: ArrayList())
            adapter = StoreBranchAdapter(stores ?: ArrayList())
            recyclerView?.adapter = adapter
            hideProgress()
            adapter?.setOnStoreSelectedListener(object : OnStoreSelectedListener {
                override fun onStoreSelected(item: OurStoresItem.DataBean) {
                    val intent = Intent(self, OurStoresDetailActivity::class.java)
                    // The selected store is handed over through IntentHelper under the key
                    // "ourStoresItem", not as an intent extra.
                    IntentHelper.addObjectForKey(item, "ourStoresItem")
                    startActivity(intent)
                }
            })
            searchView?.visibility = View.VISIBLE
            searchView?.setOnClickListener { searchView?.isIconified = false }
            searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    return false
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    // Filters on every keystroke; submit returns false, so the SearchView keeps
                    // its default handling.
                    adapter?.filter(newText)
                    return true
                }
            })
        }

        // The analytics event is logged and progressEnabled is cleared only when isResumed is true
        // at that moment.
        if (isResumed) {
            progressEnabled = false
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
            mFirebaseAnalytics.logEvent("magazalarim_hazir", null)
        }
    }

    /**
     * Shows the empty state: it hides the progress indicator and the map container, and hides the
     * toggle so map mode cannot be opened.
     */
    private fun observeEvents() {
        hideProgress()
        binding.rightText.visibility = View.INVISIBLE
        mapsContainer?.visibility = View.GONE
        emptyLayout?.visibility = View.VISIBLE
    }

    /**
     * The order comes from the element type's compareTo; with the user at (41.0, 29.0), a store
     * with real coordinates gets a computed distance, and a store with latitude 0.0 gets
     * 999888777.0.
     */
    private fun sortByDistance(storesList: List<OurStoresItem.DataBean>): List<OurStoresItem.DataBean> {
        for (i in storesList.indices) {
            // Stores without a usable position get a large distance so they sort last
            val distance = if (AppConfig.latitude != 0.0 && (AppConfig.longitude != 0.0) && storesList[i].longitude != 0.0 && storesList[i].latitude != 0.0)
                Tool.CalculationByDistance(LatLng(AppConfig.latitude, AppConfig.longitude), LatLng(storesList[i].latitude, storesList[i].longitude))
            else
                999888777.0

            storesList[i].distance = distance
        }
        Collections.sort(storesList)
        return storesList
    }

    /**
     * Only logs; the periodic reconnect in onResume brings the client back.
     */
    override fun onConnectionSuspended(i: Int) {
        Logger.d(logTag, "onConnectionFailed$i")
    }

    override fun onConnected(bundle: Bundle?) {
        Logger.d(logTag, "onConnected çalışıyor :")
        // When neither location permission is granted, it returns without reading a location.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        // getLastLocation returns null when the fused provider has no cached fix.
        val lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient!!)
        if (lastLocation != null) {
            try {
                // Written to AppConfig because sortByDistance reads the user's position from
                // there.
                AppConfig.latitude = lastLocation.latitude
                AppConfig.longitude = lastLocation.longitude
                this.lastLocation = lastLocation

                // Re-sorts only after the list is built; setStores hands the new order to the
                // adapter.
                if (stores != null && adapter != null) {
                    sortByDistance(stores ?: ArrayList())
                    adapter?.setStores(stores ?: ArrayList())
                }
            } catch (e: Exception) {
                Logger.d(logTag, e.message)
            }
        } else {
            // With no fix, lastLocation stays null, so onMapReady centres on store markers
            // instead.
            this.lastLocation = lastLocation
        }
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Logger.d(logTag, "onConnectionFailed " + connectionResult.errorCode)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        Logger.d(logTag, "onMapReady : Harita HAzır")
        this.googleMap = googleMap
        // onMapReady runs each time the map view is shown, so old markers are cleared first.
        this.googleMap?.clear()
        if (stores != null) {
            for (storeItem in stores ?: emptyList()) {
                // A store with latitude or longitude equal to 0.0 gets no marker.
                if (storeItem.latitude == 0.0 || storeItem.longitude == 0.0) {
                    continue
                }

                val latLng = LatLng(storeItem.latitude, storeItem.longitude)

                this.googleMap?.addMarker(
                        MarkerOptions().position(latLng).title(if (storeItem.branchOfficeName.isNullOrEmpty()) storeItem.neighbourhood else storeItem.branchOfficeName))
                // Without a user location the camera moves to each marker in turn at zoom 10 and
                // ends on the last store in list order.
                if (lastLocation == null) {
                    this.googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10f))
                }
            }
        }

        if (lastLocation != null) {
            val latLng = LatLng(lastLocation?.latitude ?: 0.0, lastLocation?.longitude ?: 0.0)
            val cameraUpdate: CameraUpdate? = CameraUpdateFactory.newLatLngZoom(latLng, 10f)
            // If neither permission is granted, the method returns here, and the info-window
            // listener below is not registered.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return
            }
            // Turns on the my-location layer, jumps to the user's position, then animates to zoom
            // 10 there.
            this.googleMap?.setMyLocationEnabled(true)
            this.googleMap?.moveCamera(CameraUpdateFactory.newLatLng(latLng))
            this.googleMap?.animateCamera(cameraUpdate!!)
        }
        this.googleMap?.setOnInfoWindowClickListener(object : GoogleMap.OnInfoWindowClickListener {
            override fun onInfoWindowClick(marker: Marker) {
                if (stores != null) {
                    for (storeItem in stores ?: ArrayList()) {
                        // Only the first store whose label equals the marker's starts a detail
                        // screen.
                        if (marker.title == (if (storeItem.branchOfficeName.isNullOrEmpty()) storeItem.neighbourhood else storeItem.branchOfficeName)) {
                            val intent = Intent(self, OurStoresDetailActivity::class.java)
                            IntentHelper.addObjectForKey(storeItem, "ourStoresItem")
                            startActivity(intent)
                            break
                        }
                    }
                }
            }
        })
    }

    private fun showMapView() {
        if (stores != null && stores!!.isNotEmpty()) {
            listMode = false
            listLayout?.visibility = View.GONE
            mapLayout?.visibility = View.VISIBLE
            // getMapAsync reports back to onMapReady with the map instance.
            val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
            mapFragment?.getMapAsync(this)
        } else {
            // Same empty state as observeEvents, used when the toggle is pressed with no stores.
            hideProgress()
            binding.rightText.visibility = View.INVISIBLE
            mapsContainer?.visibility = View.GONE
            emptyLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * Implemented in setupBackButton and passed to the adapter through setOnStoreSelectedListener.
     */
    interface OnStoreSelectedListener {
        fun onStoreSelected(item: OurStoresItem.DataBean)
    }

    companion object {
        /**
         * Because it lives in the companion object, it is shared by every instance of the
         * activity, and the null check in onResume stops a second loop from starting.
         */
        private var refreshRunnable: Runnable? = null
    }
}
