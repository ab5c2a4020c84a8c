/*
 * Binds each order to a data-binding row and picks a thumbnail layout from how many detail lines
 * the order has. With zero or one detail the image area is hidden. With exactly two, the second
 * product's image is loaded into a circular view. With three or more, a "+N" counter replaces that
 * image. The inner holder binds its view once and hands that binding to convert.
 */
package com.velvania.shopper.app_modules.order;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvania.ofiskutusu.R;
import com.velvania.shopper.databinding.NewGetOrderItemBinding;
import com.velvania.shopper.model.OrderDetailItem;
import com.velvania.shopper.model.OrderItem;
import com.velvania.shopper.util.ExtensionKt;

import java.util.ArrayList;
import java.util.List;

public final class NewGetOrderAdapter extends BaseQuickAdapter<OrderItem, NewGetOrderAdapter.CustomViewHolder> {

    public NewGetOrderAdapter(ArrayList<OrderItem> items) {
        super(R.layout.item_new_get_order, items);
    }

    @Override
    protected void convert(CustomViewHolder helper, OrderItem item) {

        NewGetOrderItemBinding binding = helper.getBinding();

        if (binding != null) {
            binding.setItem(item);
        }

        int size = 0;
        List<OrderDetailItem> orderDetails = item != null ? item.getOrderDetails() : null;

        if (orderDetails != null) {
            size = orderDetails.size();
        }

        if (binding != null && binding.imagesLayout != null) {
            binding.imagesLayout.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        }
        if (binding != null && binding.moreCountText != null) {
            binding.moreCountText.setVisibility(size > 2 ? View.VISIBLE : View.GONE);
        }
        if (binding != null && binding.secondImage != null) {
            binding.secondImage.setVisibility(size == 2 ? View.VISIBLE : View.GONE);
        }
        // size == 2 implies orderDetails is non-null and has an index 1, so get(1) cannot go out
        // of range here; a null URL loads as an empty string.
        if (size == 2 && binding != null && binding.secondImage != null) {

            ImageView img = binding.secondImage;
            OrderDetailItem detail = orderDetails.get(1);
            String url = detail != null ? detail.getImageUrl() : null;

            ExtensionKt.loadCircleUrl(img, url != null ? url : "");
        }
        if (size > 2) {

            // Counts every detail but the first, e.g. five details give "+4".
            String moreCount = "+" + (size - 1);

            if (binding != null && binding.moreCountText != null) {

                binding.moreCountText.setText(moreCount);
            }
        }
    }

    public final class CustomViewHolder extends BaseViewHolder {

        private final NewGetOrderItemBinding binding;

        public CustomViewHolder(View v) {
            super(v);

            // Bound once per holder at construction, so convert reuses the same binding on every
            // rebind.
            binding = (NewGetOrderItemBinding) DataBindingUtil.bind(v);
        }

        public final NewGetOrderItemBinding getBinding() {

            return binding;
        }
    }
}
