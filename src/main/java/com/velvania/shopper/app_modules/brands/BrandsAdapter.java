/*
 * Binds brand rows for a BaseQuickAdapter list, each row showing a CategoryModel's image and name
 * from the item_brands_list layout.
 */
package com.velvania.shopper.app_modules.brands;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvania.ofiskutusu.R;
import com.velvania.shopper.custom_views.AppFonts;
import com.velvania.shopper.model.data.CategoryModel;
import com.velvania.shopper.util.ExtensionKt;
import com.velvania.shopper.util.Tool;

import java.util.ArrayList;

public final class BrandsAdapter extends BaseQuickAdapter<CategoryModel, BaseViewHolder> {
    public BrandsAdapter(ArrayList<CategoryModel> items) {
        super(R.layout.item_brands_list, items);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CategoryModel categoryModel) {
        // A null holder leaves both views null, so every later step that touches them is skipped.
        ImageView imageView = baseViewHolder != null ? (ImageView) baseViewHolder.getView(R.id.image_view) : null;
        TextView textView = baseViewHolder != null ? (TextView) baseViewHolder.getView(R.id.name) : null;
        if (textView != null) {
            textView.setTypeface(AppFonts.regular());
        }
        // The font is applied on every bind, but the name and image are set only when both are
        // non-null; otherwise both are cleared, so a reused row keeps nothing of another brand.
        if ((categoryModel != null ? categoryModel.getName() : null) != null && categoryModel.getImage() != null) {
            String image = categoryModel.getImage();
            if (image == null) {
                image = "";
            }
            // Turkish characters in the image URL are encoded before the URL is passed to the
            // loadUrl extension.
            String encodeTurkishCharactersInUrl = ExtensionKt.encodeTurkishCharactersInUrl(image);
            if (imageView != null) {
                ExtensionKt.loadUrl(imageView, encodeTurkishCharactersInUrl);
            }
            if (textView != null) {
                textView.setText(categoryModel.getName());
            }
        } else {
            if (imageView != null) {
                // Glide's clear cancels any pending load into this recycled view and removes its
                // image, so a late response for an earlier brand cannot appear here.
                Glide.with(imageView).clear(imageView);
            }
            if (textView != null) {
                textView.setText("");
            }
        }
    }
}
