/*
 * Fills profile menu rows in a BaseQuickAdapter list from ProfileItem objects. For each row,
 * convert builds the title with optional badge text in parentheses. It shows or hides a small
 * marker based on getHasBadge and sets the icon from the item's resource id.
 */
package com.velvania.shopper.app_modules.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvania.ofiskutusu.R;
import com.velvania.shopper.custom_views.AppFonts;
import com.velvania.shopper.model.ProfileItem;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileAdapter extends BaseQuickAdapter<ProfileItem, BaseViewHolder> {

    public ProfileAdapter(ArrayList<ProfileItem> items) {
        super(R.layout.item_profile, items);

        // Checked after the super call, so a null list throws only after the base adapter has
        // received it.
        Intrinsics.checkParameterIsNotNull(items, "items");
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ProfileItem item) {
        ImageView iconView = baseViewHolder != null ? (ImageView) baseViewHolder.getView(R.id.icon_image) : null;
        TextView titleView = baseViewHolder != null ? (TextView) baseViewHolder.getView(R.id.title) : null;
        ImageView miniOrangeView = baseViewHolder != null ? (ImageView) baseViewHolder.getView(R.id.mini_orange) : null;

        // Title and badge are joined with a space. Title "Orders" with badge "3" gives "Orders
        // (3)", while a null or empty badge gives "Orders " with the trailing space kept.
        String title = (item != null ? item.getTitle() : null) + " "
                + (item != null && item.getBadge() != null && item.getBadge().length() > 0
                ? "(" + item.getBadge() + ")"
                : "");

        if (titleView != null) {
            titleView.setTypeface(AppFonts.regular());
        }

        // The marker follows getHasBadge only, not the badge text, so the marker and the
        // parenthesised badge can appear independently.
        if (miniOrangeView != null) {
            // The marker shows only when the item sets getHasBadge.
            miniOrangeView.setVisibility(item != null && item.getHasBadge() ? View.VISIBLE : View.GONE);
        }

        if (titleView != null) {
            titleView.setText(title);
        }

        if (iconView != null) {
            Integer image = item != null ? item.getResId() : null;

            // A null item or null resource id throws a NullPointerException through
            // Intrinsics.throwNpe. By then the title and marker have already been set.
            if (image == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            iconView.setImageResource(image);
        }
    }
}
