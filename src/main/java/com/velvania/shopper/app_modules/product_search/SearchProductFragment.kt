/*
 * Runs the product search screen: it shows stored search history, turns each text change into a
 * remote search, and sends the user on to product detail, a gallery of results, the barcode
 * scanner or voice recognition. Text changes reach requestSearchProducts through the searchEnabled
 * flag and pendingQuery, so only one request runs at a time. Each response replaces productList,
 * the list the adapter was built with. Picking a product, or running a text or voice query,
 * records history in AppPreferences and pops this fragment off the back stack. onCreateView binds
 * the view fields before loadSearchHistory and setupListeners use them.
 */
package com.velvania.shopper.app_modules.product_search

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvania.ofiskutusu.R
import com.velvania.shopper.ApplicationsManager
import com.velvania.shopper.AppConfig
import com.velvania.shopper.UserSession.AppPreferences
import com.velvania.shopper.analytics.AnalyticsTracker
import com.velvania.shopper.analytics.ScreenTracker
import com.velvania.shopper.analytics.CatalogParams
import com.velvania.shopper.app_modules.product_detail.ProductDetailActivity
import com.velvania.shopper.app_modules.product_gallery.BarcodeScannerActivity
import com.velvania.shopper.app_modules.product_gallery.ProductGalleryFragment
import com.velvania.shopper.base.BaseFragment2
import com.velvania.shopper.custom_views.AppFonts
import com.velvania.shopper.custom_views.ConfirmDialog2
import com.velvania.shopper.network.api.ApiClient
import com.velvania.shopper.events.RxBus
import com.velvania.shopper.events.FragmentOpenEvent
import com.velvania.shopper.model.response.SearchWordResponseItem
import com.velvania.shopper.model.response.SearchWordResponseItem.SearchProductModel
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.Tool

import es.dmoral.toasty.Toasty

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.util.ArrayList
import java.util.Locale

class SearchProductFragment : BaseFragment2() {

    private var searchEditText: EditText? = null
    private var recyclerView: RecyclerView? = null
    private var barcodeButton: CardView? = null
    private var voiceButton: CardView? = null

    private var clearHistoryContainer: CardView? = null
    private var clearHistoryTextView: TextView? = null
    private var barcodeTextView: TextView? = null
    private var voiceTextView: TextView? = null
    /**
     * Links the recognizer launch in startVoiceSearch to the check in onActivityResult; the two
     * must stay equal.
     */
    private val speechRequestCode = 100
    // Blocks new search requests until the running one has finished
    private var searchEnabled = true
    // Latest query typed while a request was running, sent once that request has finished
    private var pendingQuery: String? = null
    /**
     * Filled in place by history loading, by search responses and by clearing history, each
     * followed by notifyDataSetChanged on the adapter that was built with this list.
     */
    private val productList = ArrayList<SearchProductModel>()
    private val adapter =
        SearchProductAdapter(productList)

    companion object {
        private var TAG = "SearchProductFragment"

        fun newInstance(): SearchProductFragment {
            return SearchProductFragment()
        }
    }

