/*
 * Shows a list of sort options and reports the id of the tapped option to a
 * FilterSelectionListener. The options travel through the fragment arguments as JSON under
 * "items". newInstance serializes them, and onCreateView parses them back, makes sure one is
 * selected, and loads them into the adapter before wiring up the list. The delegate is kept only
 * in a field, not in the arguments, and is cleared in onDestroy, after which taps report nothing.
 */
package com.velvania.shopper.app_modules.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvania.ofiskutusu.R;
import com.velvania.shopper.analytics.AnalyticsTracker;
import com.velvania.shopper.databinding.FragmentSortBinding;
import com.velvania.shopper.model.data.SortModel;
import com.velvania.shopper.base.BaseFragment2;
import com.velvania.shopper.util.Logger;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.List;

public final class SortFragment extends BaseFragment2 {
    private FragmentSortBinding binding;
    /**
     * The backing list handed to the adapter in the constructor. The click handler reads options
     * from it by position, so it must hold the same options the adapter shows.
     */
    private List<SortModel> sortItems;
    /**
     * Set only by newInstance. A fragment created any other way has no delegate, and its clicks
     * are ignored.
     */
    private FilterSelectionListener delegate;
    private SortAdapter sortAdapter;
    private String tag;

    public static final SortFragment.Companion Companion = new SortFragment.Companion((DefaultConstructorMarker) null);

    public static SortFragment newInstance(List<SortModel> items, FilterSelectionListener delegate) {
        return Companion.newInstance(items, delegate);
    }

    /**
     * Dereferences binding, so it must run only after onCreateView has inflated the layout.
     */
    private final void setupRecyclerView() {
        this.binding.recyclerView.setHasFixedSize(true);
        RecyclerView recyclerView = this.binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView = this.binding.recyclerView;
        recyclerView.setAdapter(this.sortAdapter);
        this.sortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FilterSelectionListener listener = SortFragment.this.delegate;
                if (listener != null) {
                    // The position indexes sortItems, and the option's id is reported rather than
                    // its position.
                    listener.onSortSelected(SortFragment.this.sortItems.get(position).getId());
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Records a fixed analytics event each time the view is created.
        AnalyticsTracker.Analytics.track("urun_liste_siralama");
        ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.fragment_sort, container, false);
        this.binding = (FragmentSortBinding) inflated;
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            String json = arguments.getString("items");
            if (json != null) {
                Logger.INSTANCE.d(this.tag, "filtre verileri : " + json);
                // A TypeToken captures the generic list type, because Gson cannot recover the
                // element type from the erased List class.
                List<SortModel> items = new Gson().fromJson(json, new TypeToken<List<SortModel>>() {}.getType());
                SortModel selectedItem = null;
                // Only the first selected option is found. Any later selected options stay
                // selected, because only the case with no selection is changed.
                for (SortModel model : items) {
                    if (model.getSelected()) {
                        selectedItem = model;
                        break;
                    }
                }
                // Select the first option when none is selected.
                if (selectedItem == null) {
                    // An empty list leaves nothing selected, and the adapter receives an empty
                    // list.
                    SortModel first = CollectionsKt.firstOrNull(items);
                    if (first != null) {
                        first.setSelected(true);
                    }
                }

                // The options are loaded here, before setupRecyclerView, so the adapter already
                // holds them when it is attached.
                this.sortAdapter.replaceData(items);
                Logger.INSTANCE.d(this.tag, "sort items : " + json);
            }
        }

        this.binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ComponentActivity activity = SortFragment.this.getActivity();
                if (activity != null) {
                    // Back navigation is passed to the hosting activity; nothing happens if the
                    // fragment has no activity.
                    activity.onBackPressed();
                }

            }
        });
        this.setupRecyclerView();
        return this.binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener reference; after this the click handler's null check skips reporting.
        this.delegate = null;
    }

    public SortFragment() {
        this.tag = SortFragment.class.getSimpleName();
        this.sortItems = new ArrayList<>();
        // The adapter is created with the empty sortItems list, so it exists before onCreateView
        // fills it.
        this.sortAdapter = new SortAdapter(this.sortItems);
    }

    public static final class Companion {
        private Companion() {
        }

        public final SortFragment newInstance(List<SortModel> items, FilterSelectionListener delegate) {
            SortFragment fragment = new SortFragment();
            Bundle bundle = new Bundle();
            // The options are copied into the arguments as JSON, so later changes to the caller's
            // list never reach the fragment.
            bundle.putString("items", new Gson().toJson(items));
            fragment.setArguments(bundle);
            fragment.delegate = delegate;
            return fragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
