/*
 * Binds product search results into list rows through BaseQuickAdapter, using one row layout per
 * product. The library calls convert for each row. It looks up the image and name views, loads the
 * product image through ExtensionKt.loadUrlWithPlaceHolder and shows the title in the regular app
 * font.
 */
package com.velvania.shopper.app_modules.product_search;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvania.ofiskutusu.R;
import com.velvania.shopper.custom_views.AppFonts;
import com.velvania.shopper.model.response.SearchWordResponseItem;
import com.velvania.shopper.util.ExtensionKt;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class SearchProductAdapter extends BaseQuickAdapter<SearchWordResponseItem.SearchProductModel, BaseViewHolder> {
    public SearchProductAdapter(ArrayList<SearchWordResponseItem.SearchProductModel> items) {
        super(R.layout.item_search_product, items);

        // Runs after the super call, so a null list is rejected with an exception only after the
        // base adapter has received it.
        Intrinsics.checkParameterIsNotNull(items, "items");
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SearchWordResponseItem.SearchProductModel item) {
        ImageView imageView = baseViewHolder != null ? (ImageView) baseViewHolder.getView(R.id.image_view) : null;
        TextView nameView = baseViewHolder != null ? (TextView) baseViewHolder.getView(R.id.name) : null;
        String imageUrl = null;
        String title = null;

        String image = item != null ? item.getImage() : null;
        // The image URL goes through ExtensionKt.encodeTurkishCharactersInUrl first. A missing
        // item or image becomes the empty string, so the loader never gets null.
        imageUrl = image != null ? ExtensionKt.encodeTurkishCharactersInUrl(image) : imageUrl;
        if (imageUrl == null) {
            imageUrl = "";
        }
        // A null title is passed to setText unchanged.
        title = item != null ? item.getTitle() : title;

        if (nameView != null) {
            nameView.setTypeface(AppFonts.regular());
        }

        if (nameView != null) {
            nameView.setText(title);
        }

        if (imageView != null) {
            ExtensionKt.loadUrlWithPlaceHolder(imageView, imageUrl);
        }
    }
}
