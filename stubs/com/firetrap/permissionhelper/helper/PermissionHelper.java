// Stand-in for firetrap PermissionHelper (com.firetrap.permissionhelper.helper.PermissionHelper; no registry
// serves it here): a runtime permission request whose result, forwarded from the activity's
// onRequestPermissionsResult, runs the grant or the deny action.
package com.firetrap.permissionhelper.helper;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.firetrap.permissionhelper.action.OnDenyAction;
import com.firetrap.permissionhelper.action.OnGrantAction;

public final class PermissionHelper {

    private final Activity activity;

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    public PermissionBuilder build(String... permissions) {
        return new PermissionBuilder(activity, permissions);
    }

    public static final class PermissionBuilder {

        private final Activity activity;
        private final String[] permissions;
        private OnDenyAction denyAction;
        private OnGrantAction grantAction;
        private int requestCode;

        PermissionBuilder(Activity activity, String[] permissions) {
            this.activity = activity;
            this.permissions = permissions;
        }

        public PermissionBuilder onPermissionsDenied(OnDenyAction action) {
            denyAction = action;
            return this;
        }

        public PermissionBuilder onPermissionsGranted(OnGrantAction action) {
            grantAction = action;
            return this;
        }

        /** Asks for the permissions not yet granted; when all are granted already the grant action runs at once. */
        public PermissionBuilder request(int requestCode) {
            this.requestCode = requestCode;
            boolean granted = true;
            for (String permission : permissions) {
                granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                if (grantAction != null) grantAction.call(requestCode);
            } else {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
            return this;
        }

        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != this.requestCode) return;
            boolean granted = grantResults.length > 0;
            boolean showRationale = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
                }
            }
            if (granted) {
                if (grantAction != null) grantAction.call(requestCode);
            } else if (denyAction != null) {
                denyAction.call(requestCode, showRationale);
            }
        }

        /** Explains why the permissions are needed; OK asks for them again. */
        public void showRational(int titleRes, int messageRes, int styleRes) {
            new AlertDialog.Builder(activity, styleRes)
                    .setTitle(titleRes)
                    .setMessage(messageRes)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> request(requestCode))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }
}
