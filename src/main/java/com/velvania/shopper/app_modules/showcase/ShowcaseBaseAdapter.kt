/*
 * Turns a list of IndexItem sections into the rows of a showcase screen. Each row's layout is
 * picked from the item's type string and filled with a nested RecyclerView, a banner ViewPager or
 * a delivery-area card. getItemViewType maps the type to a number, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder casts the holder back and builds an inner adapter from the
 * item's options, column and ratio. Taps are passed out through the three constructor callbacks.
 * The auto-scrolling banner keeps one Runnable in the companion object and posts it on
 * ShowcaseFragment's handler.
 */
package com.velvania.shopper.app_modules.showcase

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig
import com.velvania.shopper.UserSession.AppPreferences
import com.velvania.shopper.custom_views.AppFonts
import com.velvania.shopper.model.IndexItem
import com.velvania.shopper.model.TypeItem
import com.velvania.shopper.util.ColorsAndBackgrounds.INSTANCE as ColorsAndBackgrounds
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.Tool
import org.jetbrains.anko.runOnUiThread

/**
 * Keeps the caller's ArrayList itself, not a copy, so updateItems and getItems work on that same
 * object. typeArrParser is handed down to the grid, list, pager and balloon adapters. The two
 * other callbacks fire only from the delivery-area row.
 */
