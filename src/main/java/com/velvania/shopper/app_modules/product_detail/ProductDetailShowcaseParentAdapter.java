/*
 * Lays out the showcase section of a product detail screen, where each row is a titled group that
 * shows its products in a nested horizontal list. convert sets the title and then picks one of
 * three states from the model. A model that is not ready shows a progress bar in place of the
 * list. A ready but empty model collapses the row to zero size. A ready model with products
 * installs a new ProductDetailShowcaseProductAdapter that shares this adapter's open-product
 * callback. Detaching a row from the window drops its inner adapter and layout manager.
 */
package com.velvania.shopper.app_modules.product_detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvania.ofiskutusu.R;
import com.velvania.shopper.custom_views.AppFonts;
import com.velvania.shopper.model.ProductItem;
import com.velvania.shopper.model.data.ProductDetailShowcaseModel;
import com.velvania.shopper.util.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public final class ProductDetailShowcaseParentAdapter
        extends BaseQuickAdapter<ProductDetailShowcaseModel, BaseViewHolder> {

    private final String className;
    private final Function1<ProductItem, Unit> openProductCallback;

    public ProductDetailShowcaseParentAdapter(ArrayList<ProductDetailShowcaseModel> items,
                                              Function1<? super ProductItem, Unit> openProduct) {
        super(R.layout.item_product_detail_showcase_parent, items);
        // The unchecked cast is sound for calls, since a function that accepts any supertype of
        // ProductItem also accepts a ProductItem.
        openProductCallback = (Function1<ProductItem, Unit>) openProduct;
        String simpleName = ProductDetailShowcaseParentAdapter.class.getSimpleName();
        className = simpleName;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductDetailShowcaseModel item) {

        // Each view falls back to null when helper is null, and every later use of a view checks
        // it for null first.
        LinearLayout containerView = null;
        if (helper != null) {
            containerView = (LinearLayout) helper.getView(R.id.container);
        }

        TextView titleTextView = null;
        if (helper != null) {
            titleTextView = (TextView) helper.getView(R.id.title_text_view);
        }

        RecyclerView recyclerView = null;
        if (helper != null) {
            recyclerView = (RecyclerView) helper.getView(R.id.recycler_view);
        }

        ProgressBar progressBar = null;
        if (helper != null) {
            progressBar = (ProgressBar) helper.getView(R.id.progress_bar);
        }
        ProgressBar progressBar1 = progressBar;

        // Head View
        if (titleTextView != null) {
            titleTextView.setTypeface(AppFonts.regular());
        }

        if (titleTextView != null) {
            // A null model or a null title clears the text, so a recycled row never keeps the
            // previous group's title.
            titleTextView.setText(item != null && item.getTitle() != null ? item.getTitle() : "");
        }
        Logger.INSTANCE.d("Bebelak",
                "titleTextView " + (titleTextView != null ? titleTextView.getText() : null));
        // RecyclerView
        if (item != null && item.getReady()) {
            // For a ready model with an empty list, removing the adapter stops a recycled row from
            // showing old products. The 0 by 0 layout params make the section take no space.
            if (item.getList().isEmpty()) {
                if (recyclerView != null) {
                    recyclerView.setAdapter(null);
                }

                Logger.INSTANCE.d(className, "\u00dcr\u00fcn liste bo\u015f oldu\u011fu i\u00e7in gizlenecek.");

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
                if (containerView != null) {
                    containerView.setLayoutParams(params);
                }
            } else {

                // The normal size is set again because a recycled holder may still carry the 0 by
                // 0 params from an earlier empty row.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (containerView != null) {
                    containerView.setLayoutParams(params);
                }

                if (recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (progressBar1 != null) {
                    progressBar1.setVisibility(View.GONE);
                }


                // A new inner adapter and a horizontal, non-reversed layout manager are built on
                // every bind. Products are laid out left to right in one scrolling row.
                ProductDetailShowcaseProductAdapter adapter =
                        new ProductDetailShowcaseProductAdapter(item.getList(), openProductCallback);


                LinearLayoutManager manager =
                        new LinearLayoutManager(recyclerView != null ? recyclerView.getContext() : null,
                                LinearLayoutManager.HORIZONTAL,
                                false);

                if (recyclerView != null) {
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(manager);
                    recyclerView.setAdapter(adapter);
                }

                Logger.INSTANCE.d(className, "\u0130\u00e7 recyclervew : " + recyclerView);

            }
        } else {
            // When there is no model or it is not ready, the list is hidden behind the progress
            // bar and any adapter left from a recycled row is removed.
            if (recyclerView != null) {
                recyclerView.setAdapter(null);
            }

            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }

            if (progressBar1 != null) {
                progressBar1.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        // Dropping the inner adapter and layout manager here releases them while the row is off
        // screen. convert attaches new ones whenever the row is bound.
        super.onViewDetachedFromWindow(holder);
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler_view);
        if ((recyclerView != null ? recyclerView.getAdapter() : null) != null) {
            recyclerView.setAdapter(null);
        }
        if ((recyclerView != null ? recyclerView.getLayoutManager() : null) != null) {
            recyclerView.setLayoutManager(null);
        }
    }

}
