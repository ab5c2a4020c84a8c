// Stand-in for Firebase In-App Messaging's action model (com.google.firebase.inappmessaging.model.Action;
// no registry serves it here): the link a clicked message carries.
package com.google.firebase.inappmessaging.model;

import androidx.annotation.Nullable;

public class Action {

    @Nullable
    private final String actionUrl;

    public Action(@Nullable String actionUrl) {
        this.actionUrl = actionUrl;
    }

    @Nullable
    public String getActionUrl() {
        return actionUrl;
    }
}
