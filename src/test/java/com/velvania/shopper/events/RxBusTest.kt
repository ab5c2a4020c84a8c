/*
 * Checks that RxBus.listen filters by event class and stops after dispose. The PopFragmentEvent is
 * ignored, 7 is heard, and 8 arrives too late, so heard is just [7].
 */
package com.velvania.shopper.events

import org.junit.Assert.assertEquals
import org.junit.Test

class RxBusTest {
    @Test
    fun aListenerGetsTheEventsOfItsClassOnly() {
        val heard = mutableListOf<Int>()
        val listening = RxBus.listen(NavigateToIdEvent::class.java).subscribe { heard.add(it.menuId) }
        RxBus.publish(PopFragmentEvent(1))
        RxBus.publish(NavigateToIdEvent(7))
        listening.dispose()
        RxBus.publish(NavigateToIdEvent(8))
        assertEquals(listOf(7), heard)
    }
}
