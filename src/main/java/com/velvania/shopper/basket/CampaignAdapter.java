/*
 * Shows one group of cart campaigns as a checklist: each row has a title and an optional
 * description, both rendered from HTML, and a checkbox that reflects the campaign's selected flag.
 * A tap never changes the selection itself. It passes the row's campaign to the listener set
 * through setCampaignListener, and the host is expected to rebind with updated data. Rows whose
 * title or description contain "href" keep their links clickable, so in those rows selection goes
 * through the checkbox instead of the whole row.
 */
package com.velvania.shopper.basket;

import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvania.ofiskutusu.R;
import com.velvania.shopper.model.response.GetCartResponseItem;
import com.velvania.shopper.util.ColorsAndBackgrounds;

import java.util.ArrayList;
import java.util.List;

public class CampaignAdapter extends RecyclerView.Adapter<CampaignAdapter.CampaignViewHolder> {

    /**
     * The constructor replaces the initial empty list with the caller's list, and getItemCount and
     * onBindViewHolder read that list directly.
     */
    private List<GetCartResponseItem.DataBean.CampaignListBean> campaigns = new ArrayList<>();
    public CampaignAdapter(List<GetCartResponseItem.DataBean.CampaignListBean> campaigns) {
        this.campaigns = campaigns;
    }

    @Override
    public int getItemCount() {
        return campaigns.size();
    }

    //Listeners
    private BasketFragment.CampaignSelectListener campaignListener = null;

    /**
     * Click handlers call this listener without checking for null, so it must be set before any
     * row can be tapped.
     */
    public void setCampaignListener(BasketFragment.CampaignSelectListener listener) {
        campaignListener = listener;
    }

    @Override
    public CampaignViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_select_campaign, viewGroup, false);

        CampaignViewHolder campaignViewHolder = new CampaignViewHolder(view);

        return campaignViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CampaignViewHolder viewHolder, int position) {

        // The description must be non-null because isEmpty is called on it. An empty description
        // is hidden with GONE, so it takes no space in the row.
        if (!campaigns.get(position).getDescription().isEmpty()) {
            viewHolder.descriptionText.setVisibility(View.VISIBLE);
            viewHolder.descriptionText.setText(Html.fromHtml(campaigns.get(position).getDescription()));
        }else{
            viewHolder.descriptionText.setVisibility(View.GONE);
        }

        viewHolder.titleText.setText(Html.fromHtml(campaigns.get(position).getTitle()));
        // The old listener is removed before setChecked. Otherwise, restoring the checked state of
        // a recycled row would fire the callback left over from the row it showed before.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setChecked(campaigns.get(position).getSelected());

        // Links only respond to touches when the view has LinkMovementMethod. A row-wide click
        // listener would also treat a tap on a link as a selection, so here the row listener is
        // removed and only the checkbox reports a selection.
        if (campaigns.get(position).getDescription().contains("href") || campaigns.get(position).getTitle().contains("href")){
            viewHolder.titleText.setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.checkBox.setClickable(true);
            viewHolder.itemView.setOnClickListener(null);

            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    campaignListener.onCampaignSelected(campaigns.get(position));
                }
            });
        }else{
            // With no links, the checkbox ignores direct taps, so the touch falls through to the
            // row. The row click then reports the campaign, and the checkbox changes only when
            // rebound data marks the campaign as selected.
            viewHolder.checkBox.setClickable(false);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    campaignListener.onCampaignSelected(campaigns.get(position));
                }
            });
        }
    }

    public static class CampaignViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText, descriptionText;
        private CheckBox checkBox;

        private CampaignViewHolder(@NonNull View itemView) {
            super(itemView);

            this.checkBox = (CheckBox)itemView.findViewById(R.id.checkbox);
            this.titleText = (TextView)itemView.findViewById(R.id.title);
            this.descriptionText = (TextView)itemView.findViewById(R.id.description);

            // setButtonTintList is only available from API 21, so older devices keep the default
            // checkbox tint.
            if (Build.VERSION.SDK_INT >= 21) {
                checkBox.setButtonTintList(ColorsAndBackgrounds.INSTANCE.getCartCampaignCheckboxBackground());
            }
        }
    }
}
