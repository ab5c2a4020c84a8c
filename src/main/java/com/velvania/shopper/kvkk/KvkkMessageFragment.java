/*
 * Shows a message fetched from the server as HTML text, with a back button. onCreateView inflates
 * the binding, gets the view model and registers three observers before asking the view model to
 * fetch, so no result can arrive before someone is listening. While loading, the body is swapped
 * for a progress bar. A successful response fills the body with the setting's value parsed as
 * HTML. A failed response or an error event shows an error toast instead.
 */
package com.velvania.shopper.kvkk;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.velvania.ofiskutusu.R;
import com.velvania.shopper.databinding.FragmentKvkkMessageDisplayerBinding;
import com.velvania.shopper.analytics.ScreenTracker;
import com.velvania.shopper.model.data.SiteSettingModel;
import com.velvania.shopper.model.response.GetSiteSettingByKeyResponse;
import com.velvania.shopper.network.error.ErrorEvent;
import com.velvania.shopper.base.BaseFragment2;
import com.velvania.shopper.util.ExtensionKt;

import es.dmoral.toasty.Toasty;

public final class KvkkMessageFragment extends BaseFragment2 {
    /**
     * Single shared instance that backs the static newInstance factory.
     */
    public static final Companion Companion = new Companion();

    /**
     * Assigned in onCreateView; every other method reads it without a null check, so they must run
     * only after inflation.
     */
    private FragmentKvkkMessageDisplayerBinding binding;
    private KvkkMessageViewModel viewModel;

    public KvkkMessageFragment() {
        KvkkMessageFragment.class.getSimpleName();
    }

    private void setupBackButton() {
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity is null once the fragment is detached; the click then does nothing.
                ComponentActivity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    private void observeViewModel() {
        // The fragment itself is the lifecycle owner, so delivery follows the fragment's lifecycle
        // rather than the view's.
        viewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                // Body and progress bar are always set to opposite states, so exactly one of them
                // is shown.
                if (isLoading) {
                    binding.body.setVisibility(View.GONE);
                    binding.progressBar.setVisibility(View.VISIBLE);
                } else {
                    binding.body.setVisibility(View.VISIBLE);
                    binding.progressBar.setVisibility(View.GONE);
                }
            }
        });
        viewModel.getError().observe(this, new Observer<ErrorEvent>() {
            @Override
            public void onChanged(ErrorEvent errorEvent) {
                // The event's contents are not read; a fixed string is shown, and nothing is shown
                // if the fragment has no context.
                Context context = getContext();
                if (context != null) {
                    Toasty.error(context, getString(R.string.something_went_wrong_try_again)).show();
                }
            }
        });
        viewModel.getSiteSettingResponse().observe(this, new Observer<GetSiteSettingByKeyResponse>() {
            @Override
            public void onChanged(GetSiteSettingByKeyResponse response) {
                // Boolean.TRUE.equals treats a null success flag the same as false, so it takes
                // the toast branch.
                if (Boolean.TRUE.equals(response.getSuccess())) {
                    // message to display
                    SiteSettingModel data = response.getData();
                    String message;
                    // A missing data object or value falls back to an empty string, so fromHtml
                    // always gets non-null input and the body ends up blank.
                    if (data == null || (message = data.getValue()) == null) {
                        message = "";
                    }
                    // API 24 and later use the overload that takes a mode flag; older devices only
                    // have the single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        binding.body.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        binding.body.setText(Html.fromHtml(message));
                    }
                } else {
                    Context context = getContext();
                    if (context != null) {
                        // The server's message is passed through getApiMessage to build the toast
                        // text.
                        Toasty.error(context, ExtensionKt.getApiMessage(response.getMessage())).show();
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_kvkk_message_displayer, container, false);
        // The view model is scoped to this fragment, but fetchMessage below still runs on every
        // view creation.
        viewModel = ViewModelProviders.of(this).get(KvkkMessageViewModel.class);
        ScreenTracker.logScreen("kvkk_mesaj");
        // Observers go first so the loading state and the result reach the view.
        observeViewModel();
        viewModel.fetchMessage();
        setupBackButton();
        return binding.getRoot();
    }

    public static KvkkMessageFragment newInstance() {
        return Companion.newInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        public final KvkkMessageFragment newInstance() {
            return new KvkkMessageFragment();
        }
    }
}
