/*
 * Shows a product's variants as selectable chips in a RecyclerView and picks a starting choice.
 * The constructor fixes the layout mode for the whole list, folds each variant's children into one
 * stock flag, then marks a starting selection and reports it to the listener before any view
 * exists. Binding reads the selected and in-stock flags stored on the VariantItem objects
 * themselves. The inner view holder reads useImageLayout, so that flag is settled in the
 * constructor before any holder is created.
 */
package com.velvania.shopper.app_modules.product_detail;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velvania.ofiskutusu.R;
import com.velvania.shopper.AppConfig;
import com.velvania.shopper.custom_views.AppFonts;
import com.velvania.shopper.model.VariantItem;
import com.velvania.shopper.util.ColorsAndBackgrounds;

import java.util.List;

public class PreselectedVariantAdapter extends RecyclerView.Adapter<PreselectedVariantAdapter.PreselectedVariantViewHolder> {
    private List<VariantItem> variants;
    private final PreselectedVariantListener listener;
    /**
     * Stays true only if image variants are enabled in AppConfig and every variant has a non-null,
     * non-empty type image. One failing variant switches the whole list to text labels, and an
     * empty list keeps it true.
     */
    private boolean useImageLayout = true;

    public PreselectedVariantAdapter(String selectedVariantChildId,
                                     List<VariantItem> variants,
                                     PreselectedVariantListener listener) {
        this.variants = variants;
        this.listener = listener;

        for (int i = 0; i < variants.size(); i++) {
            String imageUrl = variants.get(i).getType_image();
            if (!AppConfig.isImageVariantEnabled()) {
                useImageLayout = false;
                break;
            }
            if (imageUrl == null) {
                useImageLayout = false;
                break;
            }
            if (imageUrl.isEmpty()) {
                useImageLayout = false;
                break;
            }
        }

        // A variant with children is in stock if any of its children is
        for (int i = 0; i < variants.size(); i++) {
            // Stock is overwritten on the item itself. With children [out, in, out] the variant
            // becomes in stock at the second child. An empty children list makes it out of stock,
            // and a variant with no children list keeps its own flag.
            boolean isInStock = false;
            if (variants.get(i).getChildren() != null) {
                for (int c = 0; c < variants.get(i).getChildren().size(); c++) {
                    if (variants.get(i).getChildren().get(c).getIn_stock()) {
                        isInStock = true;
                        break;
                    }
                }
            } else {
                isInStock = variants.get(i).getIn_stock();
            }

            variants.get(i).setIn_stock(isInStock);
        }


        if (AppConfig.isVariantPreselectionEnabled()) {
            boolean selected = false;

            // The caller must pass a non-null id, and "" and "0" skip the lookup. Otherwise the
            // first variant whose id matches exactly is selected and reported, whatever its stock
            // flag.
            if (!selectedVariantChildId.equals("") && !selectedVariantChildId.isEmpty() && !selectedVariantChildId.equals("0")) {
                // Select the child specified by selectedVariantChildId
                for (int i = 0; i < variants.size(); i++) {
                    if (variants.get(i).getVariant_id().equals(selectedVariantChildId)) {
                        variants.get(i).setSelected(true);
                        listener.onVariantSelected(variants.get(i));
                        selected = true;
                        break;
                    }
                }
            }

            // Otherwise select the first variant if it is in stock
            if (!selected && !variants.isEmpty() && variants.get(0).getIn_stock()) {
                variants.get(0).setSelected(true);
                listener.onVariantSelected(variants.get(0));
            }
        } else {
            // Only a single in-stock variant is selected automatically

            if (variants.size() == 1 && variants.get(0).getIn_stock()) {
                variants.get(0).setSelected(true);
                listener.onVariantSelected(variants.get(0));
            }
        }
    }

    @Override
    public int getItemCount() {
        return variants.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PreselectedVariantViewHolder holder, int position) {
        VariantItem variant = variants.get(position);
        String imageUrl = variant.getType_image();
        String label = variant.getType();

        // Set on every bind so the background from the view holder reflects this row's selection,
        // not a recycled row's.
        holder.itemView.setSelected(variant.getSelected());

        if (useImageLayout) {
            Glide.with(holder.itemView.getContext()).load(imageUrl).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into(holder.image);
            // Set both ways so a recycled holder doesn't keep the overlay from another row.
            holder.noStockIcon.setVisibility(variant.getIn_stock() ? View.GONE : View.VISIBLE);
            holder.nameText.setText(label);
        } else {
            holder.label.setTextColor(variant.getSelected() ? Color.WHITE : ColorsAndBackgrounds.INSTANCE.getDetailVariantSelectColor());
            // Resource 0 clears the background, so only out-of-stock labels carry the grey close
            // drawable.
            holder.label.setBackgroundResource(variant.getIn_stock() ? 0 : R.drawable.ic_close_grey_24);
            holder.label.setText(label);
        }

        // Clicks on out-of-stock rows are ignored. Clearing every flag first leaves only the
        // clicked variant selected, and notifyDataSetChanged redraws the old selection's row as
        // well. The listener runs after the flags are updated.
        holder.itemView.setOnClickListener(view -> {
            if (variant.getIn_stock()) {
                for (int i = 0; i < variants.size(); i++) {
                    variants.get(i).setSelected(false);
                }

                variant.setSelected(true);
                notifyDataSetChanged();
                listener.onVariantSelected(variant);
            }
        });
    }

    @NonNull
    @Override
    public PreselectedVariantViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_variant_product_detail, parent, false);
        return new PreselectedVariantViewHolder(v);
    }

    /**
     * Inner, not static, so it can read useImageLayout. Visibility, font and background for the
     * mode are applied once per holder here, and binding only fills in content.
     */
    public class PreselectedVariantViewHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public ImageView image;
        private ImageView noStockIcon;
        private TextView nameText;

        public PreselectedVariantViewHolder(@NonNull View itemView) {
            super(itemView);

            label = itemView.findViewById(R.id.text);
            image = itemView.findViewById(R.id.image);
            noStockIcon = itemView.findViewById(R.id.no_stock);
            nameText = itemView.findViewById(R.id.image_name);

            if (useImageLayout) {
                label.setVisibility(View.GONE);

                image.setVisibility(View.VISIBLE);
                nameText.setVisibility(View.VISIBLE);

                itemView.setBackground(ColorsAndBackgrounds.INSTANCE.getDetailImageVariantSelectedBackground());
            } else {
                label.setVisibility(View.VISIBLE);

                image.setVisibility(View.GONE);
                nameText.setVisibility(View.GONE);
                noStockIcon.setVisibility(View.GONE);

                label.setTypeface(AppFonts.regular());

                itemView.setBackground(ColorsAndBackgrounds.INSTANCE.getDetailVariantSelectedBackground());
            }
        }
    }

    public interface PreselectedVariantListener {
        void onVariantSelected(VariantItem item);
    }
}
