// Stand-in for firetrap PermissionHelper's grant callback (com.firetrap.permissionhelper.action; no registry serves it here).
package com.firetrap.permissionhelper.action;

public interface OnGrantAction {
    /** Every requested permission is granted. */
    void call(int requestCode);
}
