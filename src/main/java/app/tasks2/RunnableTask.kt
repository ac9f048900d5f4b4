/*
 * Bundles many unrelated deferred jobs into one Runnable, so a single class can be posted to
 * handlers or executors. The type chosen at construction picks a private routine, and that routine
 * casts the three argument slots to the types it expects. The jobs cover media-period tracking and
 * event reporting, emoji font loading, login result delivery, ad and initialization callbacks,
 * image resizing, purchase submission and ending a call. A slot that does not hold the expected
 * type makes its routine throw ClassCastException when run.
 */
package app.tasks2

import analytics.EventCollector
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
import billing.PurchaseHandler
import callbacks.LoadCallback
import collect.FixedList
import collect.ItemList
import collect.ListBuilder
import com.android.billingclient.api.Purchase
import com.facebook.FacebookException
import com.facebook.FacebookRequestError
import com.facebook.FacebookServiceException
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.ironsource.c7_2
import com.ironsource.d5_2
import com.ironsource.dl
import com.ironsource.en
import com.ironsource.gl
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.ironsource.q4_2
import com.ironsource.`q4_2$c`
import com.ironsource.rj
import com.ironsource.uj
import com.ironsource.ul
import com.ironsource.vg
import com.ironsource.w6_2
import com.ironsource.`w6_2$a`
import com.ironsource.x5_2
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
import common.Handle
import concurrent.BackgroundRunner
import dispatch.MediaEventDispatcher
import drm.SessionErrorListener
import drm.SessionEventDispatcher
import emoji.EmojiConfigFactory
import events.ListenerRegistry
import app.ui2.FeedbackFragment
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import playback.PeriodInfo
import playback.PlaybackController
import signaling.SignalingSocket
import signaling.SocketTask
import source.MediaData
import source.MediaEventListener
import source.PeriodId
import tasks.TaskRunner
import th.tortanix.beechat.UpgradesActivity
import th.tortanix.beechat.app.App
import tracking.QueueTracker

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
        // The non-null assertions on the collector's player and queue tracker throw
        // NullPointerException when either is unset.
        val host = owner as PlaybackHost
        val queue: ItemList = (value as ListBuilder).build()
        val collector = host.collector
        val player: PlaybackController = collector.player!!
        val tracker = collector.queueTracker!!
        tracker.queue = FixedList.copyOf(queue)
        // For a non-empty queue, its first entry becomes the playing period, and extra must then
        // be non-null or the assertion throws. An empty queue leaves both playing and reading as
        // they were.
        if (!queue.isEmpty()) {
            tracker.playing = queue[0] as PeriodId
            val reading = extra as PeriodId?
            tracker.reading = reading!!
        }
        // The current period is only recomputed when none is set, using the new queue, the playing
        // period and the stored period info. The refresh after it always runs against the player's
        // latest timeline.
        if ((tracker.current as PeriodId?) == null) {
            tracker.current = QueueTracker.findCurrent(
                player,
                tracker.queue as FixedList?,
                tracker.playing as PeriodId?,
                tracker.period as PeriodInfo?
            )
        }
        tracker.refresh((player as PlaybackEngine).currentTimeline())
    }

    private fun run1() {
        // The Int and the period id travel together in one Pair in value, because the task has
        // only three slots. extra carries the media data.
        val collector = ((owner as Handle).target as CollectorLink).collector as EventCollector
        val pair = value as Pair<*, *>
        collector.reportMediaData(pair.first as Int?, pair.second as PeriodId?, extra as MediaData?)
    }

    private fun run2() {
        // This unpacks the slots the same way as the media-data case, but extra is the load
        // exception that is forwarded to the collector.
        val collector = ((owner as Handle).target as CollectorLink).collector as EventCollector
        val pair = value as Pair<*, *>
        collector.reportLoadError(pair.first as Int?, pair.second as PeriodId?, extra as Exception?)
    }

    private fun run3() {
        // The window index and period id are read from the dispatcher when the task runs, not when
        // it was created.
        val dispatcher = owner as SessionEventDispatcher
        val windowIndex = dispatcher.windowIndex
        val listener = value
        val error = extra as Exception?
        (listener as SessionErrorListener).onSessionError(windowIndex, dispatcher.periodId, error)
    }

    // Loads the emoji font metadata on the given executor and reports failures to the callback.
    private fun run4() {
        val loader = owner as androidx.emoji2.text.l_2
        val callback = value as LoadCallback
        val executor = extra as ThreadPoolExecutor
        // A null config is turned into an exception so it takes the same path as any other
        // failure. The callback is told, and the executor is shut down.
        try {
            val config = EmojiConfigFactory.create(loader.a)
                ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
            val metadataLoader = config.b as androidx.emoji2.text.p_2
            // The executor is assigned inside a block synchronized on metadataLoader.d, before the
            // load starts with a wrapper that also receives the executor.
            synchronized(metadataLoader.d) {
                metadataLoader.f = executor
            }
            (config.b as androidx.emoji2.text.i).a(androidx.emoji2.text.k_2(callback, executor))
        } catch (t: Throwable) {
            callback.onFailed(t)
            executor.shutdown()
        }
    }

    private fun run5() {
        // This mirrors the session-error case: the listener receives the dispatcher's current
        // window index and period id, together with the media data from extra.
        val dispatcher = owner as MediaEventDispatcher
        val windowIndex = dispatcher.windowIndex
        val listener = value
        val data = extra as MediaData?
        (listener as MediaEventListener).onMediaData(windowIndex, dispatcher.periodId as PeriodId?, data)
    }

    private fun run6() {
        val customTabLoginMethodHandler = owner as CustomTabLoginMethodHandler
        val request = value as LoginClient.Request
        val bundle = extra as Bundle?
        try {
            customTabLoginMethodHandler.w(request, bundle)
            customTabLoginMethodHandler.B(request, bundle, null)
        } catch (e: FacebookException) {
            customTabLoginMethodHandler.B(request, null, e)
        }
    }

    private fun run7() {
        val nativeAppLoginMethodHandler = owner as NativeAppLoginMethodHandler
        val request = value as LoginClient.Request
        val bundle = extra as Bundle?
        try {
            nativeAppLoginMethodHandler.w(request, bundle)
            nativeAppLoginMethodHandler.C(request, bundle)
        } catch (e: FacebookServiceException) {
            val requestError: FacebookRequestError = e.requestError
            nativeAppLoginMethodHandler.B(request, requestError.d, requestError.a(), requestError.b.toString())
        } catch (e: FacebookException) {
            nativeAppLoginMethodHandler.B(request, null, e.message, null)
        }
    }

    /**
     * Routines 8 to 20 only unpack the slots and call a static helper with them. Owner casts are
     * non-null except in run19, so a null owner throws, while the nullable casts let value and
     * extra be null.
     */
    private fun run8() {
        c7_2.b(owner as c7_2, value as rj?, extra as vg?)
    }

    private fun run9() {
        d5_2.b(owner as d5_2, value as ImpressionDataListener?, extra as ImpressionData?)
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
        `q4_2$c`.b(owner as q4_2, value as String?, extra as q4_2.d_2?)
    }

    private fun run14() {
        uj.d(owner as InitRequest, value as Context?, extra as InitListener?)
    }

    private fun run15() {
        ul.d(owner as Context, value as LevelPlayInitRequest?, extra as LevelPlayInitListener?)
    }

    private fun run16() {
        `w6_2$a`.b(owner as w6_2, value as View?, extra as View?)
    }

    private fun run17() {
        x5_2.J(owner as x5_2, value as View?, extra as FrameLayout.LayoutParams?)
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
            result = FeedbackFragment.resizeImage(context, uri)
        } catch (e: Throwable) {
            Log.e("FeedbackFragment", "resize failed", e)
        }
        // Posting to the fragment's handler means the result is handled on that handler's thread,
        // not on the thread running this task.
        fragment.handler.post(TaskRunner(5, fragment, result))
    }

    // Sends a completed purchase to the server endpoint that matches its product id.
    private fun run22() {
        val activity = owner as UpgradesActivity
        // A finishing or destroyed activity gets no submission, so this task leaves the purchase
        // unsubmitted.
        if (!activity.isFinishing && !activity.isDestroyed) {
            val purchase = extra as Purchase
            var accountId: String? = null
            if (purchase.a() != null) {
                accountId = purchase.a().a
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
                activity.submitPurchase("https://server.example/api/v2/method/account.setProMode.inc.php", purchaseResult, purchase)
            } else if ("ghost.mode" == purchaseResult) {
                activity.submitPurchase("https://server.example/api/v2/method/account.setGhostMode.inc.php", purchaseResult, purchase)
            } else if ("th.tortanix.iaab150" != purchaseResult && "th.tortanix.iaab170" != purchaseResult && "th.tortanix.iaab200" != purchaseResult) {
                if ("beechat.vip.gift" == purchaseResult) {
                    activity.submitPurchase("https://server.example/api/v2/method/gifts.sendVip.inc.php", purchaseResult, purchase)
                }
            } else {
                activity.submitPurchase("https://server.example/api/v2/method/account.addFundsV382.inc.php", purchaseResult, purchase)
            }
        }
    }

    /**
     * Forwards the string and the purchase unchanged, and either may be null.
     */
    private fun run23() {
        (this.owner as PurchaseHandler).handlePurchase(this.value as String?, this.extra as Purchase?)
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
                // The same reference is read as a listener registry, so its listener map is
                // cleared before any close is queued.
                val registry: ListenerRegistry? = socketRef.element as SignalingSocket?
                if (registry != null) {
                    (registry.listeners as ConcurrentHashMap<*, *>).clear()
                }
                var socket: SignalingSocket? = socketRef.element as SignalingSocket?
                if (socket != null) {
                    // Closing is handed to BackgroundRunner rather than done on this thread, and
                    // the reference is read again before each submission.
                    BackgroundRunner.execute(SocketTask(socket, 1))
                }
                socket = socketRef.element as SignalingSocket?
                if (socket != null) {
                    BackgroundRunner.execute(SocketTask(socket, 1))
                }
            } catch (e: Exception) {
                // Any failure while clearing or scheduling is only logged, so it never escapes
                // run.
                Log.e("CallSignalingClient", "Standalone end-call close error", e)
            }
        }
    }
}
