/*
 * Receives the reply to a call's per-minute charge. A reply that reports an error (for example a
 * balance too low for another minute) runs the given action on the main thread; it is the action
 * that tells the user and ends the call. Network failures are only logged, so a lost reply never
 * ends a call.
 */
package app.call

import android.os.Handler
import android.os.Looper
import android.util.Log
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class MinuteChargeCallback(private val onChargeFailed: () -> Any?) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.e("CallActivity", "Minute charge error", e)
    }

    override fun onResponse(call: Call, response: Response) {
        val body = response.use { it.body?.string() }
        Log.d("CallActivity", "Minute charge response: $body")
        // A missing error key or an unreadable body counts as success.
        val failed = try {
            JSONObject(body ?: "").optBoolean("error", false)
        } catch (e: Exception) {
            false
        }
        if (failed) {
            Handler(Looper.getMainLooper()).post { onChargeFailed() }
        }
    }
}
