package com.velvania.shopper.custom_views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that scrolls slowly: a fling starts at a fraction of the finger's speed, so a long
 * list (the brands) does not race past.
 */
class MySlowlyRecyclerview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        return super.fling((velocityX * FLING_FACTOR).toInt(), (velocityY * FLING_FACTOR).toInt())
    }

    companion object {
        private const val FLING_FACTOR = 0.5
    }
}
