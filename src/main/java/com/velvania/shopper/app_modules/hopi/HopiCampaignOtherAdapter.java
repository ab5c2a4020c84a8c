/*
 * Binds the simpler campaign row, which shows only the campaign name in a medium-weight font and a
 * divider under every row except the one equal to the list's last element. The base adapter calls
 * convert per shown row, and the stored list is the same one given to it.
 */
package com.velvania.shopper.app_modules.hopi;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvania.ofiskutusu.R;
import com.velvania.shopper.custom_views.AppFonts;
import com.velvania.shopper.model.data.HopiDataModel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class HopiCampaignOtherAdapter extends BaseQuickAdapter<HopiDataModel.Campaign, BaseViewHolder> {

    private final List<HopiDataModel.Campaign> campaigns;

    public HopiCampaignOtherAdapter(List<HopiDataModel.Campaign> items) {
        super(R.layout.item_hopi_other_campaign, items);
        this.campaigns = items;
    }

    @Override
    protected void convert(BaseViewHolder helper, HopiDataModel.Campaign campaign) {
        TextView tvCampaignName = helper != null ? helper.getView(R.id.text_view) : null;
        View viewLine = helper != null ? helper.getView(R.id.line) : null;

        if (tvCampaignName != null) {
            tvCampaignName.setTypeface(AppFonts.medium());
        }

        if (tvCampaignName != null) {
            // A null campaign gives an empty label, so a reused row never keeps the old name.
            tvCampaignName.setText(campaign != null ? campaign.getName() : "");
        }

        // The divider is GONE when Intrinsics.areEqual holds for this campaign and CollectionsKt.last of the list, and
        // VISIBLE otherwise.
        if (viewLine != null)
            viewLine.setVisibility(Intrinsics.areEqual(campaign, CollectionsKt.last(this.campaigns)) ? View.GONE : View.VISIBLE);
    }
}
