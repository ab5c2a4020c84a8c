/*
 * Shows product variants as a list of images, one per ProductItem, using the
 * item_product_detail_showcase_variant layout. convert loads the item's getDefaultImageSizeList
 * URL into image_view on every bind. It passes an empty string when the item, its image or that
 * URL is null, so a recycled row always gets a new load request.
 */
package com.velvania.shopper.app_modules.product_detail;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvania.ofiskutusu.R;
import com.velvania.shopper.model.ProductItem;
import com.velvania.shopper.util.ExtensionKt;

import java.util.List;

public final class ProductDetailShowcaseVariantAdapter
        extends BaseQuickAdapter<ProductItem, BaseViewHolder> {

    public ProductDetailShowcaseVariantAdapter(List<ProductItem> items) {
        super(R.layout.item_product_detail_showcase_variant, items);
    }


    @Override
    protected void convert(BaseViewHolder helper, ProductItem item) {


        ImageView imageView = null;
        if (helper != null) {
            imageView = (ImageView) helper.getView(R.id.image_view);
        }


        if (imageView != null) {
            ExtensionKt.loadUrl(imageView, item != null && item.getImage() != null
                    && item.getImage().getDefaultImageSizeList() != null ?
                    item.getImage().getDefaultImageSizeList() : "");
        }

    }
}
