/*
 * Read-only answer shared by the link and static-page lookups (ApiService mobileLink,
 * getStaticPageRedirectionItems); with no setters, Gson fills the private fields by reflection.
 */
package com.velvania.shopper.model.response;

import com.velvania.shopper.model.MessageItem;
import com.velvania.shopper.model.TypeItem;

import java.util.List;

/** What a link resolves to: the targets to open. */
public class MobileLinkResponseItem {
    private boolean success;
    private List<MessageItem> message;
    private List<TypeItem> data;

    public boolean getSuccess() {
        return success;
    }

    public List<MessageItem> getMessage() {
        return message;
    }

    public List<TypeItem> getData() {
        return data;
    }
}
