package com.velvania.shopper.base

import android.view.View
import androidx.fragment.app.Fragment
import com.velvania.shopper.util.MyAnimationHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * The base of every fragment of the app: it keeps the fragment's Rx subscriptions until it is
 * destroyed, tells whether the fragment may still touch its views, and shows or hides the page-up
 * arrow.
 */
open class BaseFragment2 : Fragment() {

    private val disposables = CompositeDisposable()

    /** Shows or hides the busy state; fragments with one override this. */
    open fun setBusy(b: Boolean) {}

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun clearDisposables() {
        disposables.clear()
    }

    /** True while the fragment is attached and its view exists. */
    fun isFragmentAlive(): Boolean = isAdded && !isDetached && !isRemoving && view != null

    fun showPageUpArrow(view: View) {
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(MyAnimationHelper.mShortAnimationDuration).setListener(null)
    }

    fun hidePageUpArrow(view: View) {
        view.animate().cancel()
        view.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }
}
