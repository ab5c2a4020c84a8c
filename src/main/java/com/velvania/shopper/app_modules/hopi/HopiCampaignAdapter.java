/*
 * Binds each Hopi campaign row: a radio button with the campaign name or a fallback text, a
 * deadline label and time that appear only for a positive finish date, the checked state, and a
 * divider. The base adapter inflates the item layout and calls convert once per row it shows,
 * passing the row's campaign. Every step sets its view's state on each call, so a reused row never
 * keeps what an earlier campaign left.
 */
package com.velvania.shopper.app_modules.hopi;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvania.ofiskutusu.R;
import com.velvania.shopper.custom_views.AppFonts;
import com.velvania.shopper.model.data.HopiDataModel;
import com.velvania.shopper.util.Logger;
import com.velvania.shopper.util.ShopperUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class HopiCampaignAdapter extends BaseQuickAdapter<HopiDataModel.Campaign, BaseViewHolder> {

    /**
     * Same list object that is handed to the base adapter; here it is read only to find its last
     * element for the divider.
     */
    private final List<HopiDataModel.Campaign> campaigns;
    private final String logTag;

    public HopiCampaignAdapter(List<HopiDataModel.Campaign> items) {
        super(R.layout.item_hopi_campaign, items);
        this.campaigns = items;
        this.logTag = HopiCampaignAdapter.class.getSimpleName();
    }

    @Override
    protected void convert(BaseViewHolder helper, HopiDataModel.Campaign campaign) {
        // Each lookup is skipped when the helper is null, and every later step checks its own
        // view, so a missing view only skips that step.
        RadioButton rbCampaign = helper != null ? helper.getView(R.id.radio_button) : null;
        TextView tvDeadline = helper != null ? helper.getView(R.id.deadline) : null;
        TextView tvTime = helper != null ? helper.getView(R.id.time) : null;
        View viewLine = helper != null ? helper.getView(R.id.line) : null;

        if (rbCampaign != null) {
            rbCampaign.setTypeface(AppFonts.medium());
        }
        if (tvDeadline != null) {
            tvDeadline.setTypeface(AppFonts.regular());
        }
        if (tvTime != null) {
            tvTime.setTypeface(AppFonts.regular());
        }

        // When Intrinsics.areEqual holds for the name and "", the row shows the continue-without-campaign text
        // instead of a name.
        if (Intrinsics.areEqual(campaign != null ? campaign.getName() : null, "")) {
            if (rbCampaign != null) {
                rbCampaign.setText(this.mContext.getString(R.string.hopi_continue_without_campaign_selection));
            }
        } else {
            if (rbCampaign != null) {
                // A null campaign gives an empty label.
                rbCampaign.setText(campaign != null ? campaign.getName() : "");
            }
        }

        // setting time
        try {
            Logger.INSTANCE.d(this.logTag, "finish date : " + (campaign != null ? campaign.getFinish_date() : null));
            // The finish date is read as whole seconds in a string; null or non-numeric text
            // becomes 0, which hides the deadline. For example "90" parses to 90, becomes 90000 ms
            // and is shown, while "abc", "0" or "-5" hide both views.
            String finishDate = campaign != null ? campaign.getFinish_date() : null;
            if (finishDate == null) finishDate = "";
            Long finishDateLong = kotlin.text.StringsKt.toLongOrNull(finishDate);
            if (finishDateLong == null) finishDateLong = 0L;
            finishDateLong = finishDateLong * 1000;
            // Both views are shown or hidden together in each branch, because a reused row may
            // still carry the other state.
            if (finishDateLong > 0L) {
                if (tvTime != null) {
                    tvTime.setVisibility(View.VISIBLE);
                }
                if (tvDeadline != null) {
                    tvDeadline.setVisibility(View.VISIBLE);
                }
                // The millisecond value goes to the shared formatter from ShopperUtils, and a
                // leading space is added before the text is set.
                String formattedTime = " " + ShopperUtils.INSTANCE.getSdf().format(finishDateLong);
                if (tvTime != null) {
                    tvTime.setText(formattedTime);
                }
            } else {
                if (tvTime != null) {
                    tvTime.setVisibility(View.GONE);
                }
                if (tvDeadline != null) {
                    tvDeadline.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Logger.INSTANCE.d(this.logTag, "Tarih formatında problem var " + e.getLocalizedMessage());
            if (tvTime != null) {
                tvTime.setVisibility(View.GONE);
            }
            if (tvDeadline != null) {
                tvDeadline.setVisibility(View.GONE);
            }
        }

        if (rbCampaign != null) {
            // The radio button is not toggled here; its state always comes from the campaign, and
            // a null campaign shows unchecked.
            rbCampaign.setChecked(campaign != null ? campaign.getChecked() : false);
        }

        // The last element is found by equals, not by position, so any row whose campaign equals
        // the list's last element also hides its divider.
        if (viewLine != null)
            viewLine.setVisibility(Intrinsics.areEqual(campaign, CollectionsKt.last(this.campaigns)) ? View.GONE : View.VISIBLE);
    }
}
