package com.velvania.shopper.custom_views

import androidx.recyclerview.widget.RecyclerView

/**
 * Tells a list's direction changes: onHide once it scrolls forward (down or to the end), onShow once it
 * scrolls back. Small moves below the threshold are summed until they pass it.
 */
abstract class ScrollDirectionListener : RecyclerView.OnScrollListener() {
    private var scrolled = 0
    private var visible = true

    abstract fun onHide()

    abstract fun onShow()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val delta = dx + dy
        if ((visible && delta < 0) || (!visible && delta > 0)) scrolled = 0
        scrolled += delta
        if (visible && scrolled > THRESHOLD) {
            visible = false
            scrolled = 0
            onHide()
        } else if (!visible && scrolled < -THRESHOLD) {
            visible = true
            scrolled = 0
            onShow()
        }
    }

    private companion object {
        const val THRESHOLD = 20
    }
}
