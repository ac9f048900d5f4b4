/*
 * Told when a batch of events has been flushed, with the events of that batch.
 */
package dispatch

fun interface CompletionCallback {
    fun onComplete(events: List<Any?>)
}
