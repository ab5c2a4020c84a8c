/*
 * Publishes a navigation event for the basket menu item on RxBus, then dismisses the dialog passed
 * in, so the main screen switches to the basket tab.
 */
package com.velvania.shopper

import com.velvania.ofiskutusu.R
import com.velvania.shopper.custom_views.ConfirmDialog2
import com.velvania.shopper.events.NavigateToIdEvent
import com.velvania.shopper.events.RxBus

class KvkkDialogDismissListener(private val dialog: ConfirmDialog2): ConfirmDialog2.ButtonClickListener {
    override fun onButtonClick() {
        RxBus.publish(NavigateToIdEvent(R.id.basket))
        dialog.dismiss()
    }
}
