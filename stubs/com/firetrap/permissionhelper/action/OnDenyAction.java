// Stand-in for firetrap PermissionHelper's deny callback (com.firetrap.permissionhelper.action; no registry serves it here).
package com.firetrap.permissionhelper.action;

public interface OnDenyAction {
    /** A requested permission was refused; showRationale tells whether the system would still ask again. */
    void call(int requestCode, boolean showRationale);
}
