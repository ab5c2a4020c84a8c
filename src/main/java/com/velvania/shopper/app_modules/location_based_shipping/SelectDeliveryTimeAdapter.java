/*
 * Binds delivery time slot rows, each shown as a checkbox whose text is the start and end times
 * followed by an available or not available note. The status picks the text colour and whether the
 * whole row takes clicks, and the checkbox state comes from the model's selection flag. Each
 * branch resets colour and clickability, since rows are reused for other slots.
 */
package com.velvania.shopper.app_modules.location_based_shipping;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.velvania.ofiskutusu.R;
import com.velvania.shopper.custom_views.AppFonts;
import com.velvania.shopper.model.data.LocationBasedOperationModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SelectDeliveryTimeAdapter extends BaseQuickAdapter<LocationBasedOperationModel, BaseViewHolder> {

    public SelectDeliveryTimeAdapter(List<LocationBasedOperationModel> items) {
        super(R.layout.item_select_delivery_time, items);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationBasedOperationModel model) {
        MaterialCheckBox cbTimeRange = helper != null ? helper.getView(R.id.check_box) : null;
        if (cbTimeRange != null) {
            cbTimeRange.setTypeface(AppFonts.medium());
        }
        // For a slot from 09:00 to 12:00 with status true, the final text is "09:00 - 12:00 ("
        // plus the available string plus ")".
        String timeRange = (model != null ? model.getTimeStart() : null) + " - " + (model != null ? model.getTimeEnd() : null);

        // Only the branch where Intrinsics.areEqual holds for the status and true makes the row black and
        // clickable. Every other status greys it and blocks clicks.
        if (Intrinsics.areEqual(model != null ? model.getStatus() : null, true)) {
            timeRange += (" (" + this.mContext.getString(R.string.available) + ")");
            if (this.mContext != null && cbTimeRange != null) {
                cbTimeRange.setTextColor(ContextCompat.getColor(this.mContext, R.color.md_black_1000));
            }
            if (helper != null) {
                View itemView = helper.itemView;
                if (itemView != null) itemView.setClickable(true);
            }
        } else {
            timeRange += " (" + this.mContext.getString(R.string.not_available) + ")";
            if (this.mContext != null && cbTimeRange != null) {
                cbTimeRange.setTextColor(ContextCompat.getColor(this.mContext, R.color.md_grey_400));
            }
            if (helper != null) {
                View itemView = helper.itemView;
                if (itemView != null) itemView.setClickable(false);
            }
        }

        if (cbTimeRange != null) {
            // A null selection flag or a null model shows the box unchecked.
            cbTimeRange.setChecked(((model != null ? model.getIsSelected() : null) != null ? model.getIsSelected() : false));
        }
        if (cbTimeRange != null) {
            // The text is set only after the status note has been added.
            cbTimeRange.setText(timeRange);
        }
    }
}
