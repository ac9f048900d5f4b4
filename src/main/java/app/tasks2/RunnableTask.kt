/*
 * Bundles many unrelated deferred jobs into one Runnable, so a single class can be posted to
 * handlers or executors. The type chosen at construction picks a private routine, and that routine
 * casts the three argument slots to the types it expects. The jobs cover media-period tracking and
 * event reporting, emoji font loading, login result delivery, ad and initialization callbacks,
 * image resizing, purchase submission and ending a call. A slot that does not hold the expected
 * type makes its routine throw ClassCastException when run.
 */
package app.tasks2

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.Pair
import android.view.View
import android.webkit.ValueCallback
import android.widget.FrameLayout
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.MetadataRepo
import androidx.media3.exoplayer.analytics.AnalyticsCollector
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener
import app.billing.BillingCallback
import com.android.billingclient.api.Purchase
import com.facebook.FacebookException
import com.facebook.FacebookRequestError
import com.facebook.FacebookServiceException
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.google.common.collect.ImmutableList
import com.ironsource.c7
import com.ironsource.d5
import com.ironsource.dl
import com.ironsource.en
import com.ironsource.gl
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.ironsource.q4
import com.ironsource.rj
import com.ironsource.uj
import com.ironsource.ul
import com.ironsource.vg
import com.ironsource.w6
import com.ironsource.x5
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.ironsourceads.InitListener
import com.unity3d.ironsourceads.InitRequest
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest
import com.unity3d.services.ads.operation.load.LoadOperationState
import com.unity3d.services.core.properties.SdkProperties
import com.unity3d.services.core.webview.WebView
import io.socket.client.Socket
import io.socket.emitter.Emitter
import app.ui2.FeedbackFragment
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import tasks.TaskRunner
import th.tortanix.beechat.UpgradesActivity
import th.tortanix.beechat.app.App

/**
 * Runnable whose action is selected by [type]; [owner], [value] and [extra] hold the arguments
 * of that action.
 */
