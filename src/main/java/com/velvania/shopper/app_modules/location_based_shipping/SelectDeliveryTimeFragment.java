/*
 * A screen that lets the shopper pick a delivery day and time slot, built from a day list the view
 * model loads. When the location result succeeds, its days are stored in a static list that a view
 * pager reads, with one child page per day and one tab per day. Each page lists that day's slots,
 * and a tap clears every slot's selection flag across all days and then marks the tapped one.
 * Saving looks up the selected day and slot from those flags and sends them to the view model. On
 * success they are written to the user preferences, announced on the event bus, and the screen
 * closes.
 */
package com.velvania.shopper.app_modules.location_based_shipping;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.velvania.ofiskutusu.R;
import com.velvania.shopper.UserSession;
import com.velvania.shopper.analytics.AnalyticsTracker;
import com.velvania.shopper.custom_views.AppFonts;
import com.velvania.shopper.databinding.SelectDeliveryTimeBinding;
import com.velvania.shopper.events.RxBus;
import com.velvania.shopper.events.LocationChangedEvent;
import com.velvania.shopper.model.MessageItem;
import com.velvania.shopper.model.data.LocationBasedDayModel;
import com.velvania.shopper.model.data.LocationBasedOperationModel;
import com.velvania.shopper.model.response.ClassicResponseItem;
import com.velvania.shopper.model.response.SetLocationResponse;
import com.velvania.shopper.base.BaseFragment;
import com.velvania.shopper.util.ExtensionKt;
import com.velvania.shopper.util.Logger;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class SelectDeliveryTimeFragment extends BaseFragment {

    /**
     * Scoped to this fragment in onCreateView; both observers and the save button rely on it being
     * set before they run.
     */
    private LocationBasedShippingViewModel viewModel;

    private final String tag;
    /**
     * Formats tab labels as day.month.year, then a line break, then the weekday name in the device
     * locale.
     */
    private final SimpleDateFormat dateFormat;

    private SelectDeliveryTimeBinding binding;

    public SelectDeliveryTimeFragment() {
        String simpleName = SelectDeliveryTimeFragment.class.getSimpleName();
        tag = simpleName;
        dateFormat = new SimpleDateFormat("dd.MM.yyyy\nEEEE", Locale.getDefault());
    }

    /**
     * Runs only after the pager adapter and tabs are attached, so the index points at an existing
     * page; with no slot selected the pager stays on its first page.
     */
    private final void scrollToSelectedDay() {
        LocationBasedDayModel selectedDay = findSelectedDay();
        if (selectedDay != null) {
            int index = dayList.indexOf(selectedDay);
            binding.viewPager.setCurrentItem(index, true);
        }
    }

    /**
     * Selection lives only in the slot models' isSelected flags, so the selected day is the first
     * day holding any slot whose flag is exactly TRUE; a null flag counts as not selected.
     */
    private final LocationBasedDayModel findSelectedDay() {
        for (LocationBasedDayModel day : dayList) {
            List<LocationBasedOperationModel> items = day.getItems();
            if (items == null) {
                continue;
            }
            for (LocationBasedOperationModel item : items) {
                if (Boolean.TRUE.equals(item.getIsSelected())) {
                    return day;
                }
            }
        }

        return null;
    }

    /**
     * Searches only the day returned by findSelectedDay, so the result is the first flagged slot
     * of the first flagged day, or null when nothing is flagged.
     */
    private final LocationBasedOperationModel findSelectedOperation() {
        LocationBasedOperationModel selectedOperation = null;
        LocationBasedDayModel day = findSelectedDay();
        if (day != null) {
            List<LocationBasedOperationModel> items = day.getItems();
            if (items != null) {
                for (LocationBasedOperationModel operation : items) {
                    if (Boolean.TRUE.equals(operation.getIsSelected())) {
                        selectedOperation = operation;
                        break;
                    }
                }
            }
        }

        return selectedOperation;
    }

    /**
     * The click handler validates before calling the view model, so a request is sent only when a
     * day with a date and a slot with an id are both found.
     */
    private void setupSaveButton() {
        binding.saveButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        Logger.INSTANCE.d(tag, "saveButton clicked");
                        LocationBasedDayModel selectedDay = findSelectedDay();
                        LocationBasedOperationModel selectedOperation = findSelectedOperation();
                        Logger.INSTANCE.d(tag, "selectedDay: " + selectedDay + ", date: " + (selectedDay != null ? selectedDay.getDate() : null));
                        Logger.INSTANCE.d(tag, "selectedOperation: " + selectedOperation + ", Id: " + (selectedOperation != null ? selectedOperation.getId() : null));
                        // If either the day's date or the slot's id is missing, a warning toast is
                        // shown and nothing is sent.
                        if ((selectedDay != null ? selectedDay.getDate() : null) == null ||
                                (selectedOperation != null ? selectedOperation.getId() : null) == null) {
                            Toasty.warning(requireContext(), getString(R.string.please_select_delivery_time)).show();
                            return;
                        }

                        viewModel.saveDeliveryTime(selectedDay.getDate(), selectedOperation.getId());
                    }
                }
        );
    }

    /**
     * Observers are registered here, before loadDays is called in onCreateView, so the first
     * location result and later save results reach them.
     */
    private final void observeViewModel() {
        viewModel.getSetLocationResult().observe(
                this, new Observer<SetLocationResponse>() {
                    @Override
                    public final void onChanged(SetLocationResponse it) {
                        // A null response or a success flag that is not exactly TRUE takes the
                        // error branch.
                        if (Boolean.TRUE.equals(it != null ? it.getSuccess() : null)) {
                            SelectDeliveryTimeCompanion companion = factory;
                            List list;
                            // Missing data becomes an empty list, so the pager shows no pages
                            // instead of failing on a null list.
                            if ((list = it.getData()) == null) {
                                list = new ArrayList();
                            }

                            // The static day list must be replaced before the adapter is created,
                            // because getItemCount and every child page read it.
                            companion.setDayList(list);
                            ViewPager2 viewPager = binding.viewPager;
                            // A fresh adapter is set on each successful result, and the mediator
                            // below rebuilds the tabs to match it.
                            viewPager.setAdapter(new DeliveryDayPagerAdapter(SelectDeliveryTimeFragment.this));

                            TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(binding.tabLayout, binding.viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
                                @Override
                                public final void onConfigureTab(TabLayout.Tab tab, int position) {
                                    // The day's time is treated as seconds and multiplied by 1000
                                    // to get milliseconds, so a value of 60 becomes 60000; a null
                                    // time falls back to 0.
                                    String dateText = dateFormat.format((dayList.get(position).getTime() != null ? dayList.get(position).getTime() : 0) * 1000);
                                    tab.setText(ExtensionKt.withTypeFace(dateText, AppFonts.semiBold()));
                                }
                            });
                            tabLayoutMediator.attach();

                            // Brings the pager to the day that already holds a flagged slot, if
                            // the loaded data has one.
                            scrollToSelectedDay();
                        } else {
                            String message;
                            List<MessageItem> messages;
                            // The API message is used when one can be read; otherwise a generic
                            // retry text is shown, and the screen then closes.
                            if (it == null || (messages = it.getMessage()) == null || (message = ExtensionKt.getApiMessage(messages)) == null) {
                                message = getString(R.string.something_went_wrong_try_again);
                            }

                            Toasty.error(requireContext(), message).show();

                            ComponentActivity activity = getActivity();
                            if (activity != null) {
                                activity.onBackPressed();
                            }
                        }
                    }
                });

        // Handles the result of saveDeliveryTime by persisting or clearing the choice.
        viewModel.getClassicResponse().observe(
                this, new Observer<ClassicResponseItem>() {
                    @Override
                    public final void onChanged(ClassicResponseItem item) {
                        LocationBasedOperationModel selectedOperation;
                        Integer selectedOperationId;
                        if (item != null && item.getSuccess()) {
                            UserSession userSession = UserSession.INSTANCE;
                            LocationBasedDayModel selectedDay = findSelectedDay();
                            // The selection is read again from the flags, with an empty string
                            // stored when no day or date is found.
                            String date = selectedDay != null && (selectedDay.getDate() != null) ? selectedDay.getDate() : "";
                            UserSession.AppPreferences.setSelectedDeliveryDate(date);

                            selectedOperation = findSelectedOperation();
                            // A missing slot or id is stored as 0.
                            selectedOperationId = selectedOperation != null && (selectedOperation.getId() != null) ? selectedOperation.getId() : 0;
                            UserSession.AppPreferences.setSelectedDeliveryOperationId(selectedOperationId);

                            // The stored time text is the slot's start and end joined by a
                            // newline, matching the two-line style of the tab labels.
                            UserSession.AppPreferences.setSelectedDeliveryTimeText(String.valueOf(selectedOperation != null ? selectedOperation.getTimeStart() : null)
                                    + '\n' + (selectedOperation != null ? selectedOperation.getTimeEnd() : null));

                            Logger.INSTANCE.d(tag, "setLocationResponse başarılı.");
                            String message;
                            List<MessageItem> messages = item.getMessage();
                            if (messages == null || (message = ExtensionKt.getApiMessage(messages)) == null) {
                                message = getString(R.string.successful);
                            }

                            Toasty.success(requireContext(), message).show();
                            // The event is built from the values just written to preferences, so
                            // subscribers get exactly what was stored.
                            RxBus.publish(new LocationChangedEvent(UserSession.AppPreferences.getSelectedDeliveryDate(), UserSession.AppPreferences.getSelectedDeliveryOperationId(), UserSession.AppPreferences.getSelectedDeliveryTimeText()));
                            ComponentActivity activity = getActivity();
                            if (activity != null) {
                                activity.onBackPressed();
                            }
                        } else {
                            // On a failed save any stored delivery choice is cleared, but the
                            // screen stays open so the user can retry.
                            UserSession.AppPreferences.clearDeliveryTime();
                            Logger.INSTANCE.d(tag, "setLocationResponse başarısız");
                            String message;
                            List<MessageItem> messages = item != null ? item.getMessage() : null;
                            if (messages == null || (message = ExtensionKt.getApiMessage(messages)) == null) {
                                message = getString(R.string.something_went_wrong_try_again);
                            }

                            Toasty.error(requireContext(), message).show();
                        }
                    }
                });

        viewModel.getLoading().observe(
                this, new Observer<Boolean>() {
                    @Override
                    public final void onChanged(Boolean it) {
                        // True shows the spinner; false calls resetLoginStatus.
                        if (it) {
                            showSpinner();
                        } else {
                            resetLoginStatus();
                        }
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated through data binding and later passed to attachView, whose result
        // is what this method returns.
        super.onCreateView(inflater, container, savedInstanceState);

        ViewDataBinding inflated = DataBindingUtil.inflate(
                inflater, R.layout.fragment_select_delivery_time, container,
                false);
        binding = (SelectDeliveryTimeBinding) inflated;

        ViewModel viewModelInstance = ViewModelProviders.of(this).get(LocationBasedShippingViewModel.class);
        viewModel = (LocationBasedShippingViewModel) viewModelInstance;

        // Records a screen view event for analytics under its fixed key.
        AnalyticsTracker.Analytics.track("teslimat_zamani");

        String title = getString(R.string.delivery_time);
        setTitle(title);

        setupSaveButton();

        observeViewModel();

        // Starts the request whose answer arrives in the getSetLocationResult observer registered
        // just above.
        viewModel.loadDays();

        View view = binding.getRoot();
        return attachView(view);
    }

    /**
     * Shared through the activity scope by every child page; it holds the index of the last tapped
     * slot so that each page can redraw when any slot is tapped.
     */
    public static final class SelectedTimeViewModel extends ViewModel {
        private final MutableLiveData<Integer> selectedTime = new MutableLiveData<Integer>();

        public SelectedTimeViewModel() {
        }

        public final MutableLiveData<Integer> getSelectedTime() {
            return selectedTime;
        }
    }


    /**
     * One pager page: it shows the slots of the day at its position argument, reading them
     * straight from the static day list, so it must be created only after that list is filled.
     */
    public static final class DeliveryTimeChildFragment extends Fragment {
        private final String tag;
        /**
         * Index into the static day list, taken from the arguments and defaulting to 0 when there
         * are none.
         */
        private int position;
        private List<LocationBasedOperationModel> list;
        public static final DeliveryTimeChildFactory factory = new DeliveryTimeChildFactory();

        public DeliveryTimeChildFragment() {
            String simpleName = DeliveryTimeChildFragment.class.getSimpleName();
            tag = simpleName;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_select_delivery_time_child, container, false);
            Bundle arguments = this.getArguments();
            position = arguments != null ? arguments.getInt("position") : 0;

            // The adapter receives the day's own slot list object, so flag changes made in the
            // click handler are what it draws after notifyDataSetChanged.
            list = dayList.get(position).getItems();
            if (list == null) {
                list = new ArrayList<>();
            }

            RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
            SelectDeliveryTimeAdapter adapter = new SelectDeliveryTimeAdapter(list);
            // Taken from the activity rather than this fragment, so all pages observe the same
            // LiveData.
            ViewModel viewModel = ViewModelProviders.of(requireActivity()).get(SelectedTimeViewModel.class);
            final SelectedTimeViewModel timeViewModel = (SelectedTimeViewModel) viewModel;
            Context context = requireContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public final void onItemClick(BaseQuickAdapter<Object, BaseViewHolder> baseQuickAdapter, View view, int it) {
                    // First clears the flag on every slot of every day, so that only one slot can
                    // stay selected across the whole list.
                    Iterator<LocationBasedDayModel> dayIterator = dayList.iterator();

                    while (dayIterator.hasNext()) {
                        LocationBasedDayModel day = dayIterator.next();
                        List<LocationBasedOperationModel> dayItems = day.getItems();
                        if (dayItems == null) {
                            continue;
                        }
                        Iterator<LocationBasedOperationModel> itemIterator = dayItems.iterator();

                        while (itemIterator.hasNext()) {
                            LocationBasedOperationModel item = itemIterator.next();
                            item.setIsSelected(false);
                        }
                    }

                    Logger logger = Logger.INSTANCE;
                    String logTag = tag;
                    StringBuilder sb = new StringBuilder();
                    sb.append("teslimat saatine tıklandı. Tüm seçimler kaldırılıyor.");
                    logger.d(logTag, sb.toString());
                    // It is the tapped row's index within this page's day.
                    List<LocationBasedOperationModel> items = dayList.get(position).getItems();
                    if (items != null) {
                        LocationBasedOperationModel target = items.get(it);
                        if (target != null) {
                            List<LocationBasedOperationModel> currentItems = dayList.get(position).getItems();
                            LocationBasedOperationModel current;
                            Boolean isSelected;
                            // The target's flag is read after it has just been cleared to false,
                            // so the negation sets it to true and a tap always selects the tapped
                            // slot.
                            if (currentItems != null && (current = currentItems.get(it)) != null) {
                                isSelected = current.getIsSelected();
                            } else {
                                isSelected = null;
                            }
                            target.setIsSelected(!Boolean.TRUE.equals(isSelected));
                        }
                    }
                    Logger.INSTANCE.d(tag, "data : " + dayList);

                    // Posting to the shared LiveData triggers each page's observer, so pages that
                    // lost their selection redraw as well.
                    timeViewModel.getSelectedTime().postValue(Integer.valueOf(it));
                }
            });
            // Observed with this fragment as the lifecycle owner, so the observer is removed when
            // the page is destroyed.
            timeViewModel.getSelectedTime().observe(
                    this, new Observer<Integer>() {
                        @Override
                        public final void onChanged(Integer it) {
                            Logger.INSTANCE.d(tag, "selectedTime in observer");
                            adapter.notifyDataSetChanged();
                        }
                    });

            return view;
        }

        /**
         * The single creation path for pages; it stores the page index in the arguments, where
         * onCreateView reads it back.
         */
        public static final class DeliveryTimeChildFactory {
            public final DeliveryTimeChildFragment newInstance(int pagePosition) {
                DeliveryTimeChildFragment fragment = new DeliveryTimeChildFragment();
                Bundle args = new Bundle();
                args.putInt("position", pagePosition);
                fragment.setArguments(args);
                return fragment;
            }

            /**
             * The private constructor leaves the static factory field as the only instance.
             */
            private DeliveryTimeChildFactory() {
            }
        }
    }


    /**
     * An inner class so that its creation is tied to this fragment; the page count follows the
     * static day list, and the pages are built by the child factory.
     */
    public final class DeliveryDayPagerAdapter extends FragmentStateAdapter {

        public DeliveryDayPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        @NonNull
        public Fragment createFragment(int position) {
            return DeliveryTimeChildFragment.factory.newInstance(position);
        }

        @Override
        public int getItemCount() {
            return dayList.size();
        }
    }


    /**
     * Exposes construction and access to the static day list through the single factory instance
     * below.
     */
    public static final class SelectDeliveryTimeCompanion {

        public final SelectDeliveryTimeFragment newInstance() {
            return new SelectDeliveryTimeFragment();
        }

        public final List<LocationBasedDayModel> getDayList() {
            return dayList;
        }

        /**
         * Replaces the list reference rather than copying into it; pages created afterwards read
         * the new list.
         */
        public final void setDayList(@NonNull List<LocationBasedDayModel> list) {
            dayList = list;
        }

        private SelectDeliveryTimeCompanion() {
        }
    }

    public static final SelectDeliveryTimeCompanion factory = new SelectDeliveryTimeCompanion();
    // Days shared with the pager's child fragments.
    private static List<LocationBasedDayModel> dayList = (List<LocationBasedDayModel>) (new ArrayList());
}
