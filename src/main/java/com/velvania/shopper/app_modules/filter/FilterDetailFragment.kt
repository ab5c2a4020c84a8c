package com.velvania.shopper.app_modules.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvania.ofiskutusu.R
import com.velvania.shopper.analytics.AnalyticsTracker
import com.velvania.shopper.databinding.BackListBindingBase
import com.velvania.shopper.model.FilterItem
import com.velvania.shopper.base.BaseFragment2
import com.velvania.shopper.util.Logger
import com.velvania.shopper.util.deepCopy
import java.util.Locale

/**
 * Seçilen kategori veya diğer filtre elemanlarının alt değerlerini seçmek için
 * gösterilen ekran.
 */
internal class FilterDetailFragment : BaseFragment2() {

    /** Bu sınıfın factory metodu tutuluyor. */
    companion object Factory {
        /**
         * create is the only place filterItem and delegate are set. onCreateView reads filterItem,
         * so the fragment must be built through this method.
         */
        fun create(filterItem: FilterItem, delegate: FilterDelegate): FilterDetailFragment
        {
            return FilterDetailFragment().apply {
                deepCopy(filterItem)?.let { this.filterItem = it } // Nesnenin kopyası alınıyor, seçimler orijinal modeli değiştirmiyor.
                delegate.let { this.delegate = it }
            }
        }
    }

    /** Ekranda gösterilen veri modeli */
    private lateinit var filterItem: FilterItem
    private lateinit var binding: BackListBindingBase
    private val tag = this.javaClass.simpleName
    private var delegate: FilterDelegate? = null
    private var categoryDepth = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AnalyticsTracker.Analytics.track("urun_liste_filtre")

        Logger.d(tag, "onCreateView")
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_filter_detail, container, false)

        initViews()

        return binding.root
    }

    //Initialization operations
    private fun initViews() {
        binding.clearFilterButton.visibility = View.GONE

        val adapter = FilterCategoryAdapter(filterItem.list, false)

        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        binding.headerTextView.text = filterItem.name?.toLowerCase(Locale.getDefault())?.capitalize()

        binding.applyButton.setOnClickListener {
            // The delegate receives the copied list with the new selections, and the caller's
            // FilterItem is not modified here.
            delegate?.onItemsConfirmed(filterItem.list)
        }

        binding.backButton.setOnClickListener {
            activity?.onBackPressed()
        }

        // Depth, which is only logged, is reset before each walk.
        adapter.setSelectedCategoryListener {
            Logger.d(tag, "seçilen kategori id : ${it}")
            categoryDepth = 0
            selectRecursive(filterItem.list, it){
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Walks the whole tree and writes "1" only to the node with the given id and "0" to every
     * other node, so one pick clears any earlier pick at any level, and duplicate ids would all be
     * marked. E.g. [A{a1}, B] with id "a1": a1 becomes "1", A and B "0", and depth goes to 1 and
     * back to 0. Each list calls back once, when its last node is done (a last node with children
     * when their list has called back), so the refresh runs once at the end at any depth.
     */
    private fun selectRecursive(list: List<FilterItem.FilterChildItem>?, id: String, callback: (() -> Unit)?) {

        // A null list returns without calling back.
        if (list == null)
            return

        list.forEachIndexed{i, it ->
            it.selected = if (it.id == id) "1" else "0"

            if(it.children?.isNotEmpty() == true) {

                Logger.d(tag, "Çocuğu olduğu için bir alt kademeye inilecek.")

                categoryDepth++

                Logger.d(tag, "Çocuk iş başlıyor Categori derinliği = $categoryDepth")

                selectRecursive(it.children, id){
                    categoryDepth--

                    Logger.d(tag, "Çocuk iş bitti Categori derinliği = $categoryDepth")

                    if (i == list.size - 1)
                    {
                        callback?.invoke()
                    }
                }

            }
            else if (i == list.size - 1) {
                callback?.invoke()
            }

        }
    }
}
