/*
 * Binds each sort option to a row that shows its name in the regular font and a radio button
 * checked from the option's selected flag. A missing name shows as empty text, and a missing item
 * leaves the button unchecked. This class does not handle clicks; they go to whatever item click
 * listener is set on the base adapter.
 */
package com.velvania.shopper.app_modules.filter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvania.ofiskutusu.R;
import com.velvania.shopper.custom_views.AppFonts;
import com.velvania.shopper.model.data.SortModel;

import java.util.List;

public final class SortAdapter extends BaseQuickAdapter<SortModel, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, SortModel item) {
        if (helper != null) {
            TextView textView = (TextView) helper.getView(R.id.text_view);
            if (textView != null) {
                textView.setTypeface(AppFonts.regular());
            }
        }

        if (helper != null) {
            String name = item != null ? item.getName() : null;
            helper.setText(R.id.text_view, name != null ? name : "");
        }

        if (helper != null) {
            helper.setChecked(R.id.radio_button, item != null ? item.getSelected() : false);
        }
    }

    public SortAdapter(List<SortModel> items) {
        super(R.layout.item_sort_fragment, items);
    }
}