    private fun setupListeners() {

        // An empty field does nothing. Returning false lets the EditText's own action handling run
        // as well. The event label tells text searches apart from voice searches.
        searchEditText?.setOnEditorActionListener { v, actionId, event ->
            if (v.text.isNotEmpty()) {
                AnalyticsTracker.Analytics.track(
                    AnalyticsTracker.BarcodeSearchEvent(
                        v.text.toString(),
                        "yazi_arama"
                    )
                )
                openSearchResults(v.text.toString())
            }
            return@setOnEditorActionListener false
        }

        searchEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Text changes while a request is running start no new request. The latest one is
            // kept and sent once the running request has finished.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Typing "a", "ab" and then "abc" quickly sends a request for "a". "ab" is stored
                // and then overwritten by "abc", so once the first response arrives
                // runPendingSearch sends only "abc".
                if (!searchEnabled) {
                    pendingQuery = s.toString().trim()
                } else {
                    // The flag is cleared before the call so that text changes during the request
                    // are held back. onResponse or onFailure sets it back.
                    searchEnabled = false
                    // If the request throws before it is queued, no callback will ever reset the
                    // flag, so the catch reopens searching. A query already in pendingQuery stays
                    // there until the next request finishes.
                    try {
                        requestSearchProducts(s.toString().trim())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        searchEnabled = true
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // Opens the scanner and removes this screen. No history entry is written on this path.
        barcodeButton?.setOnClickListener {
            val intent = Intent(activity, BarcodeScannerActivity::class.java)
            startActivity(intent)
            activity?.supportFragmentManager?.popBackStack()
        }

        voiceButton?.setOnClickListener {
            Tool.hideKeyboard(activity)

            startVoiceSearch()
        }

        // Entries made by openSearchResults have an empty id, so tapping one runs its text as a
        // query again. Results with an id open the detail screen.
        adapter.setOnItemClickListener { adapter, view, position ->
            val product = adapter.getItem(position) as SearchProductModel
            if (product.id.isNotEmpty()) {
                openProductDetail(product)
            } else {
                openSearchResults(product.title)
            }
        }

        setupTouchListener()
    }

    // Hides the keyboard once the list is touched
    private fun setupTouchListener() {
        // Returning false leaves scrolling and item clicks to the RecyclerView. Only ACTION_UP
        // hides the keyboard, so a scroll hides it once, when the finger lifts.
        recyclerView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                Logger.d(TAG, "motion event : " + motionEvent?.action)
                if (motionEvent?.action == MotionEvent.ACTION_UP) {
                    Logger.d(TAG, "Klavye açık ve scroll yapıldı. kapatılacak.")
                    Tool.hideKeyboard(activity)
                }
                return false
            }

        })
    }

    private fun startVoiceSearch() {
        // Asks for free-form speech in the device's default locale and shows a prompt string to
        // the user.
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault())
            putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_product_search))
        }

        // With no app installed that handles speech recognition, the launch throws and the user
        // sees an error toast instead.
        try {
            startActivityForResult(intent, speechRequestCode)
        } catch (e: ActivityNotFoundException) {
            Toasty.error(
                activity as Context,
                getString(R.string.unsupported_feature),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first recognition result is used. An empty result list gives an empty query,
        // which is still tracked and opened.
        if (requestCode == speechRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            val results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            AnalyticsTracker.Analytics.track(
                AnalyticsTracker.BarcodeSearchEvent(
                    results.getOrNull(0) ?: "",
                    "sesli_arama"
                )
            )
            openSearchResults(results.getOrNull(0) ?: "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_search_product, container, false)
        ScreenTracker.logScreen("arama_ekrani")
        searchEditText = view.findViewById<View>(R.id.search_text) as EditText
        recyclerView = view.findViewById(R.id.recycler_view)
        barcodeButton = view.findViewById(R.id.search_barcode_button)
        voiceButton = view.findViewById(R.id.search_voice_button)
        clearHistoryContainer = view.findViewById(R.id.clear_history_container)
        clearHistoryTextView = view.findViewById(R.id.clear_history_text_view)
        barcodeTextView = view.findViewById<View>(R.id.barcode_textview) as TextView
        voiceTextView = view.findViewById<View>(R.id.voice_textview) as TextView

        // Comparing with true treats a null flag the same as false.
        if (ApplicationsManager.getInstance().isStoreNameHintEnabled() == true) {
            searchEditText?.hint =
                AppConfig.getStoreName() + " içerisinde " + getString(R.string.search_hint)
        }

        searchEditText?.typeface = AppFonts.medium()
        clearHistoryTextView?.typeface = AppFonts.regular()
        barcodeTextView?.typeface = AppFonts.medium()
        voiceTextView?.typeface = AppFonts.medium()

        // The adapter is attached before loadSearchHistory fills productList, so history appears
        // as soon as the view is shown.
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        loadSearchHistory()
        setupListeners()
        return view
    }

    private fun loadSearchHistory() {
        // A null history fails this check and takes the else branch, which shows the clear button
        // and adds nothing. Only a non-null empty list hides it.
        if (AppPreferences.getSearchHistory()?.isEmpty() == true) {
            clearHistoryContainer?.visibility = View.GONE
        } else {
            clearHistoryContainer?.visibility = View.VISIBLE
            productList.addAll(AppPreferences.getSearchHistory() ?: emptyList())
            adapter.notifyDataSetChanged()

            // The listener is registered only when history existed as the view was created. The
            // dialog cannot be cancelled, so the user must press yes or no.
            clearHistoryContainer?.setOnClickListener {
                val b = ConfirmDialog2(requireContext())
                b.setPositiveButtonText(getString(R.string.yes))
                b.setNegativeButtonText(getString(R.string.no))
                b.setPositiveButtonListener(object : ConfirmDialog2.ButtonClickListener {
                    override fun onButtonClick() {
                        // Clears both the stored history and the list on screen, then hides the
                        // button.
                        AppPreferences.setSearchHistory(ArrayList())
                        productList.clear()
                        adapter.notifyDataSetChanged()
                        clearHistoryContainer?.visibility = View.GONE
                        b.dismiss()
                    }
                })
                b.setNegativeButtonListener(object : ConfirmDialog2.ButtonClickListener {
                    override fun onButtonClick() {
                        b.dismiss()
                    }
                })
                b.setTitleText(getString(R.string.search_history_will_cleared))
                b.setMessageText(getString(R.string.sure_clear_search_history))
                b.setCancelable(false)
                b.show()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        Tool.hideKeyboard(activity)
        Logger.d(TAG, "onPause Çalıştı")
    }

    override fun onResume() {
        super.onResume()
        // Handler() takes the looper of the calling thread, here the main thread that runs
        // onResume. The keyboard is shown 200 ms after resume, not at once.
        Handler().postDelayed({
            Tool.showKeyboard(activity)
        }, 200)

        Logger.d(TAG, "onResume Çalıştı")
    }

    private fun openProductDetail(product: SearchProductModel) {
        // History is saved before leaving. popBackStack still runs when context is null or
        // newIntent returns null, in which case no detail screen opens.
        AppPreferences.addSearchHistory(product)
        context?.let {
            ProductDetailActivity.newIntent(
                it,
                product.id,
                CatalogParams.getDefaultParams()
            )?.let { intent ->
                it.startActivity(intent)
                activity?.overridePendingTransition(
                    R.anim.slide_in_right_medium,
                    R.anim.nothing
                )
            }
        }

        activity?.supportFragmentManager?.popBackStack()
    }

    private fun requestSearchProducts(q: String) {
        // Retrofit delivers enqueue callbacks on the Android main thread, the same thread as the
        // TextWatcher, so the flag and the list are only touched there.
        val call = ApiClient.getService().searchProducts(q)
        call.enqueue(object : Callback<SearchWordResponseItem> {
            override fun onResponse(
                call: Call<SearchWordResponseItem>,
                response: Response<SearchWordResponseItem>
            ) {
                // A missing body, as with a non-2xx response, gives an empty list, which clears
                // the suggestions on screen.
                val data =
                    response.body()?.data ?: ArrayList()

                productList.clear()
                productList.addAll(
                    data
                )
                adapter.notifyDataSetChanged()
                searchEnabled = true
                runPendingSearch()
            }

            override fun onFailure(call: Call<SearchWordResponseItem>, t: Throwable) {
                // On failure the list keeps what it showed before; only the lock is released.
                Logger.e(TAG, "search product failure : ${t.message}")
                searchEnabled = true
                runPendingSearch()
            }
        })
    }

    /**
     * Sends the most recent held query, if there is one. It clears pendingQuery first so that text
     * typed during this request is queued again, and it closes the lock just as onTextChanged
     * does.
     */
    private fun runPendingSearch() {
        val next = pendingQuery ?: return
        pendingQuery = null
        searchEnabled = false
        try {
            requestSearchProducts(next)
        } catch (e: Exception) {
            e.printStackTrace()
            searchEnabled = true
        }
    }

    private fun openSearchResults(q: String) {
        // The empty id marks this history entry as a text query, which the item click handler
        // checks.
        val model = SearchProductModel(id = "", title = q, image = null)
        AppPreferences.addSearchHistory(model)
        val fragment = ProductGalleryFragment.newInstance(
            "q", q, q, "", CatalogParams.getDefaultParams(), null
        )
        // The gallery fragment is handed over through RxBus for whoever listens to
        // FragmentOpenEvent to show it. This fragment then removes itself.
        RxBus.publish(FragmentOpenEvent(fragment))

        activity?.supportFragmentManager?.popBackStack()
    }
}
