/*
 * Packages two unrelated deferred operations as one zero-argument function. Each constructor fixes
 * the mode and fills the same six generic slots with its own arguments. invoke later casts those
 * slots back to the types that mode stored, so it acts on whatever was captured at construction.
 */
package app.actions

import android.content.Context
import android.widget.Toast
import app.call.CallSignalingClient
import app.support.DispatchHolder
import callflow.CallActionHandler
import common.Handle
import entries.RegisteredEntry
import java.io.Serializable
import kotlin.jvm.internal.Lambda
import sound.CallSoundManager
import th.tortanix.beechat.R

/**
 * Deferred action with two modes: mode 0 refreshes a [SavedValueHolder] and re-registers it
 * when its registry or key changed; mode 1 reports a failed call start and tears the call down.
 */
class UpdateStateAction : Lambda<Any?>, () -> Any? {
    /**
     * Selects the branch in invoke. Only the call constructor sets 1 and only the holder
     * constructor sets 0, and any value other than 0 runs the call branch.
     */
    @JvmField
    val mode: Int
    /**
     * The slots change meaning with the mode: target is a Context in mode 1 but the holder in mode
     * 0, so a mismatched slot throws ClassCastException in invoke.
     */
    @JvmField
    val target: Any?
    @JvmField
    val dependency: Any?
    @JvmField
    val component: Any?
    @JvmField
    val key: String?
    @JvmField
    val callback: Any?
    @JvmField
    val payload: Serializable?

    constructor(
        context: Context?,
        callSoundManager: CallSoundManager?,
        dispatchHolder: DispatchHolder?,
        callSignalingClient: CallSignalingClient?,
        str: String?,
        callActionHandler: CallActionHandler?
    ) : super(0) {
        this.mode = 1
        this.target = context
        this.dependency = callSoundManager
        this.component = dispatchHolder
        this.callback = callSignalingClient
        this.key = str
        this.payload = callActionHandler
    }

    constructor(
        holder: SavedValueHolder?,
        saver: Handle?,
        registry: StateRegistry?,
        str: String?,
        obj: Any?,
        objArr: Array<Any?>?
    ) : super(0) {
        this.mode = 0
        this.target = holder
        this.dependency = saver
        this.component = registry
        this.key = str
        this.callback = obj
        this.payload = objArr
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (this.mode) {
            0 -> {
                val holder = this.target as SavedValueHolder
                val currentRegistry = holder.registry
                val registry = this.component as StateRegistry?
                var outdated = true
                val registryChanged = currentRegistry !== registry
                if (registryChanged) {
                    holder.registry = registry
                }
                val keyChanged = holder.key != this.key
                if (keyChanged) {
                    holder.key = this.key
                } else {
                    // outdated ends up true when either the key or the registry changed. For
                    // example, the same key with a new registry gives true, while the same key and
                    // registry gives false.
                    outdated = registryChanged
                }
                holder.saver = this.dependency as Handle?
                holder.value = this.callback
                holder.inputs = this.payload as Array<Any?>?
                val entry = holder.entry
                // Re-registration only happens for a holder that already has an entry. With no
                // entry, or with nothing identifying changed, the new saver, value and inputs are
                // just stored.
                if (entry != null && outdated) {
                    (entry as RegisteredEntry).unregister()
                    holder.entry = null
                    holder.register()
                }
                return Unit
            }
            else -> {
                val context = this.target as Context
                // The steps run in a fixed order: long toast, stop sound, release, cancel the call
                // by key, and the handler last. An exception in one step skips every step after
                // it.
                Toast.makeText(context, context.getString(R.string.error_start_call_failed), 1).show()
                (this.dependency as CallSoundManager).stop()
                (this.component as DispatchHolder).release()
                val str = this.key
                (this.callback as CallSignalingClient).cancelCall(str)
                (this.payload as CallActionHandler).invoke()
                return Unit
            }
        }
    }
}
