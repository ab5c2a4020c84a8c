// Stand-in for RateBottomSheet's manager (com.mikhaellopez.ratebottomsheet.RateBottomSheetManager; no registry
// serves it here). monitor() records the install day and counts the launches in SharedPreferences; the
// thresholds set here decide when RateBottomSheet asks for a rating.
package com.mikhaellopez.ratebottomsheet;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

public class RateBottomSheetManager {

    static final String PREFS = "rate_bottom_sheet";
    static final String KEY_INSTALL_DATE = "install_date";
    static final String KEY_LAUNCH_TIMES = "launch_times";
    static final String KEY_REMIND_DATE = "remind_date";
    static final String KEY_AGREE_SHOW = "agree_show";

    static int installDays = 10;
    static int launchTimes = 10;
    static int remindInterval = 1;
    static boolean showAskBottomSheet = true;

    private final Context context;

    public RateBottomSheetManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public RateBottomSheetManager setInstallDays(int days) {
        installDays = days;
        return this;
    }

    public RateBottomSheetManager setLaunchTimes(int times) {
        launchTimes = times;
        return this;
    }

    public RateBottomSheetManager setRemindInterval(int days) {
        remindInterval = days;
        return this;
    }

    public RateBottomSheetManager setShowAskBottomSheet(boolean show) {
        showAskBottomSheet = show;
        return this;
    }

    /** Call once a launch: stores the first launch day and counts this launch. */
    public void monitor() {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_INSTALL_DATE)) editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1).apply();
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static boolean shouldShow(Context context) {
        SharedPreferences prefs = prefs(context);
        long now = System.currentTimeMillis();
        return prefs.getBoolean(KEY_AGREE_SHOW, true)
                && prefs.getInt(KEY_LAUNCH_TIMES, 0) >= launchTimes
                && now >= prefs.getLong(KEY_INSTALL_DATE, now) + TimeUnit.DAYS.toMillis(installDays)
                && (!prefs.contains(KEY_REMIND_DATE)
                    || now >= prefs.getLong(KEY_REMIND_DATE, now) + TimeUnit.DAYS.toMillis(remindInterval));
    }
}
