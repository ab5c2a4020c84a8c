/*
 * Shows the saved brand list as a two-column grid and, when a brand is tapped, asks for that
 * brand's product gallery through the event bus. The brand list is read once, when the fragment
 * object is built. The screen title comes from the "header" argument that newInstance stores.
 * onCreateView inflates the layout, wires the adapter, grid and click listener, and returns the
 * view through attachView.
 */
package com.velvania.shopper.app_modules.brands

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvania.ofiskutusu.R
import com.velvania.shopper.UserSession
import com.velvania.shopper.app_modules.product_gallery.ProductGalleryFragment
import com.velvania.shopper.databinding.FragmentBrandsLayoutBinding
import com.velvania.shopper.events.RxBus
import com.velvania.shopper.events.FragmentOpenEvent
import com.velvania.shopper.analytics.ScreenTracker
import com.velvania.shopper.analytics.CatalogParams
import com.velvania.shopper.model.data.CategoryModel
import com.velvania.shopper.base.BaseFragment
import com.velvania.shopper.util.Logger

class BrandsFragment : BaseFragment() {

    private val tag = this.javaClass.simpleName
    /**
     * Read at construction, before any view exists. A null result is replaced by an empty list
     * when the adapter is built, so the grid then shows no items.
     */
    private val categories:ArrayList<CategoryModel>? = UserSession.AppPreferences.getBrands()
    private lateinit var binding: FragmentBrandsLayoutBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_brands_layout, container, false)

        ScreenTracker.logScreen("markalar")
        // A missing argument or missing key gives an empty title rather than null.
        val header = arguments?.getString("header") ?: ""
        setTitle(header)

        var brandsAdapter:BaseQuickAdapter<CategoryModel, BaseViewHolder> = BrandsAdapter(categories ?: ArrayList())
        brandsAdapter.openLoadAnimation(4)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = brandsAdapter
        // Two columns, so each brand takes half the row width.
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        brandsAdapter.setOnItemClickListener { adapter, view, position ->
            val category = adapter.getItem(position) as CategoryModel
            Logger.d(tag, category.name+" tıklandı.")
            // Publishes the gallery request as a FragmentOpenEvent on RxBus; the fragment itself
            // does not perform the transaction. It passes the type "brand", the brand's id and
            // name, an empty string, default catalog params and null.
            RxBus.publish(FragmentOpenEvent(ProductGalleryFragment.newInstance(
                    "brand",
                    category.id,
                    category.name, "", CatalogParams.getDefaultParams(), null)))
        }

        return attachView(binding.root)
    }

    companion object BrandsFragmentFactory {

        /**
         * Use this instead of the constructor, because the "header" argument written here is the
         * one onCreateView reads for the title.
         */
        fun newInstance(header:String):BrandsFragment {
            val fragment = BrandsFragment()
            val bundle = Bundle()
            bundle.putString("header", header)
            fragment.arguments = bundle
            return fragment
        }
    }
}
