// Stand-in for RateBottomSheet (com.mikhaellopez.ratebottomsheet.RateBottomSheet; no registry serves it here).
// When RateBottomSheetManager's conditions are met it asks for a rating in a bottom sheet: "Rate" opens the
// store page, "Later" reminds after the remind interval, "No, thanks" never asks again.
package com.mikhaellopez.ratebottomsheet;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class RateBottomSheet {

    private RateBottomSheet() {
    }

    public static void showRateBottomSheetIfMeetsConditions(AppCompatActivity activity) {
        if (RateBottomSheetManager.shouldShow(activity)) show(activity);
    }

    private static void show(final AppCompatActivity activity) {
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(activity);
        // With showAskBottomSheet set, this stub only changes the message text of its one sheet,
        // whereas RateBottomSheet first shows a separate ask sheet and opens the rate sheet only
        // after a yes.
        message.setText(RateBottomSheetManager.showAskBottomSheet
                ? "Do you like this app? Would you rate it?" : "Would you rate this app?");
        layout.addView(message);
        addButton(layout, "Rate", v -> {
            answer(activity, false);
            Uri store = Uri.parse("market://details?id=" + activity.getPackageName());
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, store));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }
            dialog.dismiss();
        });
        addButton(layout, "Later", v -> {
            RateBottomSheetManager.prefs(activity).edit()
                    .putLong(RateBottomSheetManager.KEY_REMIND_DATE, System.currentTimeMillis()).apply();
            dialog.dismiss();
        });
        addButton(layout, "No, thanks", v -> {
            answer(activity, false);
            dialog.dismiss();
        });
        dialog.setContentView(layout);
        dialog.show();
    }

    private static void answer(Context context, boolean askAgain) {
        RateBottomSheetManager.prefs(context).edit().putBoolean(RateBottomSheetManager.KEY_AGREE_SHOW, askAgain).apply();
    }

    private static void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(layout.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }
}
