/*
 * Builds its layout in code in onCreate, which runs on first show, from the texts and listeners
 * set beforehand. The view fields are public so callers can adjust them once the dialog exists.
 */
package com.velvania.shopper.custom_views

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The app's question dialog: a title, a message and a positive button, plus a negative button when it gets
 * a text or a listener. A button dismisses the dialog after its listener ran.
 */
open class ConfirmDialog2(context: Context) : Dialog(context) {

    /**
     * A fun interface, so a lambda can be passed as a listener.
     */
    fun interface ButtonClickListener {
        fun onButtonClick()
    }

    private var titleText: CharSequence = ""
    private var messageText: CharSequence = ""
    private var positiveText: CharSequence = context.getString(android.R.string.ok)
    private var negativeText: CharSequence = ""
    private var positiveListener: ButtonClickListener? = null
    private var negativeListener: ButtonClickListener? = null
    /**
     * These exist only after onCreate; reading them earlier throws.
     */
    lateinit var titleView: TextView
    lateinit var messageView: TextView
    lateinit var positiveButton: Button
    lateinit var negativeButton: Button

    fun setTitleText(title: CharSequence) { titleText = title }
    fun setMessageText(message: CharSequence) { messageText = message }
    fun setPositiveButtonText(text: CharSequence) { positiveText = text }
    fun setNegativeButtonText(text: CharSequence) { negativeText = text }
    fun setPositiveButtonListener(listener: ButtonClickListener?) { positiveListener = listener }
    fun setNegativeButtonListener(listener: ButtonClickListener?) { negativeListener = listener }

    /**
     * Texts are read only here, so setting them after the first show changes nothing on screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, which comes last here.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 16 dp converted to pixels, e.g. 48 px at density 3. The message gets half of it above
        // and all of it below.
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(pad, pad, pad, pad) }
        titleView = TextView(context).apply { text = titleText; typeface = AppFonts.semiBold(); textSize = 18f }
        messageView = TextView(context).apply { text = messageText; typeface = AppFonts.regular(); setPadding(0, pad / 2, 0, pad) }
        val buttons = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        // The listener is passed as a lambda so it is read at click time, and a listener set after
        // onCreate still runs.
        negativeButton = button(negativeText) { negativeListener }
        positiveButton = button(positiveText) { positiveListener }
        // Both checks use the values at creation time; the positive button is always shown.
        negativeButton.visibility = if (negativeText.isEmpty() && negativeListener == null) View.GONE else View.VISIBLE
        titleView.visibility = if (titleText.isEmpty()) View.GONE else View.VISIBLE
        // Equal weights split the width. A GONE negative button takes no share, so the positive
        // one fills the row.
        buttons.addView(negativeButton, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        buttons.addView(positiveButton, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        root.addView(titleView)
        root.addView(messageView)
        root.addView(buttons)
        setContentView(root)
    }

    private fun button(label: CharSequence, listener: () -> ButtonClickListener?) = Button(context).apply {
        text = label
        typeface = AppFonts.medium()
        setOnClickListener {
            listener()?.onButtonClick()
            dismiss()
        }
    }
}