class RunnableTask(
    @JvmField val owner: Any?,
    @JvmField val value: Any?,
    @JvmField val extra: Any?,
    @JvmField val type: Int
) : Runnable {

    /**
     * Any type outside 0 to 23, such as 24 or -1, falls through to the call-ending routine.
     */
    override fun run() {
        when (type) {
            0 -> run0()
            1 -> run1()
            2 -> run2()
            3 -> run3()
            4 -> run4()
            5 -> run5()
            6 -> run6()
            7 -> run7()
            8 -> run8()
            9 -> run9()
            10 -> run10()
            11 -> run11()
            12 -> run12()
            13 -> run13()
            14 -> run14()
            15 -> run15()
            16 -> run16()
            17 -> run17()
            18 -> run18()
            19 -> run19()
            20 -> run20()
            21 -> run21()
            22 -> run22()
            23 -> run23()
            else -> run24()
        }
    }

    // Replaces the tracked period queue and refreshes it against the player's current timeline.
    private fun run0() {
        // The builder is built when the task runs. The collector's queue tracker then keeps a
        // copy of the queue; for a non-empty queue its first entry becomes the playing period,
        // and extra must then be non-null. An empty queue leaves both playing and reading as they
        // were. The current period is only recomputed when none is set, and the refresh after it
        // always runs against the player's latest timeline.
        val collector = owner as AnalyticsCollector
        @Suppress("UNCHECKED_CAST")
        val queue = (value as ImmutableList.Builder<MediaSource.MediaPeriodId>).build()
        collector.updateMediaPeriodQueueInfo(queue, extra as MediaSource.MediaPeriodId?)
    }

    private fun run1() {
        // The Int and the period id travel together in one Pair in value, because the task has
        // only three slots. extra carries the media data.
        val collector = owner as AnalyticsCollector
        val pair = value as Pair<*, *>
        collector.onDownstreamFormatChanged(pair.first as Int, pair.second as MediaSource.MediaPeriodId?, extra as MediaLoadData)
    }

    private fun run2() {
        // This unpacks the slots the same way as the media-data case, but extra is the exception
        // that is forwarded to the collector as a DRM session manager error.
        val collector = owner as AnalyticsCollector
        val pair = value as Pair<*, *>
        collector.onDrmSessionManagerError(pair.first as Int, pair.second as MediaSource.MediaPeriodId?, extra as Exception)
    }

    private fun run3() {
        // The window index and period id are read from the dispatcher when the task runs, not when
        // it was created.
        val dispatcher = owner as DrmSessionEventListener.EventDispatcher
        val windowIndex = dispatcher.windowIndex
        val listener = value
        val error = extra as Exception
        (listener as DrmSessionEventListener).onDrmSessionManagerError(windowIndex, dispatcher.mediaPeriodId, error)
    }

    // Loads the emoji font metadata on the given executor and reports failures to the callback.
    private fun run4() {
        val loader = owner as EmojiCompat.MetadataRepoLoader
        val callback = value as EmojiCompat.MetadataRepoLoaderCallback
        val executor = extra as ThreadPoolExecutor
        // A null config is turned into an exception so it takes the same path as any other
        // failure. The callback is told, and the executor is shut down.
        try {
            loader.load(object : EmojiCompat.MetadataRepoLoaderCallback() {
                override fun onLoaded(metadataRepo: MetadataRepo) {
                    try {
                        callback.onLoaded(metadataRepo)
                    } finally {
                        executor.shutdown()
                    }
                }

                override fun onFailed(throwable: Throwable?) {
                    try {
                        callback.onFailed(throwable)
                    } finally {
                        executor.shutdown()
                    }
                }
            })
        } catch (t: Throwable) {
            callback.onFailed(t)
            executor.shutdown()
        }
    }

    private fun run5() {
        // This mirrors the session-error case: the listener receives the dispatcher's current
        // window index and period id, together with the media data from extra.
        val dispatcher = owner as MediaSourceEventListener.EventDispatcher
        val windowIndex = dispatcher.windowIndex
        val listener = value
        val data = extra as MediaLoadData
        (listener as MediaSourceEventListener).onDownstreamFormatChanged(windowIndex, dispatcher.mediaPeriodId, data)
    }

    private fun run6() {
        val customTabLoginMethodHandler = owner as CustomTabLoginMethodHandler
        val request = value as LoginClient.Request
        val bundle = extra as Bundle?
        try {
            customTabLoginMethodHandler.processCodeExchange(request, bundle)
            customTabLoginMethodHandler.onComplete(request, bundle, null)
        } catch (e: FacebookException) {
            customTabLoginMethodHandler.onComplete(request, null, e)
        }
    }

    private fun run7() {
        val nativeAppLoginMethodHandler = owner as NativeAppLoginMethodHandler
        val request = value as LoginClient.Request
        val bundle = extra as Bundle?
        try {
            nativeAppLoginMethodHandler.processCodeExchange(request, bundle)
            nativeAppLoginMethodHandler.handleResultOk(request, bundle)
        } catch (e: FacebookServiceException) {
            val requestError: FacebookRequestError = e.requestError
            nativeAppLoginMethodHandler.handleResultError(request, requestError.errorType, requestError.errorMessage, requestError.errorCode.toString())
        } catch (e: FacebookException) {
            nativeAppLoginMethodHandler.handleResultError(request, null, e.message, null)
        }
    }

    /**
     * Routines 8 to 20 only unpack the slots and call a static helper with them. Owner casts are
     * non-null except in run19, so a null owner throws, while the nullable casts let value and
     * extra be null.
     */
    private fun run8() {
        c7.b(owner as c7, value as rj?, extra as vg?)
    }

    private fun run9() {
        d5.b(owner as d5, value as ImpressionDataListener?, extra as ImpressionData?)
    }

    private fun run10() {
        dl.o(owner as dl, value as LevelPlayAdInfo?, extra as LevelPlayAdError?)
    }

    private fun run11() {
        en.P(owner as en, value as AdapterNativeAdData?, extra as AdapterNativeAdViewBinder?)
    }

    private fun run12() {
        gl.r(owner as gl, value as Activity?, extra as String?)
    }

    private fun run13() {
        q4.c.b(owner as q4, value as String?, extra as q4.d?)
    }

    private fun run14() {
        uj.d(owner as InitRequest, value as Context?, extra as InitListener?)
    }

    private fun run15() {
        ul.d(owner as Context, value as LevelPlayInitRequest?, extra as LevelPlayInitListener?)
    }

    private fun run16() {
        w6.a.b(owner as w6, value as View?, extra as View?)
    }

    private fun run17() {
        x5.J(owner as x5, value as View?, extra as FrameLayout.LayoutParams?)
    }

    private fun run18() {
        LoadOperationState.b(owner as LoadOperationState, value as UnityAds.UnityAdsLoadError?, extra as String?)
    }

    private fun run19() {
        SdkProperties.a(
            owner as IUnityAdsInitializationListener?,
            value as UnityAds.UnityAdsInitializationError?,
            extra as String?
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun run20() {
        // The ValueCallback's type argument cannot be checked at run time, so this cast only
        // verifies the raw type.
        WebView.a(owner as WebView, value as String?, extra as ValueCallback<String>?)
    }

    // Resizes the picked image and hands the result (null on failure) back to the fragment.
    private fun run21() {
        val context = value as Context?
        val uri = extra as Uri?
        val fragment = owner as FeedbackFragment
        // result stays null if resizing throws, because Throwable is caught and logged. The
        // fragment is therefore always posted a result and must accept null.
        var result: Any? = null
        try {
            result = FeedbackFragment.scaleImageToFile(context, uri)
        } catch (e: Throwable) {
            Log.e("FeedbackFragment", "resize failed", e)
        }
        // Posting to the fragment's handler means the result is handled on that handler's thread,
        // not on the thread running this task.
        fragment.mainHandler.post(TaskRunner(5, fragment, result))
    }

    // Sends a completed purchase to the server endpoint that matches its product id.
    private fun run22() {
        val activity = owner as UpgradesActivity
        // A finishing or destroyed activity gets no submission, so this task leaves the purchase
        // unsubmitted.
        if (!activity.isFinishing && !activity.isDestroyed) {
            val purchase = extra as Purchase
            var accountId: String? = null
            if (purchase.accountIdentifiers != null) {
                accountId = purchase.accountIdentifiers!!.obfuscatedAccountId
            }
            // The purchase's account id and the current user id are only written to the log;
            // neither decides which request is sent.
            val currentId = java.lang.Long.toString(App.getInstance().id)
            val purchaseResult = value as String?
            Log.d("Billing", "Submitting $purchaseResult (purchase account id: '$accountId', current: $currentId)")
            // The product id picks the endpoint. The VIP and ghost products each have their own,
            // the three numbered fund products share the add-funds endpoint, and the VIP gift goes
            // to the gift endpoint. Any other id submits nothing.
            if ("beechat.vip.enable" == purchaseResult) {
                activity.verifyPurchase("https://server.example/api/v2/method/account.setProMode.inc.php", purchaseResult, purchase)
            } else if ("ghost.mode" == purchaseResult) {
                activity.verifyPurchase("https://server.example/api/v2/method/account.setGhostMode.inc.php", purchaseResult, purchase)
            } else if ("th.tortanix.iaab150" != purchaseResult && "th.tortanix.iaab170" != purchaseResult && "th.tortanix.iaab200" != purchaseResult) {
                if ("beechat.vip.gift" == purchaseResult) {
                    activity.verifyPurchase("https://server.example/api/v2/method/gifts.sendVip.inc.php", purchaseResult, purchase)
                }
            } else {
                activity.verifyPurchase("https://server.example/api/v2/method/account.addFundsV382.inc.php", purchaseResult, purchase)
            }
        }
    }

    /**
     * Forwards the string and the purchase unchanged, and either may be null.
     */
    private fun run23() {
        (this.owner as BillingCallback).onPurchase(this.value as String?, this.extra as Purchase?)
    }

    // Ends a call once: drops pending callbacks, clears listeners and closes the signaling socket.
    private fun run24() {
        val done = owner as AtomicBoolean
        val handler = value as Handler
        val socketRef = extra as Ref.ObjectRef<*>
        // compareAndSet makes the teardown run at most once, even if several copies of this task
        // run on different threads. done stays true even if closing later throws.
        if (done.compareAndSet(false, true)) {
            // Passing null removes every pending callback and message on this handler, so none of
            // them runs after this point.
            handler.removeCallbacksAndMessages(null)
            try {
                // The same reference is read as an emitter, so all its listeners are removed
                // before any close is queued.
                val registry: Emitter? = socketRef.element as Socket?
                if (registry != null) {
                    registry.off()
                }
                var socket: Socket? = socketRef.element as Socket?
                if (socket != null) {
                    // close hands the closing to the socket's event thread rather than doing it on
                    // this thread, and the reference is read again before each submission.
                    socket.close()
                }
                socket = socketRef.element as Socket?
                if (socket != null) {
                    socket.close()
                }
            } catch (e: Exception) {
                // Any failure while clearing or scheduling is only logged, so it never escapes
                // run.
                Log.e("CallSignalingClient", "Standalone end-call close error", e)
            }
        }
    }
}
