/*
 * Maps each tab model to a fragment by its feature type, drawing every fragment's inputs from one
 * shared PagerArgs. The number and order of tabs follow the items list, and the titles come from
 * the same models. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible tab's fragment
 * reaches the resumed state.
 */
package com.velvania.shopper.app_modules.product_detail.slidable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.velvania.shopper.app_modules.product_comment.ProductCommentListFragment
import com.velvania.shopper.model.ProductItem
import com.velvania.shopper.model.data.ProductDetailFilterItem
import com.velvania.shopper.model.data.SlidableFragmentDataModel
import com.velvania.shopper.model.enum_.SlidableFeatureType

/** One tab per feature of the product: features, description, document, comments, payment options. */
class SlidableFragmentPagerAdapter(fm: FragmentManager, private val items: List<SlidableFragmentDataModel>, private val args: PagerArgs)
    : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * These are the inputs of every tab fragment. Every field is non-null, so the caller must
     * already have the product and its feature list before building the adapter.
     */
    class PagerArgs(val productId: String, val detailUrl: String, val documentInfoUrl: String,
                    val productItem: ProductItem, val filterList: List<ProductDetailFilterItem>)

    /**
     * FragmentPagerAdapter calls this only when a tab's fragment is not yet in the manager. The
     * when has no else branch, so each SlidableFeatureType needs its own branch here.
     */
    override fun getItem(position: Int): Fragment = when (items[position].type) {
        SlidableFeatureType.allFeatures -> ProductFilterFragment.newInstance(args.filterList)
        /**
         * Description and document share one fragment type, told apart by the HTML they get and
         * the boolean flag.
         */
        SlidableFeatureType.description -> ProductDescriptionFragment.newInstance(args.detailUrl, true)
        SlidableFeatureType.technicalDescription -> ProductDescriptionFragment.newInstance(args.documentInfoUrl, false)
        /**
         * A missing title or category name is passed as an empty string.
         */
        SlidableFeatureType.commentList -> ProductCommentListFragment.newInstance(args.productId,
            args.productItem.title ?: "", args.productItem.category_name ?: "")
        SlidableFeatureType.installmentList -> ProductInstallmentFragment.newInstance(args.productItem)
    }

    override fun getCount(): Int = items.size

    override fun getPageTitle(position: Int): CharSequence = items[position].title
}
