/*
 * Shows the signed-in user's favorite products in a list, where each row can open its product, be
 * removed from favorites or be added to the cart. The fragment is the view for FavoritesPresenter
 * and UserLogoutPresenter. onCreateView wires the views and presenters, and updateLoginState picks
 * between the list and a login prompt. Presenter callbacks then refill favoriteItems, publish cart
 * or favorite events on RxBus, or show toasts. A removal comes back as a FavoriteChangeEvent whose
 * listener deletes the matching row, so favoriteItems, the list handed to the adapter, is the
 * state both paths edit.
 */
package com.velvania.shopper.app_modules.favorite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.firebase.analytics.FirebaseAnalytics
import com.velvania.ofiskutusu.R
import com.velvania.shopper.UserSession.AppPreferences
import com.velvania.shopper.app_modules.login_logout.LogoutView
import com.velvania.shopper.app_modules.login_logout.UserLogoutPresenter
import com.velvania.shopper.app_modules.product_detail.ProductDetailActivity
import com.velvania.shopper.analytics.ScreenTracker
import com.velvania.shopper.analytics.CatalogParams
import com.velvania.shopper.network.error.ErrorCode
import com.velvania.shopper.error.listener.ErrorCodeListener
import com.velvania.shopper.base.BaseFragment
import com.velvania.shopper.databinding.FragmentFavoritesBinding
import com.velvania.shopper.databinding.ItemEmptyFavoriteBinding
import com.velvania.shopper.service.FavoriteService
import com.velvania.shopper.events.CartCountChangeEvent
import com.velvania.shopper.events.RxBus
import com.velvania.shopper.events.FavoriteChangeEvent
import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.model.data.AddCartData
import com.velvania.shopper.model.data.CartCountChangeData
import com.velvania.shopper.model.data.FavoriteData
import com.velvania.shopper.util.ColorsAndBackgrounds.INSTANCE as ColorsAndBackgrounds
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.setDefaultSettings
import es.dmoral.toasty.Toasty
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Implements the three callback interfaces so both presenters and the error handler can call back
 * into the fragment; almost every presenter callback here begins with resetLoginStatus.
 */
class FavoritesFragment : BaseFragment(), FavoriteView, LogoutView, ErrorCodeListener {

    private lateinit var presenter: FavoritesPresenter

    private lateinit var userLogoutPresenter: UserLogoutPresenter

    /**
     * Taken from the runtime class, so a subclass would log under its own simple name.
     */
    private val logTag = this::class.java.simpleName

    private lateinit var binding: FragmentFavoritesBinding

    /**
     * This same list object is given to FavoritesAdapter below, so refreshes clear and refill it
     * in place and then notify the adapter rather than assigning a new list.
     */
    private val favoriteItems = ArrayList<ProductItem>()

    private val adapter = FavoritesAdapter(favoriteItems)

    companion object {
        fun newInstance(): FavoritesFragment {
            return FavoritesFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.fragment_favorites,
            container,
            false
        )
        ScreenTracker.logScreen("favoriler")
        // Needs binding, so it must run after the inflate above.
        setupViews()
        // The presenter must be assigned before updateLoginState, because the signed-in path calls
        // presenter.loadFavorites and reading an unassigned lateinit property throws.
        presenter = FavoritesPresenter(this)
        userLogoutPresenter = UserLogoutPresenter(this)
        updateLoginState()
        subscribeFavoriteStateChanges()
        setListeners()
        return attachView(binding.root)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.d(logTag, "onHiddenChanged : $hidden")
        // The favorite listener ignores events while the fragment is hidden, so showing it again
        // re-runs updateLoginState, which reloads the whole list when signed in.
        if (!hidden) {
            updateLoginState()
        }
    }

    override fun reloadIfNeeded() {
        super.reloadIfNeeded()
        updateLoginState()
    }

    private fun subscribeFavoriteStateChanges() {
        subscribeToLoginStatus()
        addDisposable(createFavoriteStateListener())
    }

    private fun setupViews() {
        binding.toolbar.setBackgroundColor(ColorsAndBackgrounds.getActionBarColor())

        binding.collapsingToolBar.setDefaultSettings()

        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_RIGHT)


