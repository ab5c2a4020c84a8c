/*
 * Shows saved addresses in a RecyclerView, one row per DataBean from the list given to the
 * constructor or to setAddresses. Each bind copies the address fields into the row's text views.
 * It also shows a check icon when the row's id equals either the invoice or the delivery address
 * id kept in UserSession.AppPreferences. Delete, edit and row taps pass the row's DataBean to
 * three listeners that the owning screen installs through the setters.
 */
package com.velvania.shopper.app_modules.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvania.ofiskutusu.R;
import com.velvania.shopper.UserSession;
import com.velvania.shopper.model.response.getAddressResponseItem;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.AddressViewHolder>
{
    /**
     * The adapter keeps the caller's list reference itself, so getItemCount reports that list's
     * current size.
     */
    private List<getAddressResponseItem.DataBean> addresses = new ArrayList<>();
    /**
     * Listener fields are read when a click happens, not when a row is bound, so a setter called
     * after rows exist still changes what their taps do.
     */
    private AddressListActivity.AddressActionListener deleteListener = null;
    private AddressListActivity.AddressActionListener editListener = null;
    private AddressListActivity.AddressActionListener selectListener = null;

    public AddressListAdapter(List<getAddressResponseItem.DataBean> addresses)
    {
        this.addresses = addresses;
    }

    @Override
    public int getItemCount()
    {
        return addresses.size();
    }

    public void setDeleteListener(AddressListActivity.AddressActionListener listener){
        this.deleteListener = listener;
    }
    public void setEditListener(AddressListActivity.AddressActionListener listener){
        this.editListener = listener;
    }
    public void setSelectListener(AddressListActivity.AddressActionListener listener){
        this.selectListener = listener;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row root's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, final int position)
    {
        holder.titleText.setText(addresses.get(position).getTitle());
        holder.nameText.setText(addresses.get(position).getName());
        holder.addressText.setText(addresses.get(position).getAddress());
        holder.districtText.setText(addresses.get(position).getDistrict());
        holder.townText.setText(addresses.get(position).getTown());
        holder.cityText.setText(addresses.get(position).getCity());
        holder.mobilePhoneText.setText(addresses.get(position).getMobile_phone());
        // Mark the address if it is one of the addresses currently chosen by the user
        if(addresses.get(position).getId().equals(UserSession.AppPreferences.getInvoiceAddressId()) || addresses.get(position).getId().equals(UserSession.AppPreferences.getDeliveryAddressId())) {
            // A match on either stored id marks the row; e.g. id "7" with delivery id "7" and
            // invoice id "3" shows the icon.
            holder.selectedIcon.setVisibility(View.VISIBLE);
        }
        else {
            // Holders are recycled, so the icon must be hidden explicitly or a row bound earlier
            // as selected would keep it.
            holder.selectedIcon.setVisibility(View.GONE);
        }
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time and looks it up in the adapter's list at
                // click time.
                deleteListener.onAddressAction(addresses.get(position));
            }
        });
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editListener.onAddressAction(addresses.get(position));
            }
        });
        holder.addressItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap anywhere on the row root reports the address as chosen; what choosing does
                // is up to the listener.
                selectListener.onAddressAction(addresses.get(position));
            }
        });

    }

    public void setAddresses(List<getAddressResponseItem.DataBean> addresses) {
        this.addresses = addresses;
        // Rebinds every visible row, which also refreshes the check icons after the stored ids
        // change.
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding does no view searches.
     */
    public static class AddressViewHolder extends RecyclerView.ViewHolder
    {
        public TextView titleText;
        public TextView nameText;
        public TextView addressText;
        public TextView districtText;
        public TextView townText;
        public TextView cityText;
        public TextView mobilePhoneText;
        public TextView deleteButton;
        public TextView editButton;
        public RelativeLayout addressItem;
        public ImageView selectedIcon;

        public AddressViewHolder(View v)
        {
            super(v);
            titleText = (TextView) v.findViewById(R.id.title);
            nameText = (TextView)v.findViewById(R.id.name);
            addressText = (TextView)v.findViewById(R.id.address_content_text);
            districtText = (TextView)v.findViewById(R.id.district);
            townText = (TextView)v.findViewById(R.id.town);
            cityText = (TextView)v.findViewById(R.id.city);
            mobilePhoneText = (TextView)v.findViewById(R.id.mobile_phone);
            deleteButton = (TextView)v.findViewById(R.id.delete);
            editButton = (TextView)v.findViewById(R.id.edit);
            addressItem = (RelativeLayout)v.findViewById(R.id.address_item);
            selectedIcon = (ImageView)v.findViewById(R.id.selected);
        }
    }
}
