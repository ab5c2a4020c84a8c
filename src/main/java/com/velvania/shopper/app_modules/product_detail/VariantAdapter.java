/*
 * Lists a product's variants as selectable chips in a RecyclerView, with one of two layouts chosen
 * for the whole list in the constructor. Stock and selection are read from and written to the
 * VariantItem objects in the list passed in, so the caller's items carry the chosen variant. Only
 * a list of exactly one in-stock variant starts selected, and the listener is told during
 * construction. After that, a click on an in-stock row moves the selection, redraws every row and
 * notifies the listener.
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

import java.util.ArrayList;
import java.util.List;

public class VariantAdapter extends RecyclerView.Adapter<VariantAdapter.VariantViewHolder> {
    private List<VariantItem> variants = new ArrayList<>();
    private final VariantListener listener;
    /**
     * Becomes false when image variants are off in AppConfig or any variant's type image is null
     * or empty. An empty list keeps it true.
     */
    private boolean useImageLayout = true;

    public VariantAdapter(List<VariantItem> variants, VariantListener listener) {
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

        // Stock comes straight from each item, with no roll-up from children. For example, a
        // single out-of-stock variant leaves nothing selected, and the listener is not called.
        if (variants.size() == 1 && variants.get(0).getIn_stock()) {
            variants.get(0).setSelected(true);
            listener.onVariantSelected(variants.get(0));
        }
    }

    @Override
    public int getItemCount() {
        return variants.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VariantViewHolder holder, int position) {
        VariantItem variant = variants.get(position);
        String imageUrl = variant.getType_image();
        String label = variant.getType();

        // Set on every bind because a recycled holder would otherwise keep another row's selected
        // state.
        holder.itemView.setSelected(variant.getSelected());

        if (useImageLayout) {
            Glide.with(holder.itemView.getContext()).load(imageUrl).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into(holder.image);
            holder.noStockIcon.setVisibility(variant.getIn_stock() ? View.GONE : View.VISIBLE);
            holder.nameText.setText(label);
        } else {
            holder.label.setTextColor(variant.getSelected() ? Color.WHITE : ColorsAndBackgrounds.INSTANCE.getDetailVariantSelectColor());
            // A resource id of 0 removes the background, so only out-of-stock labels show the grey
            // close drawable.
            holder.label.setBackgroundResource(variant.getIn_stock() ? 0 : R.drawable.ic_close_grey_24);
            holder.label.setText(label);
        }

        // Out-of-stock rows ignore clicks. All flags are cleared before the clicked one is set, so
        // only it stays selected, and notifyDataSetChanged lets the previous selection's row
        // redraw too.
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
    public VariantViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_variant_product_detail, parent, false);
        return new VariantViewHolder(v);
    }

    /**
     * Inner so it can read useImageLayout. The mode-specific visibility, font and background are
     * applied once per holder.
     */
    public class VariantViewHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public ImageView image;
        private ImageView noStockIcon;
        private TextView nameText;

        public VariantViewHolder(@NonNull View itemView) {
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

    public interface VariantListener {
        void onVariantSelected(VariantItem item);
    }
}