        // The empty layout is inflated against the RecyclerView's parent with attach set to false,
        // so it gets layout params without being added there; the adapter takes it over.
        val parent = binding.recyclerView.parent as ViewGroup
        val emptyBinding = DataBindingUtil
            .inflate<ItemEmptyFavoriteBinding>(
                layoutInflater,
                R.layout.empty_favorite_list,
                parent,
                false
            )
        adapter.setEmptyView(emptyBinding.root)
        // Hidden until the first outcome, after which showEmptyList, showLoadFailed,
        // onFavoritesLoaded and the removal listener each set it visible again.
        adapter.emptyView.visibility = View.GONE
    }

    /**
     * A null id is passed as an empty string; if newIntent returns null, nothing starts and no
     * transition runs.
     */
    private fun openProductDetail(productId: String?) {
        val context = requireContext()
        ProductDetailActivity.newIntent(
            context,
            productId ?: "",
            CatalogParams.getDefaultParams()
        )?.let { detailIntent ->
            startActivity(detailIntent)
            activity?.overridePendingTransition(R.anim.slide_in_right_medium, R.anim.nothing)
        }
    }

    private fun updateLoginState() {
        if (AppPreferences.isLoggedIn()) {
            showLoggedInState()
        } else {
            showLoggedOutState()
        }
    }

    private fun showLoggedInState() {
        Logger.d(logTag, "runAsLoggedIn")
        binding.needLoginContainer.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
        // The request starts before the spinner appears; the load outcome callbacks below each
        // begin with resetLoginStatus.
        presenter.loadFavorites()
        showSpinner()
    }

    private fun showLoggedOutState() {
        Logger.d(logTag, "runAsLoggedOut")
        // No load happens here, and any rows already in favoriteItems stay in the list, only
        // hidden.
        binding.recyclerView.visibility = View.GONE
        binding.needLoginContainer.visibility = View.VISIBLE
    }

    // Removes an item from the list when it is unfavorited elsewhere while this screen is shown
    private fun createFavoriteStateListener(): Disposable {

        // Events are dropped unless their id is in favoriteItems and the fragment is visible and
        // started. The index is looked up again in subscribe because the list can change between
        // filter and delivery. Example: with rows [A, B, C], FavoriteChangeEvent(B, false) removes
        // index 1 and leaves [A, C]; (B, true) only logs; a repeated (B, false) is filtered out
        // because B is already gone.
        val disposable = RxBus.listen(FavoriteChangeEvent::class.java)
            .filter { changeEvent ->
                favoriteItems.any { it.id == changeEvent.id } && isVisible && getStarted()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { favoriteChangeEvent ->
                val changeIndex = favoriteItems.indexOfFirst { it.id == favoriteChangeEvent.id }

                if (!favoriteChangeEvent.isFavorite && changeIndex != -1) {
                    Logger.d(logTag, "rxFavoriteStateChangeListener")
                    adapter.remove(changeIndex)
                    adapter.emptyView.visibility = View.VISIBLE
                    // resetLoginStatus hides the delete's spinner while it shows.
                    if (baseModel.spinner.value == true) {
                        resetLoginStatus()
                    }
                }

                Logger.d(
                    "FavoriteChangeRxList",
                    "Favorite State Change on Favorite List ${favoriteChangeEvent.id} Favorite -> ${favoriteChangeEvent.isFavorite}"
                )
            }

        return disposable
    }

    private fun setListeners() {

        binding.loginButton.setOnClickListener {
            goLogin()
        }
        // The row's item is read from the adapter by position and cast to ProductItem, and the
        // clicked child view's id picks the action.
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            val item = quickAdapter.getItem(position) as ProductItem

            when (view.id) {
                R.id.cardview -> {
                    Logger.d(logTag, "ürün detay tıklandı : $item")
                    openProductDetail(item.id)
                }
                R.id.delete_favorite -> {
                    Logger.d(logTag, "delete favorite clicked , delete item : $item")
                    // In Firebase mode the removal goes to FavoriteService.DeviceRegistrar, and
                    // none of this fragment's presenter callbacks follow it; the spinner below is
                    // shown in both modes.
                    if (AppPreferences.isFavoritesFromFirebase()) {
                        FavoriteService.DeviceRegistrar.removeFavorite(item.id)
                    } else {
                        // In server mode the delete button goes through presenter.removeFavorite with
                        // an empty second field. onFavoriteRemoved posts
                        // FavoriteChangeEvent(id, false), and the listener above removes the row
                        // on that event.
                        presenter.removeFavorite(FavoriteData(item.id.orEmpty(), "", item.title.orEmpty()))
                    }
                    showSpinner()
                }
                R.id.add_to_cart -> {
                    Logger.d(logTag, "add to cart , cart : $item")
                    // Null product or variant ids are sent as "0". Items that cannot be added from
                    // the list open the detail screen instead, just as a failed add does in
                    // onAddToCartFailed.
                    if (item.can_add_cart_in_list) {
                        presenter.addToCart(
                            AddCartData(
                                productId = item.id ?: "0",
                                variantId = item.variant_id ?: "0",
                                minOrderCount = item.min_order_count,
                                source = "favoriler",
                                item = item
                            )
                        )
                        showSpinner()
                    } else {
                        Logger.d(logTag, "ürün sepete eklenebilir değil detaya gidilecek.")
                        openProductDetail(item.id)
                    }
                }
            }
        }
    }

    /**
     * Clears the shared list in place so the adapter shows no rows.
     */
    override fun showEmptyList() {
        Logger.d(logTag, "emptyFavoriteList")
        adapter.emptyView.visibility = View.VISIBLE
        favoriteItems.clear()
        adapter.notifyDataSetChanged()
        resetLoginStatus()
    }

    override fun showLoadFailed(message: String) {
        adapter.emptyView.visibility = View.VISIBLE
        resetLoginStatus()
        Logger.d(logTag, "favoriteListLoadFailed $message")
        // The toast is skipped when the fragment has no context, but the empty view and status
        // reset still happen.
        context?.let {
            Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onLogoutSuccess(message: String) {
        Logger.d(logTag, "userLogoutSuccess Login ekranı başlatılacak")
        // Navigates only when started; otherwise the logout completes without opening the login
        // screen.
        if (getStarted()) {
            goLogin()
        }
    }

    override fun showLogoutFailed(message: String) {
        Logger.d(logTag, "userLogoutFailed çıkış yapılamadı.")
        context?.let {
            // Shows the same session-expired text that handleErrorCode shows before it asks for
            // logout.
            Toasty.warning(it, getString(R.string.session_expired_login_again), Toast.LENGTH_LONG)
                .show()
        }
    }

    override fun onAddToCartSuccess(
        data: AddCartData,
        cartCount: Double,
        message: String,
        openWarningDialog: Boolean
    ) {
        resetLoginStatus()
        Logger.d(logTag, "addToCartSuccess    $message  cartCount :$cartCount")
        // Publishes the new cart count and dialog flag on RxBus; this list's rows are not changed
        // by an add.
        RxBus.publish(CartCountChangeEvent(CartCountChangeData(cartCount, openWarningDialog)))

    }

    override fun onAddToCartFailed(data: AddCartData, message: String) {
        resetLoginStatus()
        Logger.d(logTag, "addToCartFailed :$message")
        if (getStarted()) {
            openProductDetail(data.productId)
        }
    }

    override fun onFavoriteRemoved(data: FavoriteData, message: String, item: ProductItem) {
        resetLoginStatus()
        Logger.d(logTag, "removeFavoriteSuccess $message")
        // The row is not removed here: the published event reaches createFavoriteStateListener,
        // which removes it only while the fragment is visible and started.
        RxBus.publish(FavoriteChangeEvent(item.id, false))
    }

    override fun onFavoriteRemoveFailed(data: FavoriteData, message: String) {
        resetLoginStatus()
        context?.let {
            Toasty.warning(it, message).show()
        }
        Logger.d(logTag, "removeFavoriteFailed $message")
    }

    override fun handleErrorCode(code: ErrorCode) {
        // Base handling runs first. MOB001 and MOB002 then warn and call logout, whose result
        // comes back through onLogoutSuccess or showLogoutFailed. Codes other than those and
        // UnknownError get only the base handling.
        super.handleErrorCode(code)
        when (code) {
            ErrorCode.MOB001, ErrorCode.MOB002 -> {
                context?.let {
                    Toasty.warning(
                        it,
                        getString(R.string.session_expired_login_again),
                        Toast.LENGTH_LONG
                    ).show()
                }
                userLogoutPresenter.logout()
            }
            // An unknown error shows a connection warning; the user stays signed in.
            ErrorCode.UnknownError -> {
                context?.let {
                    Toasty.error(
                        it,
                        getString(R.string.check_connection_try_again),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            else -> {
            }
        }
    }

    override fun onFavoritesLoaded(items: List<ProductItem>) {
        adapter.emptyView.visibility = View.VISIBLE
        resetLoginStatus()
        Logger.d(logTag, "favoriteListReady , $items")
        // Replaces the contents rather than appending, so a reload after onHiddenChanged or
        // reloadIfNeeded never duplicates rows.
        favoriteItems.clear()
        favoriteItems.addAll(items)
        adapter.notifyDataSetChanged()
        // The "favoriler_hazir" event is logged only for the first successful load while
        // the active flag is set.
        if (getActive()) {
            // Clearing the flag first means later loads skip this block even if analytics logging
            // is skipped for lack of a context.
            setActive(false)
            context?.let {
                val firebaseAnalytics = FirebaseAnalytics.getInstance(it)
                firebaseAnalytics.logEvent("favoriler_hazir", null)
            }
        }
    }

    override fun onLoginStatusChanged(status: Boolean, reason: Int) {
        // Only a change to true on a visible screen reloads. A false status does nothing here, and
        // a hidden screen catches up through onHiddenChanged when shown.
        if (status) {
            if (isVisible) {
                Logger.d(logTag, "login status değişti ve favoriler görünür. run çalışacak.")
                updateLoginState()
            }
        }
    }

    override fun onLoadingStarted() {
    }

    override fun onLoadingFinished() {
    }

}
