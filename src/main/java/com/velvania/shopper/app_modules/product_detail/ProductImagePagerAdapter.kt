/*
 * Pages through product images in a ViewPager, with one inflated ImageView per page. The PlaceType
 * given at construction picks which image size URL each page loads. setImages swaps the list and
 * triggers a redraw, and each tap reports the page's position to the ProductImageClickListener.
 */
package com.velvania.shopper.app_modules.product_detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.velvania.ofiskutusu.R
import com.velvania.shopper.model.ProductImageItem
import com.velvania.shopper.util.loadUrl

class ProductImagePagerAdapter(
    image_list: List<ProductImageItem>?,
    private val placeType: PlaceType,
    private val clickListener: ProductImageClickListener
) : PagerAdapter() {
    enum class PlaceType {
        List,
        Detail
    }

    private var images: List<ProductImageItem>? = image_list

    fun setImages(image_list: List<ProductImageItem>) {
        images = image_list
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        // A null list counts as zero pages.
        return images?.count() ?: 0
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough.
        return view === `object`
    }

    override fun instantiateItem(
        collection: ViewGroup,
        position: Int
    ): Any {
        val view = LayoutInflater.from(collection.context).inflate(R.layout.simple_image_view, collection, false) as ImageView
        var detailedUrl: String? = null
        images?.let {
            val item = it[position]
            // For example, an adapter built with PlaceType.List loads defaultImageSizeList, while
            // Detail loads defaultImageSizeDetail.
            when(placeType){
                PlaceType.List ->{
                     detailedUrl = item.defaultImageSizeList
                }
                PlaceType.Detail ->{
                     detailedUrl = item.defaultImageSizeDetail
                }
            }
        }
        // With no list or a null size URL, an empty string is passed to loadUrl.
        view.loadUrl(detailedUrl ?: "")

        view.setOnClickListener { clickListener.onImageClick(position) }

        collection.addView(view)
        return view
    }

    override fun destroyItem(
        container: ViewGroup,
        position: Int,
        `object`: Any
    ) {
        container.removeView(`object` as View)
    }
}
