/*
 * Starts the app's launcher activity inside Robolectric and prints what reaches the screen; it
 * runs the app rather than checking anything. start() takes the activity from the launch.activity
 * property, or else from the manifest's MAIN/LAUNCHER query. It builds that activity to the
 * resumed state and pumps through AppRun until the newest started activity is a MainActivity. It
 * then prints every started activity and the newest one's view tree, which dump() writes as one
 * indented line per visible view, depth first.
 */
package com.velvania.shopper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Not a test: "starts the program" under Robolectric. Not matched by Surefire's default includes,
 * so it only runs when asked for:   mvn -q test -Dtest=LaunchApp [-Dlaunch.activity=fully.qualified.Name]
 * Resolves the launcher activity from the manifest (MAIN/LAUNCHER), runs it to RESUMED and prints the
 * visible view tree. README: bash .ci/start
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        // With launch.log set, Robolectric's log output goes to the console, so the app's own log
        // lines appear among the printed ones.
        if (Boolean.getBoolean("launch.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        android.content.Context context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("launch.activity");
        if (name == null || name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
            // An activity-alias resolves with targetActivity set to the real class, and
            // Class.forName needs that class rather than the alias. When several launchers match,
            // only the first is used.
            name = found.get(0).activityInfo.targetActivity != null
                    ? found.get(0).activityInfo.targetActivity : found.get(0).activityInfo.name;
        }
        System.out.println("== application " + context.getClass().getName() + " (" + context.getPackageName() + ")");
        Class<? extends Activity> cls;
        try {
            // Only a missing class is caught; a class that is not an Activity makes asSubclass
            // throw ClassCastException.
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("== the launcher " + name + " is not in the build yet; the application started");
            return;
        }
        System.out.println("== launching " + name);
        // Clearing the shared started list and seeding it with the root activity lets the wait
        // below read the list's last entry as the newest screen.
        AppRun.INSTANCE.getStarted().clear();
        AppRun.INSTANCE.createProviders();
        AppRun.INSTANCE.getStarted().add(Robolectric.buildActivity(cls).setup().get());
        // follow the activities it starts while the server answers, until the main screen is up
        AppRun.INSTANCE.pumpUntil(30000, () -> {
            List<Activity> all = AppRun.INSTANCE.getStarted();
            return all.get(all.size() - 1) instanceof MainActivity;
        });
        // A condition that never holds makes this a plain two-second pump, so work queued after
        // the main screen appears can finish before printing.
        AppRun.INSTANCE.pumpUntil(2000, () -> false);
        for (Activity a : AppRun.INSTANCE.getStarted()) System.out.println("== started: " + a.getClass().getName());
        List<Activity> all = AppRun.INSTANCE.getStarted();
        // The first wait's result is not checked, so if MainActivity never arrived within 30 s,
        // this is whatever activity started last.
        Activity activity = all.get(all.size() - 1);
        System.out.println("== resumed: " + activity + "  title=" + activity.getTitle());
        dump(activity.getWindow().getDecorView(), 0);
        System.out.println("== finished");
    }

    private static void dump(View v, int depth) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        // The top byte of a resource id is its package, and generated ids have it at zero with no
        // entry name to look up.
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) != 0) { // not a generated View id
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // id without a name
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        sb.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Each level down adds two spaces of indent.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
