/*
 * One Runnable carries one of two deferred jobs, picked by the constructor used: settling a swiped
 * view frame by frame, or handing one lifecycle event to a registry at most once. run branches on
 * kind and casts target and payload back to the types that constructor stored, so the three fields
 * must stay paired.
 */
package app.deferred

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import com.google.android.material.behavior.SwipeDismissBehavior
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

class DeferredTask : Runnable {
    // 0: settle a swiped view, 1: dispatch a lifecycle event once
    val kind: Int
    val target: Any // the lifecycle registry or the settling view
    val payload: Any // the lifecycle event or the swipe behavior
    /**
     * For kind 1 this records that the event was already delivered; for kind 0 it is the caller's
     * flag deciding whether the listener hears about the end of settling.
     */
    var posted: Boolean
    constructor(registry: LifecycleRegistry, event: Lifecycle.Event) {
        kind = 1
        target = registry
        payload = event
        posted = false
    }
    constructor(behavior: SwipeDismissBehavior<*>, view: View, posted: Boolean) {
        kind = 0
        payload = behavior
        target = view
        this.posted = posted
    }
    override fun run() {

        when (kind) {
            0 -> {

                    val behavior = payload as SwipeDismissBehavior<*>
                    val dragHelper: ViewDragHelper? = behavior.dragHelper
                    val view = target as View
                // While continueSettling reports more work, the same instance reposts itself for
                // the next animation frame, so one task drives the whole settle; once it stops, or
                // there is no helper, the behavior's listener receives the view only if posted was true.
                if (dragHelper != null && dragHelper.continueSettling(true)) {

                    // keep settling on the next animation frame
                    ViewCompat.postOnAnimation(view, this)
                } else if (posted) {
                    val listener: SwipeDismissBehavior.OnDismissListener? = behavior.listener
                    listener?.onDismiss(view)
                }
            }
            else -> {

                // The first run sends the event and sets posted, so reposting or rerunning this
                // task never delivers the event twice.
                if (!posted) {

                    (target as LifecycleRegistry).handleLifecycleEvent(payload as Lifecycle.Event)
                    posted = true
                }
            }

        }
    }

}

/** SwipeDismissBehavior keeps its drag helper in a package-private field, read here by reflection. */
private val SwipeDismissBehavior<*>.dragHelper: ViewDragHelper?
    get() {
        val field = SwipeDismissBehavior::class.java.getDeclaredField("viewDragHelper")
        field.isAccessible = true
        return field.get(this) as ViewDragHelper?
    }
