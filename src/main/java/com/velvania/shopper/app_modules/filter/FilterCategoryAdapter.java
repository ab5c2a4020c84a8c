/*
 * Displays a tree of filter categories as rows. A row expands into its own nested list, driven by
 * a new instance of this same adapter, when its item is selected or has a selected descendant.
 * Clicks at any depth travel upward: each nested adapter's listener forwards to its parent's, so
 * the listener set on the top-level adapter receives the clicked item's id. Every child adapter is
 * built with nested set to true, and that flag only decides whether separator lines are drawn.
 */
package com.velvania.shopper.app_modules.filter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvania.ofiskutusu.R;
import com.velvania.shopper.custom_views.AppFonts;
import com.velvania.shopper.model.FilterItem;
import com.velvania.shopper.util.ColorsAndBackgrounds;
import com.velvania.shopper.util.ExtensionKt;
import com.velvania.shopper.util.Logger;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class FilterCategoryAdapter extends BaseQuickAdapter<FilterItem.FilterChildItem, BaseViewHolder> {
    private static final String TAG = "FilterCategoryAdapter";
    /**
     * True for adapters created for a child list inside a row; such lists never draw separator
     * lines.
     */
    private final boolean nested;
    /**
     * Starts as a no-op so rows can be clicked before a listener is set. The click handler reads
     * this field at click time, so replacing it also affects rows that are already bound.
     */
    private Function1<? super String, Unit> selectedCategoryListener = categoryId -> Unit.INSTANCE;
    /**
     * Kept so the separator rule can find the last item.
     */
    private final List<FilterItem.FilterChildItem> items;

    public final void setSelectedCategoryListener(Function1<? super String, Unit> selectedCategory) {
        this.selectedCategoryListener = selectedCategory;
    }

    // True if any item in the list, or any of its descendants, is selected.
    private final boolean hasSelectedItem(List<FilterItem.FilterChildItem> list) {
        if (list.isEmpty()) {
            return false;
        }
        for (FilterItem.FilterChildItem child : list) {
            // The search is depth-first and stops at the first hit. For example, an unselected
            // parent with an unselected child whose own child has "1" returns true after
            // descending two levels.
            if (Intrinsics.areEqual(child.getSelected(), "1")) {
                return true;
            }
            List<FilterItem.FilterChildItem> children = child.getChildren();
            // A null children list is searched as an empty one, which returns false at once.
            if (this.hasSelectedItem(children != null ? children : CollectionsKt.<FilterItem.FilterChildItem>emptyList())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterItem.FilterChildItem item) {
        TextView categoryNameView = helper != null ? (TextView) helper.getView(R.id.category_name_text_view) : null;
        RecyclerView recyclerView = helper != null ? (RecyclerView) helper.getView(R.id.recycler_view) : null;
        View lineView = helper != null ? helper.getView(R.id.line) : null;
        // Styling uses toBooleanVelvaNia on the selected value, while the descendant search
        // compares the same value with "1".
        boolean selected = ExtensionKt.toBooleanVelvaNia(item != null ? item.getSelected() : null);
        if (categoryNameView != null) {
            categoryNameView.setTypeface(selected ? AppFonts.bold() : AppFonts.regular());
        }

        if (categoryNameView != null) {
            String name = item != null ? item.getName() : null;
            categoryNameView.setText(name != null ? name : "");
        }

        if (categoryNameView != null) {
            categoryNameView.setTextColor(selected ? ColorsAndBackgrounds.INSTANCE.getAppMainColor() : ContextCompat.getColor(this.mContext, R.color.md_grey_600));
        }

        // Children are shown when the item is selected or one of its descendants is.
        if (item != null && item.getChildren() != null && !item.getChildren().isEmpty() && (selected || this.hasSelectedItem(item.getChildren()))) {
            // The expand branch needs a non-empty children list; an item with null or empty
            // children always takes the else branch.
            Logger.INSTANCE.d(TAG, "se\u00e7ilmi\u015f ve \u00e7ocu\u011fu var : " + item.getName());
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }

            List<FilterItem.FilterChildItem> children = item.getChildren();
            // A fresh child adapter is built on every bind, so when a row is bound again its
            // subtree is rebuilt from the item's current children.
            FilterCategoryAdapter adapter = new FilterCategoryAdapter(children != null ? children : new ArrayList<>(), true);
            if (recyclerView != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
            }

            if (recyclerView != null) {
                recyclerView.setHasFixedSize(true);
            }

            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
            }

            // Forward selections from the nested adapter to this adapter's listener.
            adapter.setSelectedCategoryListener(categoryId -> {
                // Reads the parent's field when called, so a listener set later on the parent
                // still receives clicks from child rows.
                this.selectedCategoryListener.invoke(categoryId);
                return Unit.INSTANCE;
            });
        } else {
            Logger.INSTANCE.d(TAG, (new StringBuilder()).append("recyclerview gizlenecek. ").append(item != null ? item.getName() : null).toString());
            if (recyclerView != null) {
                // GONE also collapses any nested list left over from an earlier bind of this
                // recycled row view.
                recyclerView.setVisibility(View.GONE);
            }
        }

        // The separator is hidden for nested lists and for the last item.
        if (lineView != null) {
            // Matching is by id, not position. Any item that shares the last item's id also loses
            // its line, and a null id matches a last item whose id is null.
            lineView.setVisibility(this.nested || Intrinsics.areEqual(item != null ? item.getId() : null, CollectionsKt.last(this.items).getId()) ? View.GONE : View.VISIBLE);
        }

        if (helper != null && helper.itemView != null) {
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Function1<? super String, Unit> listener = FilterCategoryAdapter.this.selectedCategoryListener;
                    String id = item != null ? item.getId() : null;
                    // A missing id is sent as an empty string, never as null.
                    listener.invoke(id != null ? id : "");
                }
            });
        }

    }

    public FilterCategoryAdapter(List<FilterItem.FilterChildItem> items, boolean nested) {
        super(R.layout.item_filter_category_parent, items);
        this.items = items;
        this.nested = nested;
    }

    // Kotlin default-argument constructor: nested defaults to false.
    public FilterCategoryAdapter(List<FilterItem.FilterChildItem> items, boolean nested, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask marks nested as omitted. With mask 2 nested becomes false whatever value
        // is passed; with mask 0 the passed value is kept.
        this(items, (mask & 2) != 0 ? false : nested);
    }

}
