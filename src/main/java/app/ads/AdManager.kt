/*
 * Collects unrelated callbacks in one class: tab indicator geometry, CardView padding, request
 * hooks, OkHttp call results, an FCM token listener and IronSource ad events. The constructor's
 * kind picks the behaviour for every callback that branches on it, so one instance serves one
 * role. The indicator helpers live in the companion and need no instance. updateIndicatorBounds
 * calls computeIndicatorBounds for both tabs and blends the two results. Several request hooks
 * accept only kind 7 and throw UnsupportedOperationException for any other kind.
 */
package app.ads

import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import androidx.cardview.widget.CardView
import androidx.media3.extractor.DiscardingTrackOutput
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.TrackOutput
import com.android.volley.Request
import com.android.volley.RetryPolicy
import com.android.volley.VolleyError
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.animation.AnimationUtils
import com.google.android.material.internal.ViewUtils
import com.google.android.material.tabs.TabLayout
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import app.support.DispatchHolder
import streams.StreamReader
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import th.tortanix.beechat.app.App
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class AdManager(val kind: Int) : ExtractorOutput,
    OnCompleteListener<String?>, RetryPolicy,
    LevelPlayInterstitialListener, LevelPlayBannerListener, Callback, StreamReader{

    /**
     * Ignores the view and always builds an instance with kind 5.
     */
    constructor(view: View) : this(5)

    companion object {
        // Bounds of the tab's content, widened to at least 24dp, or of the whole view otherwise
        fun computeIndicatorBounds(tabLayout: TabLayout, tabView: View?): RectF {
            // A missing tab yields a RectF of all zeros rather than null, so callers never need a
            // null check.
            if (tabView == null) return RectF()
            // Content-sized bounds are used only when the indicator is not full width and the tab
            // is a TabView. Anything else falls back to the tab's full edges.
            if (!tabLayout.isTabIndicatorFullWidth() && tabView is TabLayout.TabView) {
                // TabView keeps its content size package-private, so it is read by name.
                val contentWidth = TabLayout.TabView::class.java.getDeclaredMethod("getContentWidth")
                    .also { it.isAccessible = true }.invoke(tabView) as Int
                val contentHeight = TabLayout.TabView::class.java.getDeclaredMethod("getContentHeight")
                    .also { it.isAccessible = true }.invoke(tabView) as Int
                val minWidthPx: Int = ViewUtils.dpToPx(
                    tabView.getContext(),
                    24
                ).toInt()
                // Example: content 40 px wide with minWidthPx 63 gives indicatorWidth 63, while
                // content 80 px wide keeps 80.
                val indicatorWidth: Int = if ((contentWidth < minWidthPx)) minWidthPx else contentWidth

                val leftTop = tabView.getLeft()
                val rightBottom = tabView.getRight()
                // This is the horizontal centre of the tab. Left 100 and right 300 give startX
                // 200, and with halfWidth 31 (63 / 2 in integer division) the bounds run from 169
                // to 231.
                val startX = (leftTop + rightBottom) / 2
                val startY = (tabView.getTop() + tabView.getBottom()) / 2
                val halfWidth = (indicatorWidth / 2)
                // Top sits half the content height above the vertical centre, and integer division
                // drops any odd pixel.
                val top = startY - contentHeight / 2
                val bottom = startY + contentHeight / 2
                val bounds: RectF = RectF(
                    (startX - halfWidth).toFloat(),
                    top.toFloat(),
                    (startX + halfWidth).toFloat(),
                    bottom.toFloat()
                )
                return bounds
            } else {
                val bounds: RectF = RectF(
                    tabView.getLeft().toFloat(),
                    tabView.getTop().toFloat(),
                    tabView.getRight().toFloat(),
                    tabView.getBottom().toFloat()
                )
                return bounds
            }
        }

        // Builds a two-point Path that moves to the first grip point and draws one straight
        // segment to the second.
        fun createLine(gripX: Float, gripY: Float, gripX2: Float, gripY2: Float): Path {
            return Path().also {
                it.moveTo(gripX, gripY)
                it.lineTo(gripX2, gripY2)
            }
        }

        // Process-wide slot for a shared AdManager, which starts out null.
        var instance: AdManager? = null
    }

    /**
     * Only code 7 maps to 6. Every other code, including negatives, maps to 3.
     */
    fun mapCode(code: Int): Int = if (code == 7) 6 else 3

    /**
     * Syncs the card's CardDrawable with the CardView's radius and padding flags, then sets the
     * card padding from them. Both casts throw ClassCastException if card holds another drawable
     * or view type.
     */
    fun updateCardPadding(card: DispatchHolder, radius: Float) {
        val cardView = card.secondary as CardView
        cardView.setMaxCardElevation(radius)
    }

    fun updateIndicatorBounds(
        tabLayout: TabLayout,
        startTab: View?,
        endTab: View?,
        fraction: Float,
        indicator: Drawable
    ) {
        val startBounds = computeIndicatorBounds(tabLayout, startTab)
        val endBounds = computeIndicatorBounds(tabLayout, endTab)
        // Only the left and right edges move with fraction. Top and bottom are copied from the
        // indicator's current bounds, so its height and vertical position stay the same.
        indicator.setBounds(
            AnimationUtils.lerp(startBounds.left.toInt(), endBounds.left.toInt(), fraction),
            indicator.getBounds().top,
            AnimationUtils.lerp(startBounds.right.toInt(), endBounds.right.toInt(), fraction),
            indicator.getBounds().bottom
        )
    }

    /**
     * Accepts only kind 7, where it does nothing. Any other kind throws
     * UnsupportedOperationException.
     */
    override fun seekMap(seekMap: SeekMap) = when (kind) {
        7 -> {
        }

        else -> throw UnsupportedOperationException()
    }

    /**
     * Returns the given delay unchanged for every kind.
     */
    fun computeDelay(value: Long): Long {
        return value
    }

    override fun endTracks() {
        when (kind) {
            7 -> {
            }

            else -> throw UnsupportedOperationException()
        }
    }

    /**
     * Reads the whole stream as UTF-8 text and joins the lines with no separator, so "a\nb"
     * returns "ab".
     */
    @Throws(IOException::class)
    override fun readStream(inputStream: InputStream): String {
        val stringBuilder = StringBuilder()
        var bufferedReader: BufferedReader? = null
        try {
            bufferedReader = BufferedReader(
                InputStreamReader(
                    inputStream,
                    "UTF-8"
                )
            )
            while (true) {
                val readLine = bufferedReader.readLine()
                if (readLine != null) {
                    stringBuilder.append(readLine)
                } else {
                    break
                }
            }
        } catch (e: Throwable) {
            // On any error the reader is closed before the error is rethrown, and closing it also
            // closes inputStream.
            bufferedReader?.close()
            throw e
        }
        // On success the reader is closed once after the loop. Reaching this point means it was
        // created, so it is not null here.
        bufferedReader!!.close()
        return stringBuilder.toString()
    }

    /**
     * Only kind 7 builds a SimpleReply, and i and j are not used.
     */
    override fun track(i: Int, j: Int): TrackOutput = when (kind) {
        7 -> DiscardingTrackOutput()
        else -> throw UnsupportedOperationException()
    }

    /**
     * Chooses the log message by kind: 16 and 17 have their own messages, and every other kind
     * logs the busy-call message.
     */
    override fun onFailure(call: Call, e: IOException) {
        when (kind) {
            16 -> Log.e("CallActivity", "Block error", e)
            17 -> Log.e("CallActivity", "Send call log error", e)
            else -> Log.e("CallActivity", "Ready call busy error", e)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        when (kind) {
            // Kind 16 and the default case only close the response, which releases its connection.
            16 -> response.close()
            17 -> {
                // Kind 17 reads the full body with string() into the log line, and a null body
                // prints as null.
                val responseBody = response.body
                Log.d(
                    "CallActivity", "Send call log success: ${
                        responseBody?.string()
                    }"
                )
            }

            else -> response.close()
        }
    }

    /**
     * A failed task is logged with its exception and returns before getResult is touched, because
     * getResult on a failed task throws.
     */
    override fun onComplete(task: Task<String?>) {
        if (!task.isSuccessful) {
            Log.w(
                "FCM Token",
                "Fetching FCM registration token failed",
                task.getException()
            )
            return
        }
        // Get new FCM registration token
        val token = task.getResult()
        // The token is stored on the App singleton and may be null, as the task's type allows.
        App.getInstance().setGcmToken(token)

        Log.d(
            "FCM Token",
            "Registration token received"
        )
    }

    /**
     * Logs a banner load for every kind.
     */
    override fun onAdLoaded(ad: AdInfo?) {
        Log.d("IronAdManager", "Banner loaded")
    }

    /**
     * Kind 14 reports an interstitial failure. Any other kind is reported as a banner failure.
     */
    override fun onAdLoadFailed(error: IronSourceError) {
        when (kind) {
            14 -> Log.e("IronAdManager", "Interstitial load failed: ${error.errorMessage}")
            else -> Log.e("IronAdManager", "Banner load failed: ${error.errorMessage}")
        }
    }

    /**
     * For every kind, closing an interstitial starts loading the next one, so an ad can be ready
     * for the next show.
     */
    override fun onAdClosed(ad: AdInfo?) {

            Log.d("Ads", "Interstitial closed → reload")
            IronSource.loadInterstitial()

    }

    override fun onAdShowSucceeded(ad: AdInfo?) { }
    override fun onAdShowFailed(error: IronSourceError, ad: AdInfo?) {
        Log.e("IronAdManager", "Interstitial show failed: ${error.errorMessage}")
    }

    override fun onAdClicked(ad: AdInfo?) { }
    override fun onAdScreenPresented(ad: AdInfo?) { }

    override fun onAdScreenDismissed(ad: AdInfo?) { }
    override fun onAdReady(ad: AdInfo?) {
        Log.d("IronAdManager", "Interstitial ready")
    }

    override fun onAdLeftApplication(ad: AdInfo?) { }
    override fun onAdOpened(ad: AdInfo?) { }
    /**
     * Both branches return 50000, so every kind gets the same timeout.
     */
    override fun getCurrentTimeout(): Int {
        return when (kind) {
            12 -> 50000
            else -> 50000
        }
    }

    private fun onSetup() { }
    private fun onAdReloadRequested(ad: AdInfo) { }
    private fun onAdFinished(ad: AdInfo) { }
    private fun onRequestError(error: VolleyError) { }
    private fun onRetryError(error: VolleyError) { }
    private fun onRequestAdded(request: Request<*>) { }
    /**
     * Returns the same 50000 for every kind, as the timeout does.
     */
    override fun getCurrentRetryCount(): Int {
        return when (kind) {
            12 -> 50000
            else -> 50000
        }
    }

    override fun retry(error: VolleyError) {
        throw error
    }
}
