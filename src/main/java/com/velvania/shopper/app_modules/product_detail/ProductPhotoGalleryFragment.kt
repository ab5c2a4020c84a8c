/*
 * Shows a full-screen product photo gallery: a ViewPager2 of zoomable PhotoViews above a
 * horizontal strip of thumbnails. The images come from the list stored under "image_list" in
 * IntentHelper, and each is wrapped in a SelectableImage that carries a selected flag. Both
 * adapters share the same imageItems list. The page-change callback marks the current image in
 * that list and redraws the strip, while tapping a thumbnail moves the pager, which fires the
 * callback in turn. The starting page comes from the fragment arguments set by newInstance.
 */
package com.velvania.shopper.app_modules.product_detail

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.chrisbanes.photoview.PhotoView
import com.velvania.ofiskutusu.R
import com.velvania.shopper.base.BaseFragment2
import com.velvania.shopper.model.ProductImageItem
import com.velvania.shopper.util.IntentHelper
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.Tool
import com.velvania.shopper.util.encodeTurkishCharactersInUrl
import com.velvania.shopper.util.loadUrl

class ProductPhotoGalleryFragment : BaseFragment2() {
    private val tag: String = this.javaClass.simpleName

    private var position: Int = 0
    private var viewPager: ViewPager2? = null
    private var exitButton: ImageView? = null
    private lateinit var previewRecyclerview: RecyclerView
    private var selectedBackground: Drawable? = null
    private var unselectedBackground: Drawable? = null
    private var thumbnailAdapter: ThumbnailAdapter? = null

    /**
     * Shared backing list for both adapters; its selected flags decide which thumbnail gets the
     * highlighted background.
     */
    private val imageItems: ArrayList<SelectableImage> = arrayListOf()
    companion object {
        // Packs the start page and a rotation value into the fragment arguments; onCreateView
        // reads both back.
        fun newInstance(
            position: Int,
            rotation: Double
        ): ProductPhotoGalleryFragment {
            val fragment = ProductPhotoGalleryFragment()
            val arguments = Bundle()

            arguments.putInt("position", position)
            arguments.putDouble("rotation", rotation)

            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_photo_gallery, container, false)

        context?.let {
            selectedBackground = ContextCompat.getDrawable(it, R.drawable.background_preview_image_selected)
            unselectedBackground = ContextCompat.getDrawable(it, R.drawable.background_preview_image_unselected)
        }

        arguments?.let {
            position = it.getInt("position")
            val rotation: Double = it.getDouble("rotation")
            try {
                // If the list lookup or cast throws, the error is only logged and the gallery
                // stays empty, leaving the pager and the strip without adapters.
                if (IntentHelper.containsKey("image_list")) {
                    val obj = IntentHelper.getObjectForKey("image_list")
                    val imageList = obj as List<ProductImageItem>
                    imageList.forEach { t->
                        imageItems.add(SelectableImage(image = t, selected = false))
                    }

                }
            } catch (exception: Exception) {
                Logger.d(tag, "imagelist List ProductImageItem convert edilemiyor.")
            }
        }

        exitButton = view.findViewById<View>(R.id.exit) as ImageView
        viewPager = view.findViewById<View>(R.id.view_pager) as ViewPager2
        previewRecyclerview = view.findViewById(R.id.recycler_view)

        if (imageItems.isNotEmpty()) {

            // Marks the start image before any adapter exists, so the first thumbnail draw already
            // shows it highlighted; for example, position 2 highlights the third thumbnail.
            imageItems[position].selected = true

            val adapter = PreviewPagerAdapter(imageItems)

            thumbnailAdapter = ThumbnailAdapter(imageItems)
            previewRecyclerview.setHasFixedSize(true)

            viewPager?.apply {
                this.adapter = adapter
            }
            previewRecyclerview.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                this.adapter = thumbnailAdapter
            }

            viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    Logger.d(tag, "new position : $position")
                    // Clearing every flag first leaves exactly one image selected; then the whole
                    // strip is rebound so each thumbnail's background matches its flag.
                    imageItems.forEach {
                        it.selected = false
                    }
                    imageItems[position].selected = true
                    previewRecyclerview.smoothScrollToPosition(position)

                    thumbnailAdapter?.notifyDataSetChanged()
                }
            })

            // Set after the callback is registered, so a change of page here goes through the same
            // selection logic as a swipe.
            viewPager?.currentItem = position

        }

        exitButton?.setOnClickListener {
            activity?.onBackPressed()
        }



        return view
    }

    private inner class PreviewPagerAdapter(imageList: List<SelectableImage>):
        BaseQuickAdapter<SelectableImage, BaseViewHolder>(R.layout.photo_view,imageList) {
        /**
         * Loads the detail-size URL, or an empty string when the item or its URL is null.
         */
        override fun convert(helper: BaseViewHolder?, item: SelectableImage?) {
            val imageView = helper?.getView<PhotoView>(R.id.photo)
            val imageUrl = item?.image?.defaultImageSizeDetail ?: ""

            imageView?.let {
                it.loadUrl(imageUrl)
            }
        }
    }

    /**
     * A plain class, so equality is by reference; ThumbnailAdapter's indexOf therefore finds the
     * exact wrapper object in the list.
     */
    private inner class SelectableImage(
        val image: ProductImageItem,
        var selected: Boolean = false
    )

    private inner class ThumbnailAdapter(
        imageList: List<SelectableImage>
    ) : BaseQuickAdapter<SelectableImage, BaseViewHolder>(
        R.layout.item_preview_photo,
        imageList
    ) {
        val items = imageList

        override fun convert(helper: BaseViewHolder?, item: SelectableImage?) {
            val imageView = helper?.getView<ImageView>(R.id.image)
            // Turkish characters in the detail URL are encoded before loading, whereas the pager
            // loads the raw URL.
            val encodedUrl = item?.image?.defaultImageSizeDetail?.encodeTurkishCharactersInUrl()

            imageView?.let {
                it.loadUrl(encodedUrl ?: "")
            }
            helper?.getView<FrameLayout>(R.id.container)?.background = if (item?.selected == true) selectedBackground else unselectedBackground
            helper?.itemView?.setOnClickListener {
                // Locates the tapped item by identity in the shared list; a null item gives -1.
                val index = item?.let { items.indexOf(it) } ?: -1
                viewPager?.currentItem = index
            }
        }
    }
}
