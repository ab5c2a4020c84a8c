/*
 * Wraps an AlertDialog.Builder. Title, message and cancelable go straight to the builder, while
 * button texts and listeners are stored and attached only in show.
 */
package com.velvania.shopper.custom_views

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/** A yes/no question with a title and a description; each button calls its listener. */
class ConfirmDialog(context: Context) {

    interface OnYesButtonClickListener : DialogInterface.OnClickListener
    interface OnNoButtonClickListener : DialogInterface.OnClickListener

    private val builder = AlertDialog.Builder(context)
    private var dialog: AlertDialog? = null

    fun setTitle(title: CharSequence) { builder.setTitle(title) }
    fun setDesc(desc: CharSequence) { builder.setMessage(desc) }
    fun setCancelable(cancelable: Boolean) { builder.setCancelable(cancelable) }
    fun setYesButtonText(text: CharSequence) { yesText = text }
    fun setNoButtonText(text: CharSequence) { noText = text }
    fun setOnYesButtonClickListener(listener: OnYesButtonClickListener) { yesListener = listener }
    fun setOnNoButtonClickListener(listener: OnNoButtonClickListener) { noListener = listener }

    /**
     * Set at construction to the platform's yes and no strings, before any setter can run.
     */
    private var yesText: CharSequence = context.getString(android.R.string.yes)
    private var noText: CharSequence = context.getString(android.R.string.no)
    private var yesListener: DialogInterface.OnClickListener? = null
    private var noListener: DialogInterface.OnClickListener? = null

    fun show() {
        // Each call builds and shows a new dialog, and dialog keeps only the latest, which is the
        // only one dismiss can reach. AlertDialog closes itself on either button, with or without
        // a listener.
        dialog = builder.setPositiveButton(yesText, yesListener).setNegativeButton(noText, noListener).show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
