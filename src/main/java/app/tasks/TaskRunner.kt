/*
 * Runs one of several deferred actions on a Runnable that captures up to four values and an
 * integer kind; run casts those values to whatever that kind expects. Kind 0 looks up a transport
 * backend by name, decorates the event and hands a TransportTask to the event store's execute.
 * Kinds 1 to 3 forward all four values to static methods of mediation SDK classes. Every other
 * kind predicts an app-event label from on-device features and stores it. Exceptions inside the
 * try blocks of kind 0 and of the prediction path are logged or swallowed, not rethrown.
 */
package app.tasks

import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext

import com.google.android.datatransport.runtime.backends.TransportBackend

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore

import android.content.Context

import com.ironsource.qr
import com.ironsource.rr
import com.ironsource.xr

import java.util.Locale

import com.facebook.FacebookSdk
import com.facebook.internal.Utility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

import org.json.JSONObject

import com.facebook.appevents.ml.ModelManager

import com.facebook.appevents.suggestedevents.FeatureExtractor
import com.facebook.appevents.suggestedevents.PredictionHistoryManager
import com.facebook.appevents.suggestedevents.ViewOnClickListener

// Shared deferred task; [kind] selects the action run with the captured values.
class TaskRunner(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val transportContext = second as TransportContext
                val taskFailureCallback = third as TransportScheduleCallback
                val tEvent = fourth as EventInternal
                val transportRuntimeImpl = first as TransportRuntimeImpl
                val logger = TransportRuntimeImpl.logger
                try {
                    // transportRuntimeImpl.clock serves here as the lookup keyed by backend name.
                    // A null result logs a warning and returns without scheduling anything.
                    val backend = transportRuntimeImpl.clock.get(transportContext.backendName)
                    if (backend == null) {
                        val errorMsg = "Transport backend '" + transportContext.backendName + "' is not registered"
                        logger.warning(errorMsg)
                        taskFailureCallback.onSchedule(IllegalArgumentException(errorMsg))
                        return
                    }
                    // The backend decorates the event before a TransportTask with a trailing 0 is
                    // run as a critical section of the scheduler, cast to SQLiteEventStore. Any
                    // exception in these steps, including a failed cast, is caught below and
                    // logged with its message.
                    val encoded = (backend as TransportBackend).decorate(tEvent)
                    (transportRuntimeImpl.scheduler as SQLiteEventStore).runCriticalSection(
                        TransportTask(transportRuntimeImpl, transportContext, encoded, 0))
                    taskFailureCallback.onSchedule(null)
                } catch (e: Exception) {
                    logger.warning("Error scheduling event " + e.message)
                    taskFailureCallback.onSchedule(e)
                }
            }
            // Kinds 1 to 3 do no work of their own. They cast the four captured values, all
            // nullable, and pass them in order to one static method.
            1 -> {
                val payload = third as rr?
                val context = fourth as Context?
                xr.h(first as Context?, second as qr?, payload, context)
            }
            2 -> {
                com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter.a(
                    first as com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter?,
                    second as JSONObject?,
                    third as com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener?,
                    fourth as String?
                )
            }
            3 -> {
                com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd.b(
                    first as com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd?,
                    second as com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData?,
                    third as com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder?,
                    fourth as com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo?
                )
            }
            else -> {
                val context = first as JSONObject?
                val eventName = second as String
                val runner = third as ViewOnClickListener
                val prodEventId = fourth as String?
                if (!CrashShieldHandler.isObjectCrashing(ViewOnClickListener::class.java)) {
                    try {
                        try {
                            // A null locale string raises an exception that the inner catch
                            // swallows, so prediction stops quietly. The string is lowercased with
                            // the device's default locale.
                            val locale = Utility.getAppName(FacebookSdk.getApplicationContext())
                            if (locale == null) throw NullPointerException("null cannot be cast to non-null type java.lang.String")
                            val localeLower = locale.lowercase(Locale.getDefault())
                            // Only a non-null result from getDenseFeatures, built from the JSON
                            // context and the lowercased app name, lets prediction run. The
                            // string from getTextFeature combines the event name, the runner's
                            // activityName and the app name.
                            val textFeature = FeatureExtractor.getDenseFeatures(context, localeLower)
                            val serialized = FeatureExtractor.getTextFeature(eventName, runner.activityName, localeLower)
                            if (textFeature != null) {
                                val inferences = ModelManager.predict(
                                    ModelManager.Task.MTML_APP_EVENT_PREDICTION,
                                    arrayOf(textFeature),
                                    arrayOf(serialized)
                                )
                                // One input row is sent, so only the first inference is used. It
                                // is saved under prodEventId whatever its value, but it is cached
                                // with the event name and features only when it is not "other".
                                if (inferences != null) {
                                    val inference = inferences[0]
                                    PredictionHistoryManager.addPrediction(prodEventId, inference)
                                    if (inference != "other") {
                                        ViewOnClickListener.processPredictedResult(inference, eventName, textFeature)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // prediction failures are ignored
                        }
                    } catch (t: Throwable) {
                        CrashShieldHandler.handleThrowable(t, ViewOnClickListener::class.java)
                    }
                }
            }
        }
    }
}
