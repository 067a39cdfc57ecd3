/*
 * Routes every register, unregister and post through the single default greenrobot EventBus, so
 * all callers share one bus.
 */
package com.dravelor.videorecorder.supportrecorder.editor

import org.greenrobot.eventbus.EventBus

object EventBusHelper {
    private val eventBus = EventBus.getDefault()

    fun register(
        subscriber: Any
    ) {
        eventBus.register(subscriber)
    }

    fun unregister(
        subscriber: Any
    ) {
        eventBus.unregister(subscriber)
    }

    fun post(
        event: Any
    ) {
        eventBus.post(event)
    }

    fun postSticky(
        event: Any
    ) {
        // Sticky events stay cached and reach subscribers that register later.
        eventBus.postSticky(event)
    }
}
