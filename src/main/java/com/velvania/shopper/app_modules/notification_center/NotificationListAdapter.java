/*
 * Binds each notification entity to an item row showing its title, body, day/month date and a
 * marker driven by its opened flag. It hides the divider under the row that matches the list's
 * last element. Null items and null text fall back to empty strings and a false opened flag.
 */
package com.velvania.shopper.app_modules.notification_center;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvania.ofiskutusu.R;
import com.velvania.shopper.db.entity.NotificationEntity;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class NotificationListAdapter extends BaseQuickAdapter<NotificationEntity, BaseViewHolder> {

    private final String datePattern = "dd/MM";
    /**
     * Same list reference handed to the base adapter; read on every bind to find the current last
     * element.
     */
    private final List<NotificationEntity> notifications;

    public NotificationListAdapter(List<NotificationEntity> items) {
        super(R.layout.item_notifications, items);

        notifications = items;
    }

    @Override
    protected void convert(BaseViewHolder holder, NotificationEntity item) {

        SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.getDefault());
        String date = sdf.format(item != null ? item.getDate() : 0);
        NotificationEntity lastItem = notifications.isEmpty() ? null : notifications.get(notifications.size() - 1);
        // Uses Objects.equals, so an item equal to the last element also loses its bottom line.
        boolean isLast = Objects.equals(lastItem, item);

        if (holder != null) {
            String title = item != null ? item.getTitle() : null;
            holder.setText(R.id.title, title != null ? title : "");
        }
        if (holder != null) {
            String body = item != null ? item.getBody() : null;
            holder.setText(R.id.body, body != null ? body : "");
        }
        if (holder != null) {
            holder.setText(R.id.date, date);
        }
        if (holder != null) {
            holder.setVisible(R.id.image_opened, !(item != null ? item.isOpened() : false));
        }
        if (holder != null) {
            holder.setVisible(R.id.bottom_line, !isLast);
        }
    }
}
