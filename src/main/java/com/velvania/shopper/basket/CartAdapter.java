/*
 * Shows the shopping cart as a single list: a row for each product first, then one row per
 * campaign group, each holding a nested CampaignAdapter. The constructor and updateCart group the
 * cart's campaigns by group name. Members go into campaignGroups and the first-seen order goes
 * into groupNames. getItemViewType, getItemCount and the campaign branch of onBindViewHolder all
 * rely on positions below products.size() being products and later positions indexing groupNames.
 * Product rows show VAT-inclusive prices, quantity buttons bounded by stock and a minimum order
 * count, and dialogs for gift and order notes. Each user action is handed to a listener from the
 * setters, and the host refreshes the rows through updateCart.
 */
package com.velvania.shopper.basket;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvania.ofiskutusu.R;
import com.velvania.shopper.AppConfig;
import com.velvania.shopper.UserSession;
import com.velvania.shopper.custom_views.AppFonts;
import com.velvania.shopper.model.InitModel;
import com.velvania.shopper.model.response.GetCartResponseItem;
import com.velvania.shopper.util.ColorsAndBackgrounds;
import com.velvania.shopper.util.ExtensionKt;
import com.velvania.shopper.util.Tool;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GetCartResponseItem.DataBean.ProductsBean> products = new ArrayList<>();
    private GetCartResponseItem.DataBean cartData = new GetCartResponseItem.DataBean();
    /**
     * Maps each group name to its campaigns in arrival order. HashMap iteration order is
     * unspecified, so the display order comes from groupNames. The map's size is the number of
     * campaign rows.
     */
    private HashMap<String, List<GetCartResponseItem.DataBean.CampaignListBean>> campaignGroups = new HashMap<>();
    /**
     * Group names in first-seen order. The row at products.size() + k shows the group
     * groupNames.get(k).
     */
    private List<String> groupNames = new ArrayList<>();
    /**
     * These flags are read only in the constructor, and ProductViewHolder applies them once when a
     * holder is created. updateCart does not reread them.
     */
    private boolean giftNoteEnabled = false, orderNoteEnabled = false;

    //Listeners
    private BasketFragment.ProductClickListener removeListener = null, itemClickListener = null;
    private BasketFragment.GiftNoteListener giftNoteListener = null;
    private BasketFragment.CampaignSelectListener campaignListener = null;
    private BasketFragment.QuantityChangeListener quantityListener = null;
    private BasketFragment.ProductCountListener countListener = null;

    /**
     * Scratch values that are overwritten each time a product row is bound; no state carries from
     * one row to the next.
     */
    private double sellPriceWithVat = 0;
    private double notDiscountedPriceWithVat = 0;
    /**
     * Prints quantities with at most two decimals and no trailing zeros. For example, 2.5 shows as
     * "2.5" and 3.0 shows as "3".
     */
    private DecimalFormat quantityFormat = new DecimalFormat("#.##");

    public CartAdapter(GetCartResponseItem.DataBean cartData) {
        this.cartData = cartData;
        this.products = cartData.getProducts();
        this.giftNoteEnabled = cartData.is_gift_note_active();
        this.orderNoteEnabled = cartData.is_order_note_active();
        // Grouping example: campaigns with groups A, B, A give groupNames [A, B] and
        // campaignGroups {A: [first, third], B: [second]}, so two campaign rows follow the
        // products. updateCart repeats this loop, and the two must stay in step.
        for (int i = 0; i < cartData.getCampaign_list().size(); i++) {
            String groupName = cartData.getCampaign_list().get(i).getGroup();
            List<GetCartResponseItem.DataBean.CampaignListBean> group = campaignGroups.get(groupName);
            if (group == null) {
                group = new ArrayList<>();
                groupNames.add(groupName);
            }
            group.add(cartData.getCampaign_list().get(i));
            campaignGroups.put(groupName, group);
        }
    }

    /**
     * A non-static inner class, so its constructor can read the adapter's note flags. Visibility,
     * colours and typefaces are set once per holder, not on every bind.
     */
    private class ProductViewHolder extends RecyclerView.ViewHolder{

        private TextView titleText, priceText, oldPriceText, variantText, countText, totalText, campaignText;
        private ImageView imageView, removeButton;
        private CardView cardView;
        private RelativeLayout giftNoteLayout;
        private CheckBox giftCheckBox;
        private Button addGiftNoteButton, addOrderNoteButton, minusButton, plusButton;
        private View divider, noteDivider;
        private LinearLayout countContainer;

        private ProductViewHolder(@NonNull View itemView) {
            super(itemView);

            titleText = (TextView)itemView.findViewById(R.id.title);
            oldPriceText = (TextView)itemView.findViewById(R.id.price_not_discounted);
            priceText = (TextView)itemView.findViewById(R.id.price_sell);
            variantText = (TextView)itemView.findViewById(R.id.variant_name);
            imageView = (ImageView)itemView.findViewById(R.id.image);
            totalText = (TextView)itemView.findViewById(R.id.total_product);
            removeButton = (ImageView)itemView.findViewById(R.id.remove_button);
            cardView = (CardView)itemView.findViewById(R.id.cart_item);
            campaignText = (TextView)itemView.findViewById(R.id.coupon_name_text);
            divider = (View)itemView.findViewById(R.id.line);
            noteDivider = (View)itemView.findViewById(R.id.line2);
            giftNoteLayout = (RelativeLayout)itemView.findViewById(R.id.gift_and_note_layout);
            giftCheckBox = (CheckBox)itemView.findViewById(R.id.checkbox_gift);
            addGiftNoteButton = (Button)itemView.findViewById(R.id.add_gift_note);
            addOrderNoteButton = (Button)itemView.findViewById(R.id.add_order_note);
            minusButton = (Button)itemView.findViewById(R.id.minus_button);
            plusButton = (Button)itemView.findViewById(R.id.plus_button);
            countText = (TextView)itemView.findViewById(R.id.count_text_view);
            countContainer = (LinearLayout)itemView.findViewById(R.id.count_container);

            // With neither note feature enabled, the note area and its divider are removed and the
            // plain divider is shown. Otherwise the note divider is shown, and each button is
            // hidden when its own feature is off.
            if(!giftNoteEnabled && !orderNoteEnabled) {
                giftNoteLayout.setVisibility(View.GONE);
                noteDivider.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);
            }else {
                divider.setVisibility(View.GONE);
                noteDivider.setVisibility(View.VISIBLE);
                if(!giftNoteEnabled){
                    giftCheckBox.setVisibility(View.GONE);
                    addGiftNoteButton.setVisibility(View.GONE);
                }
                if(!orderNoteEnabled){
                    addOrderNoteButton.setVisibility(View.GONE);
                }
            }

            priceText.setTextColor(ColorsAndBackgrounds.INSTANCE.getAppMainColor());
            addGiftNoteButton.setTextColor(ColorsAndBackgrounds.INSTANCE.getAppMainColor());
            addOrderNoteButton.setTextColor(ColorsAndBackgrounds.INSTANCE.getAppMainColor());

            titleText.setTypeface(AppFonts.bold());
            variantText.setTypeface(AppFonts.regular());
            oldPriceText.setTypeface(AppFonts.regular());
            priceText.setTypeface(AppFonts.bold());
            campaignText.setTypeface(AppFonts.bold());
            addGiftNoteButton.setTypeface(AppFonts.bold());
            addOrderNoteButton.setTypeface(AppFonts.bold());
            totalText.setTypeface(AppFonts.bold());
            countText.setTypeface(AppFonts.regular());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 0 inflates a product row and type 1 a campaign-group row, matching the values
        // returned by getItemViewType.
        switch (viewType) {
            case 0:
                View view = inflater.inflate(R.layout.item_mycart_list, parent, false);
                holder = new ProductViewHolder(view);
                break;
            case 1:
                View view2 = inflater.inflate(R.layout.item_campaign_container_recyclerview, parent, false);
                holder = new CampaignContainerViewHolder(view2);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's view type, so it follows the same split as getItemViewType.
        switch (holder.getItemViewType()) {
            case 0:
                ProductViewHolder productViewHolder = (ProductViewHolder) holder;

                // Both prices are shown with VAT included. The undiscounted price is used only for
                // the struck-through label and for comparison with the sell price.
                sellPriceWithVat = ExtensionKt.addVat(products.get(position).getPrice_sell(), products.get(position).getVat());
                notDiscountedPriceWithVat = ExtensionKt.addVat(products.get(position).getPrice_not_discounted(), products.get(position).getVat());

                // The old price is hidden when the discount-display flag is "0" or empty, when
                // there is no undiscounted price, or when both VAT-inclusive prices are equal.
                // INVISIBLE keeps its space in the layout. Example: sell price 90, undiscounted
                // 100 and flag "1" show 100 struck through.
                if (products.get(position).is_display_discounted_active().equals("0") || products.get(position).is_display_discounted_active().isEmpty()
                    || products.get(position).getPrice_not_discounted() == 0 || sellPriceWithVat == notDiscountedPriceWithVat) {

                    productViewHolder.oldPriceText.setVisibility(View.INVISIBLE);

                } else {
                    productViewHolder.oldPriceText.setVisibility(View.VISIBLE);

                    String priceNotDiscounted;
                    // The Turkish locale uses '.' for grouping and ',' for decimals, so 1234.5
                    // with two decimals prints "1.234,50", followed by the currency. The decimal
                    // count comes from app preferences and is inserted into the format pattern.
                    priceNotDiscounted = String.format(new Locale("tr", "TR"), "%,." + UserSession.AppPreferences.priceDecimalCount() + "f", notDiscountedPriceWithVat) + " " + products.get(position).getTarget_currency();
                    productViewHolder.oldPriceText.setText(priceNotDiscounted);
                    // OR adds the strike-through flag while keeping any paint flags already set on
                    // the view.
                    productViewHolder.oldPriceText.setPaintFlags(productViewHolder.oldPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }

                productViewHolder.titleText.setText(products.get(position).getTitle());

                String priceSell;
                priceSell = String.format(new Locale("tr", "TR"), "%,." + UserSession.AppPreferences.priceDecimalCount() + "f", sellPriceWithVat) + " " + products.get(position).getTarget_currency();
                productViewHolder.priceText.setText(priceSell);

                // A one-element array, so the click listeners below can update the quantity they
                // captured. Each bind creates a new array from the product's count, so a click's
                // change lives only until the row is rebound.
                double[] quantity = {products.get(position).getCount()};

                double stock = products.get(position).getStock();
                String unit = "";

                if (AppConfig.AppData.isShowStockUnit()) {
                    unit = " " + products.get(position).getStock_unit();
                }
                double minOrderCount = products.get(position).getMin_order_count();

                // A minimum from the init settings whose stock unit id matches the product's
                // overrides the product's own minimum. If several entries match, the last one
                // wins.
                if (AppConfig.AppData.getInitModel() != null && AppConfig.AppData.getInitModel().getMinOrderCount() != null) {
                    for (int i = 0; i < AppConfig.AppData.getInitModel().getMinOrderCount().size(); i++) {
                        InitModel.Settings.Product.MinOrderCount minimum = AppConfig.AppData.getInitModel().getMinOrderCount().get(i);

                        if (minimum.getStock_unit_id().equals(products.get(position).getStock_unit_id())) {
                            minOrderCount = minimum.getMin_order_count();
                        }
                    }
                }
                double stockIncrement = products.get(position).getStock_increment();

                // Quantity controls appear only when stock is positive. Otherwise the container is
                // removed and no quantity listeners are attached during this bind.
                if (stock > 0) {
                    productViewHolder.countContainer.setVisibility(View.VISIBLE);
                    String countText = quantityFormat.format(quantity[0]) + " " + unit;

                    productViewHolder.countText.setText(countText);

                    productViewHolder.plusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Plus is allowed while the quantity is below stock. It adds one
                            // increment and rounds to two decimals so repeated float additions do
                            // not drift. Example: quantity 1.5, increment 0.5 and stock 2 give
                            // 2.0. A further tap at 2.0 shows a warning with the stock.
                            if (quantity[0] < stock) {
                                quantity[0] = ExtensionKt.toFixed((quantity[0] + stockIncrement), 2);
                                quantityListener.onQuantityChanged(products.get(position), quantity[0]);
                            } else {
                                Context context = productViewHolder.plusButton.getContext();
                                Toasty.warning(context, context.getString(R.string.physical_stock, quantityFormat.format(stock)), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    // A final copy of the minimum so the anonymous listener can capture it.
                    double minimumCount = minOrderCount;
                    productViewHolder.minusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Minus requires the quantity to be above zero and above the minimum.
                            // Otherwise a warning shows the current quantity. Example: minimum 1,
                            // increment 0.5 and quantity 1.5 give 1.0. A further tap at 1.0 warns.
                            if (quantity[0] > 0 && quantity[0] > minimumCount) {
                                quantity[0] = ExtensionKt.toFixed((quantity[0] - stockIncrement), 2);
                                quantityListener.onQuantityChanged(products.get(position), quantity[0]);
                            } else {
                                Context context = productViewHolder.plusButton.getContext();
                                Toasty.warning(context, context.getString(R.string.min_order_count, quantityFormat.format(quantity[0])), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    productViewHolder.countText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the count text asks the host for a count, passing the
                            // product, instead of stepping it up or down.
                            countListener.onCountRequested(products.get(position));
                        }
                    });

                } else {
                    productViewHolder.countContainer.setVisibility(View.GONE);
                }

                // The line total is shown only when the bound quantity exceeds the minimum order
                // count. At or below the minimum it stays invisible but keeps its space.
                if (quantity[0] > minOrderCount) {
                    productViewHolder.totalText.setVisibility(View.VISIBLE);
                    String priceTotal;
                    priceTotal = String.format(new Locale("tr", "TR"), "%,." + UserSession.AppPreferences.priceDecimalCount() + "f", products.get(position).getPrice_total()) + " " + products.get(position).getTarget_currency();
                    productViewHolder.totalText.setText(priceTotal);
                } else {
                    productViewHolder.totalText.setVisibility(View.INVISIBLE);
                }

                // A null variant name leaves the view's visibility and text as they were. An empty
                // one removes the view.
                if (products.get(position).getVariant_name() != null) {
                    if (products.get(position).getVariant_name().isEmpty()) {
                        productViewHolder.variantText.setVisibility(View.GONE);
                    } else {
                        productViewHolder.variantText.setVisibility(View.VISIBLE);
                        productViewHolder.variantText.setText(products.get(position).getVariant_name());
                    }
                }

                // requireNonNull throws a NullPointerException when the product has no image
                // object. A null small URL skips loading, and a present one has Turkish characters
                // encoded before loading.
                if (Objects.requireNonNull(products.get(position).getImage()).getSmall() != null) {
                    String image = ExtensionKt.encodeTurkishCharactersInUrl(products.get(position).getImage().getSmall());
                    ExtensionKt.loadUrl(productViewHolder.imageView, image);
                }

                // The campaign name must be non-null. An empty name or a single space hides the
                // label.
                if (products.get(position).getCampaign_name().isEmpty() || products.get(position).getCampaign_name().equals(" ")) {
                    productViewHolder.campaignText.setVisibility(View.GONE);
                } else {
                    productViewHolder.campaignText.setVisibility(View.VISIBLE);
                    productViewHolder.campaignText.setText(products.get(position).getCampaign_name());
                }

                String giftPackageCostFormatted = "";

                // The gift package cost arrives as text. Null, empty or " " adds no suffix, and
                // Double.valueOf throws a NumberFormatException on non-numeric text. Example:
                // "12.5" with two decimals appends " ( 12,50 ", then the cart currency and " )". A
                // cost of 0 adds nothing.
                if (cartData.getGift_package_cost() != null && !cartData.getGift_package_cost().isEmpty() && !cartData.getGift_package_cost().equals(" ")) {
                    double giftPacketCost = Double.valueOf(cartData.getGift_package_cost());
                    String formattedGiftNotePrice;

                    if (giftPacketCost > 0) {
                        giftPackageCostFormatted = giftPackageCostFormatted + " ( ";

                        formattedGiftNotePrice = String.format(new Locale("tr", "TR"), "%,." + UserSession.AppPreferences.priceDecimalCount() + "f", giftPacketCost);
                        giftPackageCostFormatted = giftPackageCostFormatted + formattedGiftNotePrice + " " + cartData.getTarget_currency() + " )";
                    }
                }
                String checkboxText = productViewHolder.giftCheckBox.getContext().getString(R.string.want_gift_package) + giftPackageCostFormatted;
                productViewHolder.giftCheckBox.setText(checkboxText);
                productViewHolder.giftCheckBox.setChecked(products.get(position).is_gift_package_active());

                // A click listener rather than a checked-change listener, so the setChecked call
                // above reports nothing. Only a user tap sends the new checked state, together
                // with the product's current gift and order notes.
                productViewHolder.giftCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        giftNoteListener.onGiftNoteSaved(products.get(position), productViewHolder.giftCheckBox.isChecked(), products.get(position).getGift_notes(), products.get(position).getOrder_notes());
                    }
                });

                // The gift note dialog reuses the coupon dialog layout, titled with the button's
                // text and prefilled with the product's current gift note.
                productViewHolder.addGiftNoteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Dialog dialog = new Dialog(productViewHolder.addGiftNoteButton.getContext());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                        dialog.setContentView(R.layout.coupon_dialog_layout);
                        TextView title = (TextView) dialog.findViewById(R.id.title);
                        final EditText giftNoteEdit = (EditText) dialog.findViewById(R.id.edit);
                        Button addGiftNoteButton = (Button) dialog.findViewById(R.id.button_ok);
                        Button cancelButton = (Button) dialog.findViewById(R.id.button_delete);

                        title.setText(productViewHolder.addGiftNoteButton.getText().toString());
                        cancelButton.setText(productViewHolder.addGiftNoteButton.getContext().getString(R.string.cancel));
                        giftNoteEdit.setText(products.get(position).getGift_notes());
                        dialog.show();

                        addGiftNoteButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only a trimmed note that differs from the stored one is
                                // reported. It is sent with the current gift package flag and
                                // order note, so the listener always receives the full note state
                                // in one call.
                                if (!giftNoteEdit.getText().toString().trim().equals(products.get(position).getGift_notes())) {
                                    giftNoteListener.onGiftNoteSaved(products.get(position), products.get(position).is_gift_package_active(), giftNoteEdit.getText().toString().trim(), products.get(position).getOrder_notes());
                                }
                                dialog.dismiss();
                            }
                        });

                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                });

                // The same dialog flow for order notes. A save also goes through the gift note
                // listener, with the gift note and package flag passed unchanged.
                productViewHolder.addOrderNoteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Dialog dialog = new Dialog(productViewHolder.addOrderNoteButton.getContext());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                        dialog.setContentView(R.layout.coupon_dialog_layout);
                        TextView title = (TextView) dialog.findViewById(R.id.title);
                        final EditText orderNoteEdit = (EditText) dialog.findViewById(R.id.edit);
                        Button addOrderNoteButton = (Button) dialog.findViewById(R.id.button_ok);
                        Button cancelButton = (Button) dialog.findViewById(R.id.button_delete);

                        title.setText(productViewHolder.addOrderNoteButton.getText().toString());
                        cancelButton.setText(productViewHolder.addOrderNoteButton.getContext().getString(R.string.cancel));
                        orderNoteEdit.setText(products.get(position).getOrder_notes());
                        dialog.show();

                        addOrderNoteButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!orderNoteEdit.getText().toString().trim().equals(products.get(position).getOrder_notes())) {
                                    giftNoteListener.onGiftNoteSaved(products.get(position), products.get(position).is_gift_package_active(), products.get(position).getGift_notes(), orderNoteEdit.getText().toString().trim());
                                }
                                dialog.dismiss();
                            }
                        });

                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                });


                // Removing and opening a product use two separate ProductClickListener instances,
                // each set through its own setter.
                productViewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeListener.onProductClicked(products.get(position));
                    }
                });

                productViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onProductClicked(products.get(position));
                    }
                });
                break;
            case 1:
                CampaignContainerViewHolder campaignContainerViewHolder = (CampaignContainerViewHolder) holder;

                // The campaign row index is position minus products.size(). For example, 3
                // products and position 4 show the second group name. Each bind builds a new
                // nested adapter and forwards its selections to this adapter's campaignListener.
                CampaignAdapter adapter = new CampaignAdapter(campaignGroups.get(groupNames.get(position - products.size())));
                campaignContainerViewHolder.campaignRecycler.setHasFixedSize(true);
                campaignContainerViewHolder.campaignRecycler.setLayoutManager(new LinearLayoutManager(campaignContainerViewHolder.campaignRecycler.getContext()));
                // Nested scrolling is turned off so the inner list moves with the outer cart list
                // instead of scrolling on its own.
                campaignContainerViewHolder.campaignRecycler.setNestedScrollingEnabled(false);
                campaignContainerViewHolder.campaignRecycler.setAdapter(adapter);
                adapter.setCampaignListener(new BasketFragment.CampaignSelectListener() {
                    @Override
                    public void onCampaignSelected(GetCartResponseItem.DataBean.CampaignListBean campaignListBean) {
                        campaignListener.onCampaignSelected(campaignListBean);
                    }
                });

                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions from products.size() onward are campaign-group rows (type 1). Earlier
        // positions are product rows (type 0).
        return (position >= products.size()) ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // Row count is every product plus one row per distinct campaign group.
        return products.size() + campaignGroups.size();
    }

    /**
     * Click handlers call these listeners without checking for null, so each must be set before
     * the user can act on the rows that use it.
     */
    public void setGiftNoteListener(BasketFragment.GiftNoteListener listener) {
        giftNoteListener = listener;
    }

    public void setRemoveListener(BasketFragment.ProductClickListener listener) {
        removeListener = listener;
    }

    public void setQuantityListener(BasketFragment.QuantityChangeListener listener) {
        quantityListener = listener;
    }

    public void setCampaignListener(BasketFragment.CampaignSelectListener listener) {
        campaignListener = listener;
    }

    public void setItemClickListener(BasketFragment.ProductClickListener listener) {
        itemClickListener = listener;
    }

    public void setCountListener(BasketFragment.ProductCountListener listener) {
        countListener = listener;
    }

    /**
     * Replaces the cart data and product list and rebuilds the groups from scratch with the same
     * loop as the constructor. The gift and order note flags are not reread.
     */
    public void updateCart(GetCartResponseItem.DataBean cartData) {
        this.cartData = cartData;
        this.products = cartData.getProducts();
        this.campaignGroups.clear();
        this.groupNames.clear();
        for (int i = 0; i < cartData.getCampaign_list().size(); i++) {
            String groupName = cartData.getCampaign_list().get(i).getGroup();
            List<GetCartResponseItem.DataBean.CampaignListBean> group = campaignGroups.get(groupName);
            if (group == null) {
                group = new ArrayList<>();
                groupNames.add(groupName);
            }
            group.add(cartData.getCampaign_list().get(i));
            campaignGroups.put(groupName, group);
        }
        // A full refresh is needed because the number of rows and the position of the
        // product/campaign boundary can both change.
        this.notifyDataSetChanged();
    }

    /**
     * Holds only the nested list. Its layout manager and adapter are set on each bind in
     * onBindViewHolder.
     */
    private class CampaignContainerViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView campaignRecycler;

        private CampaignContainerViewHolder(@NonNull View v) {
            super(v);
            this.campaignRecycler = (RecyclerView) v.findViewById(R.id.recyclerview);
        }
    }
}
