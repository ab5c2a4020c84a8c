package com.velvania.shopper.events

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The app's one event bus: screens publish events and others listen for them by class. */
object RxBus {
    private val publisher = PublishSubject.create<Any>().toSerialized()

    @JvmStatic
    fun publish(event: Any) = publisher.onNext(event)

    @JvmStatic
    fun <T> listen(eventType: Class<T>): Observable<T> = publisher.ofType(eventType)
}