internal class ShowcaseBaseAdapter(
        private val list: ArrayList<IndexItem>,
        private val typeArrParser: (typeArr: List<TypeItem>, filter_product: String, name: String?) -> Unit,
        private val deliveryAreaClicked: () -> Unit,
        private val selectDeliveryTimeClicked: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Log tag, taken from the runtime simple class name, used by the debug lines below.
     */
    private val tag = this.javaClass.simpleName

    /** return view type */
    override fun getItemViewType(position: Int): Int {
        // Type strings must match exactly, and any other value gives 0; for example
        // "catalog_balloons" gives 6 while "Catalog" gives 0. View type 0 is inflated as a catalog
        // holder, but onBindViewHolder has no branch for it, so such a row keeps its layout
        // defaults.
        return when (list[position].type) {
            "horizontal" -> 2
            "vertical" -> 1
            "catalog" -> 3
            "list" -> 4
            "socialmedia" -> 5
            "catalog_balloons" -> 6
            "delivery_area" -> 7
            else -> 0
        }
    }

    /** return the Item count */
    override fun getItemCount(): Int = list.size

    /**
     * Holder for "vertical" rows: a title and a nested RecyclerView that gets a new
     * GridLayoutManager and GridAdapter on each bind.
     */
    inner class RecyclerViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val title: TextView = v.findViewById(R.id.title)
        val recyclerView: RecyclerView =
                v.findViewById(R.id.recyclerview)


        /**
         * Font and color are set once, when the holder is created, so binds only change visibility
         * and text.
         */
        init {
            title.typeface = AppFonts.regular()
            title.setTextColor(ColorsAndBackgrounds.indexTitleColor)
        }
    }

    /**
     * Holder for "list" rows; it has the same views as RecyclerViewHolder but is bound to a
     * ListTypeAdapter on a grid.
     */
    inner class ListViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val title: TextView = v.findViewById(R.id.title)
        val recyclerView: RecyclerView =
                v.findViewById(R.id.recyclerview)

        init {
            title.typeface = AppFonts.regular()
            title.setTextColor(ColorsAndBackgrounds.indexTitleColor)
        }
    }

    /**
     * Holder for "catalog_balloons" rows.
     */
    inner class BalloonViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val title: TextView = v.findViewById(R.id.title)
        val recyclerView: RecyclerView = v.findViewById(R.id.recyclerview)

        init {
            // Replaces the inner list's layout params at creation, so it fills the parent's width
            // and takes its height from its content.
            recyclerView.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT)
            title.typeface = AppFonts.regular()
            title.setTextColor(ColorsAndBackgrounds.indexTitleColor)
        }
    }

    /**
     * Holder for "socialmedia" rows; it also reaches the frame around the list and the outer
     * RelativeLayout of the layout.
     */
    inner class SocialMediaViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val title: TextView = v.findViewById(R.id.title)
        val recyclerView: RecyclerView = v.findViewById(R.id.recyclerview)
        val recyclerViewContainer: FrameLayout = v.findViewById(R.id.recyclerview_container)
        val container: RelativeLayout = v.findViewById(R.id.container)

        init {
            // The row gets match-parent width, wrap-content height and a 4-pixel margin on every
            // side. setMargins takes raw pixels, so the gap does not scale with screen density.
            val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins(4, 4, 4, 4)
            itemView.layoutParams = params

            title.typeface = AppFonts.regular()
            // Outline drawable drawn around the whole row container.
            container.setBackgroundResource(R.drawable.white_outline_stroke)
            title.setTextColor(ColorsAndBackgrounds.indexTitleColor)
        }
    }

    // Class holds the data during recycling
    inner class ViewPagerViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * Holder for "horizontal" banner rows; the pager gets a fresh BannerPagerAdapter on every
         * bind and the dots indicator follows it.
         */
        val title: TextView = v.findViewById(R.id.title)
        val viewPager: ViewPager = v.findViewById(R.id.view_pager)

        val pagerIndicator: WormDotsIndicator = v.findViewById(R.id.pagerIndicator)

        init {
            title.typeface = AppFonts.regular()
            title.setTextColor(ColorsAndBackgrounds.indexTitleColor)
        }
    }

    // Class holds the data during recycling
    inner class CatalogTypeViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        /**
         * Created once per holder and kept across rebinds, so the row always scrolls horizontally;
         * only the adapter is swapped in onBindViewHolder.
         */
        val layoutManager = LinearLayoutManager(v.context, RecyclerView.HORIZONTAL, false)

        val title: TextView = v.findViewById(R.id.title)
        val recyclerView: RecyclerView = v.findViewById(R.id.recyclerview)

        init {
            Logger.d(tag, "CatalogTypeViewHolder init working")
            title.typeface = AppFonts.regular()
            title.setTextColor(ColorsAndBackgrounds.indexTitleColor)

            // Fixed size tells RecyclerView that adapter changes do not resize the inner list, so
            // it can skip relayout of the parent.
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = layoutManager
        }
    }

    // Adapter for the banner pages
    private inner class BannerPagerAdapter(bannerList: List<IndexItem.OptionsBean>,
                             columnCount: Int, ratio: Double)
        : PagerAdapter() {

        /**
         * Number of pages, each holding up to columnCount banners side by side.
         */
        private val pageCount: Int
        private val bannerList: List<IndexItem.OptionsBean> = bannerList
        private var columnCount: Int = columnCount
        private var ratio: Double = ratio

        /**
         * Reassigned on each instantiateItem, so it points at the adapter of the page instantiated
         * last, which need not be the visible page.
         */
        lateinit var adapter: GridAdapter

        init {
            // Rounds size / columnCount up: 7 banners in 3 columns give 7 % 3 = 1, so 1 + 7 / 3 =
            // 3 pages, and 6 banners give exactly 2. An empty list gives 0 pages. columnCount is
            // never 0 here, because the bind code maps a column of 0 to 1.
            if (bannerList.size % columnCount == 0) {
                pageCount = bannerList.size / columnCount
            } else {
                pageCount = 1 + bannerList.size / columnCount
            }
        }

        /**
         * Slices the flat list for one page: page p takes indices from columnCount * p up to
         * columnCount * p + columnCount - 1 and skips those past the end. With 7 banners and 3
         * columns, page 2 gets only index 6.
         */
        private fun getPageItems(page: Int): List<IndexItem.OptionsBean> {

            // Populate page item list
            val pageItemArr = ArrayList<IndexItem.OptionsBean>()
            for (index in 0 until columnCount) {
                val pageItem: IndexItem.OptionsBean?
                if (columnCount * page + index < bannerList.size) {
                    pageItem = bannerList[columnCount * page + index]
                    pageItemArr.add(pageItem)
                }
            }

            return pageItemArr
        }

        override fun getCount(): Int {
            return pageCount
        }

        /**
         * instantiateItem returns the inflated page view as its key object, so key and view are
         * the same instance. The page layout's root must be a RelativeLayout, or this cast and the
         * one in destroyItem throw.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj as RelativeLayout
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val context = container.context
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            // Inflated without attaching and then added to the pager by hand below, as
            // PagerAdapter expects.
            val view = inflater.inflate(R.layout.item_viewpager_recyclerview, container, false)

            val recyclerView = view.findViewById(R.id.recyclerview) as RecyclerView

            // Each page gets its own GridAdapter over a copy of its slice, with the cell size
            // computed from the row's ratio and column count.
            adapter = GridAdapter(ArrayList(getPageItems(position)), Tool.getWidthHeightWithColumn(ratio, columnCount), typeArrParser)

            // The cells of one page are laid out in a single horizontal line, not a grid.
            val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter


            (container as ViewPager).addView(view)
            return view
        }

        /**
         * Removes the page view that instantiateItem added; obj is that same view.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            (container as ViewPager).removeView(obj as RelativeLayout)
        }
    }

    /**
     * Each branch inflates its layout into the parent without attaching it, as RecyclerView
     * requires. Types 1, 3, 4, 5 and 6 share one layout and differ only in how their holder sets
     * it up.
     */
    override fun onCreateViewHolder(
            viewGroup: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder = when (viewType) {
        // return view according to the view type
        1 -> {
            // Vertical
            val view =
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.item_showcase_base_recyclerview, viewGroup, false)
            RecyclerViewHolder(view)
        }
        2 -> {
            // Horizontal
            val view =
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.item_showcase_base_viewpager, viewGroup, false)
            ViewPagerViewHolder(view)
        }
        3 -> {
            // Catalog
            val view =
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.item_showcase_base_recyclerview, viewGroup, false)
            CatalogTypeViewHolder(view)
        }
        4 -> {
            // List
            val view =
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.item_showcase_base_recyclerview, viewGroup, false)
            ListViewHolder(view)
        }
        5 -> {
            // Social Media
            val view =
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.item_showcase_base_recyclerview, viewGroup, false)
            SocialMediaViewHolder(view)
        }
        6 -> {
            // Balloons
            val view =
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.item_showcase_base_recyclerview, viewGroup, false)
            BalloonViewHolder(view)
        }
        7 -> {
            // Delivery Area
            val view =
                LayoutInflater.from(viewGroup.context).inflate(R.layout.item_showcase_delivery_area, viewGroup, false)
            DeliveryAreaViewHolder(view)
        }
        else -> {
            // Catalog for default
            val view =
                    LayoutInflater.from(viewGroup.context).inflate(R.layout.item_showcase_base_recyclerview, viewGroup, false)
            CatalogTypeViewHolder(view)
        }
    }

    /**
     * Holder for the "delivery_area" row: a location card showing the address and a time card that
     * can be hidden.
     */
    private inner class DeliveryAreaViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val addressTitle: TextView = v.findViewById(R.id.address_title)
        private val addressBody: TextView = v.findViewById(R.id.address_body)
        private val locationCard: CardView = v.findViewById(R.id.card_view_location)

        private val timeTitle: TextView = v.findViewById(R.id.time_title)
        private val timeCard: CardView = v.findViewById(R.id.card_view_time)

        /**
         * Only fonts are set here; text, click handlers and the time card's visibility are set on
         * each bind.
         */
        init {
            addressTitle.typeface = AppFonts.semiBold()
            addressBody.typeface = AppFonts.regular()
            timeTitle.typeface = AppFonts.regular()
        }

        /**
         * Accessors used by onBindViewHolder, since the views themselves are private.
         */
        fun getAddressBody(): TextView {
            return addressBody
        }

        fun getLocationCard(): CardView {
            return locationCard
        }

        fun getTimeCard(): CardView {
            return timeCard
        }

        fun getTimeTitle(): TextView {
            return timeTitle
        }
    }

    // Bind views/data operation on each item
    override fun onBindViewHolder(
            viewHolder: RecyclerView.ViewHolder,
            position: Int
    ) {

        // Every branch reads list[position] afresh. Options must be non-null and an ArrayList
        // wherever they are cast with as, and name must be non-null wherever !! is applied, or the
        // bind throws.
        val context = viewHolder.itemView.context

        // Switches on the holder's view type, which came from getItemViewType, so each cast below
        // matches the holder that onCreateViewHolder built.
        when (viewHolder.itemViewType) {
            1 -> {
                // Vertical
                val columnCount = if (list[position].column == 0) 1 else list[position].column
                val ratio = list[position].ratio
                val itemArr = list[position].options as ArrayList<IndexItem.OptionsBean>

                // The code reads the returned pair with index 0 as width and index 1 as height, as
                // the horizontal branch shows.
                val size = Tool.getWidthHeightWithColumn(ratio, columnCount)
                val typeArrParser = this@ShowcaseBaseAdapter.typeArrParser

                val adapter = GridAdapter(itemArr, size, typeArrParser)

                val holder = viewHolder as RecyclerViewHolder

                // The title shows only when the header flag is on and the name is non-empty. The
                // else branches reset it to GONE because a recycled holder may still show the
                // previous row's title.
                if (list[position].is_header_visible()) {
                    if (list[position].name!!.isEmpty().not()) {
                        holder.title.visibility = View.VISIBLE
                        holder.title.text = list[position].name
                    }
                    else holder.title.visibility = View.GONE
                }
                else
                    holder.title.visibility = View.GONE


                // A new layout manager and adapter are created on every bind, so the inner grid's
                // scroll position is not kept when the row is rebound.
                val layoutManager = GridLayoutManager(context, columnCount)

                context.runOnUiThread {
                    holder.recyclerView.layoutManager = layoutManager
                    holder.recyclerView.adapter = adapter
                }
            }
            2 -> {
                // Horizontal
                val columnCount = if (list[position].column == 0) 1 else list[position].column
                val ratio = list[position].ratio
                // Unlike the vertical branch, null options become an empty list here, which gives
                // a pager with 0 pages.
                val itemArr = list[position].options ?: ArrayList()

                val adapter = BannerPagerAdapter(
                        itemArr,
                        columnCount,
                        ratio
                )

                val holder = viewHolder as ViewPagerViewHolder

                if (list[position].is_header_visible()) {
                    if (list[position].name!!.isEmpty().not()) {
                        holder.title.visibility = View.VISIBLE
                        holder.title.text = list[position].name
                    }
                    else holder.title.visibility = View.GONE
                }
                else
                    holder.title.visibility = View.GONE

                // Both calls pass ratio * columnCount with one column; the pager takes its width
                // from the first result and its height from the second. With ratio 0.5 and 3
                // columns, the helper receives 1.5.
                val sizeWidth = Tool.getWidthHeightWithColumn(columnCount * ratio, 1)
                val sizeHeight = Tool.getWidthHeightWithColumn(ratio * columnCount, 1)

                val params = FrameLayout.LayoutParams(sizeWidth[0], sizeHeight[1])
                holder.viewPager.layoutParams = params

                // Setting a new adapter resets the pager, so it starts from page 0 on each bind.
                holder.viewPager.adapter = adapter

                holder.pagerIndicator.setViewPager(holder.viewPager)
                // Dots show only with two or more pages; a single page or an empty list hides
                // them.
                holder.pagerIndicator.visibility =  if (holder.viewPager.adapter?.count?:0 > 1) View.VISIBLE else View.GONE

                // on below line we are creating a runnable
                // and initializing it.
                holder.viewPager.setOnTouchListener(null)
                // A slider duration of 0 turns auto-scrolling off. The touch listener was cleared
                // just above, so a recycled holder keeps no timer hooks from earlier binds.
                if (AppPreferences.sliderDuration != 0) {
                    // Only the item at ShowcaseFragment.getSliderIndex() slides automatically.
                    if (position == ShowcaseFragment.getSliderIndex()) {
                        // timerRunnable lives in the companion object and is rebuilt on each bind
                        // for the holder bound now. It stops once that holder no longer shows the
                        // slider item.
                        timerRunnable?.let { ShowcaseFragment.getHandler().removeCallbacks(it) }
                        // Any earlier runnable was removed from the handler just before this, so
                        // only one slide loop posts at a time.
                        run {
                            timerRunnable = object : Runnable {
                                override fun run() {
                                    // Ends the loop without reposting once the holder is recycled
                                    // to another position or the slider index changes.
                                    if (holder.adapterPosition != ShowcaseFragment.getSliderIndex()) return
                                    // Advances one page and wraps around. With 3 pages, the step
                                    // after page 2 is 3, which is not below 3, so the pager
                                    // returns to page 0.
                                    val nextItem = holder.viewPager.currentItem + 1
                                    if (nextItem >= (holder.viewPager.adapter?.count ?: 0)) {
                                        holder.viewPager.currentItem = 0
                                    } else {
                                        holder.viewPager.currentItem = nextItem
                                    }
                                    // Reposts itself to keep sliding. sliderDuration is in
                                    // seconds, so a value of 5 gives a 5000 ms delay.
                                    ShowcaseFragment.getHandler().postDelayed(this, (AppPreferences.sliderDuration * 1000).toLong())
                                }
                            }
                            ShowcaseFragment.getHandler().postDelayed(timerRunnable, (AppPreferences.sliderDuration * 1000).toLong())

                            // Touching the pager pauses the slide. A drag removes the pending
                            // step, and lifting or cancelling the touch posts it again with the
                            // full delay, so the countdown restarts after each swipe.
                            holder.viewPager.setOnTouchListener { _, action ->
                                when (action.action) {
                                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                        Logger.d(tag, "Restart Timer")
                                        ShowcaseFragment.getHandler().removeCallbacks(timerRunnable)
                                        ShowcaseFragment.getHandler().postDelayed(timerRunnable, (AppPreferences.sliderDuration * 1000).toLong())
                                    }
                                    MotionEvent.ACTION_MOVE -> {
                                        ShowcaseFragment.getHandler().removeCallbacks(timerRunnable)
                                        Logger.d(tag, "Removed Timer")
                                    }
                                }

                                // Returning false leaves the event to ViewPager, so swiping still
                                // changes pages.
                                return@setOnTouchListener false
                            }
                        }
                    }
                }
            }
            3 -> {
                // Catalog
                val holder = viewHolder as CatalogTypeViewHolder

                // Same title rule as the other rows, but each visibility change goes through
                // runOnUiThread.
                if (list[position].is_header_visible()) {
                    if (list[position].name!!.isEmpty().not()) {
                        context.runOnUiThread {
                            holder.title.visibility = View.VISIBLE
                            holder.title.text = list[position].name
                        }
                    }
                    else context.runOnUiThread { holder.title.visibility = View.GONE }
                }
                else context.runOnUiThread { holder.title.visibility = View.GONE }

                // The layout manager was fixed when the holder was created, so only the adapter is
                // replaced here. The column count, with 0 read as 1, is passed to ProductAdapter.
                context.runOnUiThread {
                    val columnCount0 =
                        if (list[position].column == 0) 1 else list[position].column
                    val itemList1 = list[position].options as ArrayList<IndexItem.OptionsBean>

                    holder.recyclerView.adapter =
                        ProductAdapter(itemList1, columnCount0)
                }
            }
            4 -> {
                // List
                val columnCount = if (list[position].column == 0) 1 else list[position].column
                val itemArr = list[position].options as ArrayList<IndexItem.OptionsBean>
                val typeArrParser = this@ShowcaseBaseAdapter.typeArrParser

                // List rows pass the parser callback but no cell size, unlike the grid rows.
                val adapter = ListTypeAdapter(itemArr, typeArrParser)

                // Columns come from the item's column field, so a list row can show several
                // entries per line.
                val layoutManager = GridLayoutManager(context, columnCount)
                val holder = viewHolder as ListViewHolder

                if (list[position].is_header_visible()) {
                    if (list[position].name!!.isEmpty().not()) {
                        holder.title.visibility = View.VISIBLE
                        holder.title.text = list[position].name
                    }
                    else holder.title.visibility = View.GONE
                }
                else
                    holder.title.visibility = View.GONE

                context.runOnUiThread {
                    holder.recyclerView.layoutManager = layoutManager
                    holder.recyclerView.adapter = adapter
                }
            }
            5 -> {
                // Options are passed on unchanged, with no null fallback and no cast.
                val itemArr = list[position].options

                val adapter = SocialMediaAdapter(itemArr)

                val holder = viewHolder as SocialMediaViewHolder

                // The name is checked before the header flag, so here the name must be non-null
                // even when the header is off.
                if (list[position].name!!.isEmpty().not() && list[position].is_header_visible()) {
                    holder.title.visibility = View.VISIBLE
                    holder.title.text = list[position].name
                }
                else {
                    holder.title.visibility = View.GONE
                }

                val layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
                    // spread the items evenly over the screen width
                    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                        // Each child is forced to the screen width divided by the item count; a
                        // 1080-pixel screen with 4 icons gives 270 pixels each. Returning true
                        // accepts the changed params as valid.
                        lp?.width = context.resources.displayMetrics.widthPixels / itemCount
                        return true
                    }
                }

                context.runOnUiThread {
                    holder.recyclerView.layoutManager = layoutManager
                    holder.recyclerView.adapter = adapter
                }
            }
            6 -> {
                // Balloons
                val item = list[position]

                val holder = viewHolder as BalloonViewHolder

                // isNullOrEmpty lets this row accept a null name, unlike the other rows.
                if (item.name.isNullOrEmpty().not() && item.is_header_visible()) {
                    holder.title.visibility = View.VISIBLE
                    holder.title.text = item.name
                }
                else {
                    holder.title.visibility = View.GONE
                }

                // Null options become an empty list, so the row shows no balloons.
                val itemArr = item.options ?: ArrayList()

                val adapter = BalloonAdapter(itemArr, this@ShowcaseBaseAdapter.typeArrParser)

                val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

                context.runOnUiThread {
                    holder.recyclerView.layoutManager = layoutManager
                    holder.recyclerView.adapter = adapter
                }
            }
            // Delivery-area row: name is shown as the address and name2 as the time text.
            7 -> {
                val item = list[position]
                val holder = viewHolder as DeliveryAreaViewHolder

                holder.getAddressBody().text = item.name
                // Listeners are set again on each bind, replacing those from the holder's previous
                // row.
                holder.getLocationCard().setOnClickListener {
                    Logger.d(tag, "Delivery Area clicked")
                    this.deliveryAreaClicked()
                }


                // The time card shows only when delivery time is enabled in the app config.
                // Otherwise it is hidden, so a recycled holder does not keep it visible.
                if (AppConfig.AppData.isDeliveryTimeEnabled()) {
                    holder.getTimeCard().visibility = View.VISIBLE

                    holder.getTimeCard().setOnClickListener {
                        Logger.d(tag, "select delivery time cardview clicked")
                        this.selectDeliveryTimeClicked()
                    }

                    holder.getTimeTitle().text = item.name2
                    // Requests a new layout pass after the text change so the card can resize to
                    // fit.
                    holder.getTimeTitle().requestLayout()
                }
                else {
                    holder.getTimeCard().visibility = View.GONE
                }
            }
        }
    }

    companion object {
        /**
         * One runnable shared by every ShowcaseBaseAdapter instance; the horizontal bind replaces
         * it, and ShowcaseFragment's handler runs it.
         */
        private var timerRunnable: Runnable? = null

        /**
         * Lets code outside the adapter read or replace the shared slider runnable.
         */
        fun getTimerRunnable(): Runnable? {
            return timerRunnable
        }

        fun setTimerRunnable(timerRunnable: Runnable?) {
            Companion.timerRunnable = timerRunnable
        }
    }


    /**
     * Returns the live backing list, not a copy, so changes made through it skip any notify call.
     */
    fun getItems(): ArrayList<IndexItem> {
        return list
    }

    /**
     * Exposes the parser callback given to the constructor.
     */
    fun getTypeArrParser(): (typeArr: List<TypeItem>, filter_product: String, name: String?) -> Unit {
        return typeArrParser
    }

    /**
     * Empties and refills the same list object, which is also the caller's list from the
     * constructor. Passing that same list as newList clears it before copying and leaves it empty.
     * notifyDataSetChanged then rebinds every row.
     */
    fun updateItems(newList: ArrayList<IndexItem>) {
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }

}
