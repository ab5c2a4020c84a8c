/*
 * Shows a product's comments and opens ProductSendCommentActivity with the same product id, name
 * and category, taken from the fragment arguments. newInstance fills those arguments, which the
 * button and loadComments both read. Each onResume reloads through getComments and replaces the
 * contents of the list the adapter shares, in place. After every answer the empty text follows the
 * list size.
 */
package com.velvania.shopper.app_modules.product_comment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvania.ofiskutusu.R
import com.velvania.shopper.AppConfig
import com.velvania.shopper.analytics.ScreenTracker
import com.velvania.shopper.base.BaseFragment2
import com.velvania.shopper.model.response.CommentsResponseItem
import com.velvania.shopper.model.response.CommentsResponseItem.CommentBean
import com.velvania.shopper.network.api.ApiClient
import com.velvania.shopper.util.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The comments tab of the product features: the product's comments, newest first, and the button
 * to ProductSendCommentActivity. The list is loaded again when the tab comes back, so a sent
 * comment shows once the server has it.
 */
class ProductCommentListFragment : BaseFragment2() {

    private val logTag = "ProductCommentListFragment"
    /**
     * The adapter holds this same list, so loadComments changes it in place and calls
     * notifyDataSetChanged rather than handing over a new list.
     */
    private val comments = ArrayList<CommentBean>()
    private val adapter = CommentAdapter(comments)
    /**
     * Kept so the network callbacks can show or hide it; it is null until onCreateView runs.
     */
    private var emptyText: View? = null

    companion object {
        /**
         * The argument keys set here must match those read by the write button and by
         * loadComments.
         */
        fun newInstance(productId: String, productName: String, productCategory: String): ProductCommentListFragment {
            val fragment = ProductCommentListFragment()
            fragment.arguments = Bundle().apply {
                putString("product_id", productId)
                putString("product_name", productName)
                putString("product_category", productCategory)
            }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Logged every time the view is created, not on each resume.
        ScreenTracker.logScreen("urun_yorumlar")
        val view = inflater.inflate(R.layout.fragment_product_comments, container, false)
        emptyText = view.findViewById(R.id.empty_text)
        view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ProductCommentListFragment.adapter
        }
        view.findViewById<View>(R.id.write_comment_button).setOnClickListener {
            val intent = Intent(context, ProductSendCommentActivity::class.java)
            // Each extra is passed on as read, so a missing argument is sent as null.
            intent.putExtra("product_id", arguments?.getString("product_id"))
            intent.putExtra("product_name", arguments?.getString("product_name"))
            intent.putExtra("product_category", arguments?.getString("product_category"))
            startActivity(intent)
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the return from ProductSendCommentActivity.
        loadComments()
    }

    private fun loadComments() {
        val params = AppConfig.AppData.getRequestParams()
        // A missing product id is sent as an empty string.
        params["product_id"] = arguments?.getString("product_id") ?: ""
        ApiClient.getService().getComments(params).enqueue(object : Callback<CommentsResponseItem> {
            override fun onResponse(call: Call<CommentsResponseItem>, response: Response<CommentsResponseItem>) {
                comments.clear()
                // A missing body clears the list, so the empty text shows.
                comments.addAll(response.body()?.data ?: emptyList())
                adapter.notifyDataSetChanged()
                emptyText?.visibility = if (comments.isEmpty()) View.VISIBLE else View.GONE
            }

            override fun onFailure(call: Call<CommentsResponseItem>, t: Throwable) {
                Logger.d(logTag, "comments failure : ${t.message}")
                // On failure the previous list stays, so the empty text shows only if nothing was
                // loaded before.
                emptyText?.visibility = if (comments.isEmpty()) View.VISIBLE else View.GONE
            }
        })
    }

    private class CommentAdapter(list: List<CommentBean>) : BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.item_product_comment, list) {
        /**
         * Two-digit day and month, then the four-digit year, separated by dots.
         */
        private val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale("tr", "TR"))

        override fun convert(helper: BaseViewHolder?, item: CommentBean?) {
            // A missing rate shows zero stars.
            helper?.getView<RatingBar>(R.id.rating_bar)?.rating = (item?.rate ?: 0).toFloat()
            helper?.getView<TextView>(R.id.comment_title)?.text = item?.title ?: ""
            helper?.getView<TextView>(R.id.comment_text)?.text = item?.comment ?: ""
            // The time is in seconds and is multiplied by 1000 for Date, so a time of 60 becomes
            // 60000 ms; a missing time is formatted as the epoch start.
            val date = dateFormat.format(Date((item?.time ?: 0L) * 1000))
            // A blank or missing name shows only the date; otherwise the name and the date are
            // joined with " · ".
            helper?.getView<TextView>(R.id.comment_info)?.text = if (item?.name.isNullOrBlank()) date else "${item?.name} · $date"
        }
    }
}
