/*
 * Bundles unrelated callbacks into one class whose integer kind, fixed at construction, picks the
 * branch each method runs. Inset handling sets view padding from window insets, the Volley
 * listeners log results or forward them to App, and c(enabled) either toggles event tracking,
 * installs crash handling and uploads stored crash records, or uploads stored error reports. No
 * state is kept besides kind.
 */
package app.ui2

import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.arch.core.util.Function
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.media3.extractor.metadata.id3.Id3Decoder
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import com.android.volley.Response
import com.android.volley.VolleyError
import com.facebook.appevents.codeless.CodelessManager
import com.facebook.internal.FeatureManager
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.crashreport.CrashHandler
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.internal.instrument.errorreport.ErrorReportHandler
import org.json.JSONObject
import org.webrtc.EglThread
import th.tortanix.beechat.app.App

/** [kind] selects which of the callback behaviours this instance provides. */
class CallbackDispatcher2(val kind: Int) : OnApplyWindowInsetsListener, Response.ErrorListener, Response.Listener<JSONObject>, ActivityResultCallback<Boolean>, EglThread.ReleaseMonitor, FeatureManager.Callback, Function<Any, Any>, Id3Decoder.FramePredicate, ConsumeResponseListener {

    companion object {
        @JvmStatic
        fun logConsume(result: BillingResult) {
            if (result.responseCode == 0) Log.d("Billing", "Purchase consumed")
            else Log.e("Billing", "Consume failed: ${result.debugMessage}")
        }
    }

    override fun onConsumeResponse(result: BillingResult, purchaseToken: String) {
        logConsume(result)
    }

    private fun ignoreError(e: VolleyError?) {}

    /**
     * Every branch returns the snapshot it received, so only the view's padding changes; sides a
     * branch does not set keep their current padding.
     */
    override fun onApplyWindowInsets(v : View, insets: WindowInsetsCompat) : WindowInsetsCompat {
        return when (kind) {
            // Kinds 0 and 1 share this branch and only replace the top padding, using the insets
            // for type mask 129.
            1,
            0 -> insets.also{
                val topInsets = it.getInsets(
                    WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.displayCutout()
                )
                v.setPadding(v.paddingLeft, topInsets.top, v.paddingRight, v.paddingBottom)
            }

            2 -> insets.also{
                val systemBars = it.getInsets(WindowInsetsCompat.Type.systemBars())
                val ime = it.getInsets(WindowInsetsCompat.Type.ime())
                // Bottom padding is the larger bottom: with systemBars.bottom 48 and ime.bottom
                // 300 it becomes 300, and with ime.bottom 0 it falls back to 48.
                val bottomInset = maxOf(systemBars.bottom, ime.bottom)
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottomInset)
            }

            9 -> insets
            else -> insets.also{
                val systemBars = it.getInsets(WindowInsetsCompat.Type.systemBars())
                val ime = it.getInsets(WindowInsetsCompat.Type.ime())
                val left = systemBars.left
                val bottomInset = maxOf(systemBars.bottom, ime.bottom)
                v.setPadding(left, systemBars.top, systemBars.right, bottomInset)
            }
        }
    }

    override fun onErrorResponse(error: VolleyError?) {
        // Kinds 3 to 6 and 20 dereference error with !!, so they need a non-null error or throw
        // NullPointerException; the Log.e kinds accept null.
        when(kind) {
            3 -> error!!.printStackTrace()
            4 -> error!!.printStackTrace()
            5 -> error!!.printStackTrace()
            6 -> error!!.printStackTrace()
            8 -> Log.e("Hotgame", "pass failed", error)
            12 -> Log.e("RegisterActivity", "Welcome feed post failed", error)
            14 -> Log.e("RegisterOnePage", "Welcome feed post failed", error)
            17 -> Log.e("CallActivity", "[API] Error fetching TURN credentials", error)
            20 -> Log.e("ReadyChatFragment", "Volley Error: " + error!!.message)
            // Kind 24 discards the error; every unlisted kind passes it to App.onVolleyError.
            24 -> {}
            else -> App.onVolleyError(error)
        }

    }

    override fun onRelease(thread: EglThread): Boolean {
        // Always lets the thread be released, as when no release monitor is given.
        return true
    }

    override fun apply(input: Any): Any {
        // A non-String input throws ClassCastException; the Boolean result is true for any
        // non-empty string whatever the kind.
        val s = input as String
        return when(kind) {
            21 -> s.isNotEmpty()
            else -> s.isNotEmpty()
        }
    }

    override fun evaluate(
        majorVersion: Int,
        id0: Int,
        id1: Int,
        id2: Int,
        id3: Int
    ): Boolean {
        // Returns false for every argument combination and every kind.
        return false
    }

    override fun onResponse(response: JSONObject?) {
        when(kind) {
            // Kinds 7 and 23 ignore the response; kinds 11 and 13 only log it.
            7 -> {}
            11 -> Log.d("RegisterActivity", "Welcome feed post created: " + response)
            13 -> Log.d("RegisterOnePage", "Welcome feed post created: " + response)
            23 -> {}
            else -> App.onJsonResponse(response)
        }
    }

    override fun onCompleted(enabled: Boolean) {
        when(kind) {
            // Kind 19 writes enabled into EventTracking.enabled, skipping the write when
            // CrashGuard reports EventTracking disabled and passing any Throwable to
            // CrashGuard.handle instead of letting it escape.
            19 -> {
                if (enabled) {
                    CodelessManager.enable()
                } else {
                    CodelessManager.disable()
                }
            }
            28 -> {
                if (enabled) {
                    // CrashHandler.enable installs at most one crash handler, which passes crashes
                    // on to the previous default handler; later calls only log a warning.
                    CrashHandler.enable()
                    // The exception analyzer and the crash shield are switched on only when the
                    // CrashShield feature is enabled.
                    if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
                        ExceptionAnalyzer.enable()
                        CrashShieldHandler.enable()
                    }
                    // The ThreadCheck feature is only queried; its answer is not used.
                    FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck)
                }
            }
            else -> {
                // Other kinds upload stored error reports when enabled is true, I_2.b() holds and
                // the internal I_2.A() check is false.
                if (enabled) {
                    ErrorReportHandler.enable()
                }
            }
        }

    }

    override fun onActivityResult(result: Boolean) {
        // The result is not used.
    }

}
