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
import action.CallActionHandler
import androidx.compose.runtime.saveable.SaverScope as SavedValueHolder
import androidx.compose.runtime.saveable.SaveableStateRegistry as StateRegistry
import androidx.compose.runtime.saveable.Saver as Handle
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
        saver: Handle<*, *>?,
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
                // The holder is rememberSaveable's SaveableHolder, a class private to Compose, so
                // its update is called by reflection. It stores the new saver, value and inputs, and
                // re-registers itself only when it already has an entry and either its registry or
                // its key changed.
                val holder = this.target as SavedValueHolder
                val update = holder.javaClass.getMethod("update", Handle::class.java, StateRegistry::class.java, String::class.java, Any::class.java, Array<Any?>::class.java)
                update.isAccessible = true
                update.invoke(holder, this.dependency as Handle<*, *>, this.component as StateRegistry?, this.key, this.callback, this.payload as Array<Any?>)
                return Unit
            }
            else -> {
                val context = this.target as Context
                // The steps run in a fixed order: long toast, stop sound, release, cancel the call
                // by key, and the handler last. An exception in one step skips every step after
                // it.
                Toast.makeText(context, context.getString(R.string.error_start_call_failed), 1).show()
                (this.dependency as CallSoundManager).stopAll()
                (this.component as DispatchHolder).stopAudioForCall()
                val str = this.key
                (this.callback as CallSignalingClient).endCall(str!!)
                (this.payload as CallActionHandler).invoke()
                return Unit
            }
        }
    }
}
