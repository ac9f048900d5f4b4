/*
 * Collects events until a flush hands a batch of them on. pendingEvents is the live list; flush
 * gets a snapshot (TaskRunner kind 19 copies it), drops those events from the pending list and
 * tells the callback which events went.
 */
package logging

import dispatch.CompletionCallback

class EventBatcher {
    @JvmField
    val pendingEvents: MutableList<Any?> = ArrayList()

    fun flush(events: List<Any?>, callback: CompletionCallback) {
        synchronized(pendingEvents) {
            pendingEvents.removeAll(events)
        }
        callback.onComplete(events)
    }
}
