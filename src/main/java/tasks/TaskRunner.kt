/*
 * Runs one deferred action chosen by an integer kind: run() switches on kind, casts target and
 * payload to the types that branch expects, and then performs one UI update, network request,
 * timer setup or event forward. Callers must pair each kind with matching target and payload
 * types, because every branch casts without checking and a mismatch throws ClassCastException when
 * the task runs. Several branches are wrapped in SafeReflection checks keyed by a class. If that
 * class is reported disabled the branch does nothing, and any throwable from it goes to
 * SafeReflection instead of out of run(). Every kind not listed, including any above 21, falls
 * into the GIF upload branch.
 */
package tasks

import com.facebook.appevents.codeless.CodelessLoggingEventListener
import app.analytics.LineLoginHelper
import com.facebook.appevents.codeless.ViewIndexer
import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import app.tasks2.AuthData
import com.android.volley.DefaultRetryPolicy
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEvent
import com.facebook.appevents.AppEventsLogger
import com.facebook.appevents.aam.MetadataViewObserver
import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager
import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper
import com.facebook.appevents.suggestedevents.ViewOnClickListener
import com.facebook.internal.Utility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.logger.IronSourceError
import dispatch.CompletionCallback
import app.dispatch.TaskDispatcher
import logging.EventBatcher
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import th.tortanix.beechat.GroupChatActivity
import th.tortanix.beechat.RegisterOnePageActivity
import th.tortanix.beechat.UpgradesActivity
import th.tortanix.beechat.app.App
import th.tortanix.beechat.util.GifAutoUploadEditText
import app.ui2.ChatFragment
import app.ui2.FacebookLoginFragment
import app.ui2.FeedbackFragment
import app.ui2.GoogleSignInFragment
import app.ui2.ConnectHandler
import app.ui2.MatchesFragment
import ui.NoticeFragment
import app.ui2.PhotoPostFragment
import app.ui2.ReadyCallJoinRequest
import app.ui2.RegisterCallback
import app.ui2.RegisterRequest2
import app.ui2.RegisterResultHandler
import app.ui2.UserListListener
import app.ui2.UserLoadRunnable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

// Runs one of several deferred callbacks; [kind] selects which one and how target and payload are read.
class TaskRunner(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : Runnable {

    /**
     * run() returns nothing, so each branch's result is a side effect on the cast target, a queued
     * request, a timer or a toast or dialog.
     */
    override fun run() {
        // Fetched once before the switch, but only the kind 20 branch sends through it.
        val eventBus = RemoteServiceWrapper.INSTANCE
        when (kind) {
            0 -> {
                // The native ad and the error are forwarded together to the static e on
                // LevelPlayNativeAd, with no checks here.
                LevelPlayNativeAd.e(target as LevelPlayNativeAd, payload as IronSourceError)
            }
            1 -> {
                val view = target as View
                val helper = payload as MetadataViewObserver
                // When MetadataViewObserver is disabled nothing runs; otherwise any Throwable from
                // processing is reported against that class.
                if (!CrashShieldHandler.isObjectCrashing(MetadataViewObserver::class.java)) {
                    try {
                        // Views that are not EditText are skipped silently.
                        if (view is EditText) {
                            helper.processEditText(view)
                        }
                    } catch (throwable: Throwable) {
                        CrashShieldHandler.handleThrowable(throwable, MetadataViewObserver::class.java)
                    }
                }
            }
            2 -> {
                val fragment = target as NoticeFragment
                // Progress is dismissed before the activity check, so it goes away even when no
                // dialog can be shown.
                fragment.dismissProgress()
                val activity = fragment.activity
                // A dialog needs a live activity, so a null or finishing one gets no message; the
                // payload is cast as a nullable String and passed straight to setMessage.
                if (activity != null && !activity.isFinishing) {
                    AlertDialog.Builder(activity)
                            .setMessage(payload as String?)
                            .setPositiveButton(android.R.string.ok, null)
                            .show()
                }
            }
            3 -> {
                val fragment = target as PhotoPostFragment
                // Same flow as kind 2, for PhotoPostFragment: progress is dismissed first, and the
                // dialog appears only for a live activity.
                fragment.dismissProgress()
                val activity = fragment.activity
                if (activity != null && !activity.isFinishing) {
                    AlertDialog.Builder(activity)
                            .setMessage(payload as String?)
                            .setPositiveButton(android.R.string.ok, null)
                            .show()
                }
            }
            4 -> {
                val imm = payload as InputMethodManager
                // The flag value 1 is InputMethodManager.SHOW_IMPLICIT.
                imm.showSoftInput((target as ChatFragment).messageInput, 1)
            }
            5 -> {
                val fragment = target as FeedbackFragment
                // attaching is cleared first, whatever the outcome below.
                fragment.attaching = false
                val file = payload as File?
                if (file != null && fragment.isChildSafetyCategory()) {
                    file.delete()
                } else if (file != null) {
                    fragment.deleteTempFile()
                    fragment.attachedFile = file
                } else if (fragment.isAdded) {
                    fragment.showError(fragment.getString(2131952026))
                }
                // Attachment views and submit state refresh in every case, but only while the
                // fragment is added.
                if (fragment.isAdded) {
                    fragment.updateAttachmentViews()
                    fragment.updateSubmitState()
                }
            }
            6 -> {
                // The payload must be a non-null String.
                val uri = Uri.parse(payload as String)
                (target as GroupChatActivity).sendImageMessage(uri)
            }
            7 -> {
                val fragment = target as GoogleSignInFragment
                // Kind 7 signs in with a ready AuthData, while kind 8 signs in from a token
                // string.
                fragment.signInWithCredential(payload as AuthData, true)
            }
            8 -> {
                val fragment = target as GoogleSignInFragment
                // requestPending and the progress indicator are set before sign-in starts.
                fragment.requestPending = true
                fragment.showProgress()
                fragment.signInWithToken(payload as String?, true)
            }
            9 -> {
                val fragment = target as MatchesFragment
                fragment.paused = true
                // The request's success listener is a TaskDispatcher of kind 15 carrying the
                // fragment and the UserLoadRunnable, and its error listener is a UserListListener
                // tagged 1. It goes on the app-wide queue after paused is set.
                val request = ReadyCallJoinRequest(
                        fragment,
                        TaskDispatcher(15, fragment, payload as UserLoadRunnable?),
                        UserListListener(fragment, 1)
                )
                App.getInstance().addToRequestQueue(request)
            }
            10 -> {
                val callback = target as RegisterCallback
                val activity = callback.activity
                // Progress is hidden first, and the IOException message fills the format argument
                // of the string resource; the payload must be a non-null IOException.
                activity.hideProgressDialog()
                Toast.makeText(activity,
                        activity.getString(2131952772, (payload as IOException).message),
                        Toast.LENGTH_SHORT)
                        .show()
            }
            11 -> {
                val activity = target as RegisterOnePageActivity
                // A non-empty lineToken picks the first endpoint and sets the request's boolean
                // flag to true. An empty one picks the other. Example: lineToken "" gives isLine
                // false and the second URL.
                val isLine = activity.line_uid.length > 0
                activity.setLoading(true)
                val url = if (isLine)
                    "https://app-backend.example/api/v2/method/account.line.inc.php"
                else
                    "https://app-backend.example/api/v2/method/account.google382.inc.php"
                // The two RegisterResultHandler instances differ only by tag, 3 and 4, and the
                // payload string is passed through as nullable.
                val request2 = RegisterRequest2(
                        activity,
                        url,
                        RegisterResultHandler(activity, 3),
                        RegisterResultHandler(activity, 4),
                        isLine,
                        payload as String?
                )
                // 30 seconds becomes a 30000 ms timeout with 0 retries and a backoff multiplier of
                // 1.0, so a slow registration fails once after 30 s instead of being resent.
                request2.setRetryPolicy(DefaultRetryPolicy(
                        TimeUnit.SECONDS.toMillis(30L).toInt(), 0, 1.0f))
                App.getInstance().addToRequestQueue(request2)
            }
            12 -> {
                val lineToken = payload as String
                val noToken = lineToken.length == 0
                val activity = target as RegisterOnePageActivity
                // An empty token ends loading and shows an error. Otherwise loopster resets to
                // 0 before one of two paths is taken.
                if (noToken) {
                    activity.setLoading(false)
                    activity.showError(activity.getString(2131952774))
                } else {
                    activity.loopster = 0
                    // This checks the activity's stored line_uid, not the payload. If one is
                    // stored, the payload token registers the account directly with an empty
                    // second argument. If not, LineLoginHelper runs a TaskDispatcher of kind 16
                    // with the token.
                    if (activity.line_uid.length > 0) {
                        activity.registerAccount(lineToken, "")
                    } else {
                        LineLoginHelper.loadAccountStatus(TaskDispatcher(16, activity, lineToken))
                    }
                }
            }
            13 -> {
                // Both kind 13 and kind 14 reach the fragment through the HttpCallback's target,
                // which must be a FacebookLoginFragment.
                val fragment = (target as ConnectHandler).target as FacebookLoginFragment
                val token = payload as String?
                if (token != null) {
                    fragment.authToken = token
                }
                fragment.continueWithToken()
            }
            14 -> {
                val fragment = (target as ConnectHandler).target as FacebookLoginFragment
                // Progress is hidden before the toast, and the toast is shown only while the
                // fragment is still attached.
                fragment.hideProgress()
                val err = payload as IOException
                if (fragment.isAdded) {
                    Toast.makeText(fragment.requireContext(),
                            fragment.getString(2131952772, err.message),
                            Toast.LENGTH_SHORT)
                            .show()
                }
            }
            15 -> {
                val activity = target as UpgradesActivity
                // The toast is shown only for an activity that is neither finishing nor destroyed.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    Toast.makeText(activity,
                            activity.getString(2131951898, payload as String?),
                            Toast.LENGTH_SHORT)
                            .show()
                }
            }
            16 -> {
                // Here target is the event name and payload the parameters; both are nullable and
                // passed on unchanged.
                val eventName = target as String?
                val params = payload as Bundle?
                if (!CrashShieldHandler.isObjectCrashing(CodelessLoggingEventListener::class.java)) {
                    try {
                        // The whole logging call sits inside the try, so failures reach
                        // handleThrowable for CodelessLoggingEventListener.
                        val ctx: Context = FacebookSdk.getApplicationContext()
                        AppEventsLogger.newLogger(ctx).logEvent(eventName, params)
                    } catch (throwable: Throwable) {
                        CrashShieldHandler.handleThrowable(throwable, CodelessLoggingEventListener::class.java)
                    }
                }
            }
            17 -> {
                val indexer = target as ViewIndexer
                val task = payload as TimerTask
                if (!CrashShieldHandler.isObjectCrashing(ViewIndexer::class.java)) {
                    try {
                        try {
                            // Any running timer is cancelled first, so only one timer drives the
                            // task. previousDigest is reset so that kind 18's next comparison
                            // treats any non-null digest as new.
                            val oldTimer = indexer.indexingTimer
                            if (oldTimer != null) {
                                oldTimer.cancel()
                            }
                            indexer.previousDigest = null
                            val timer = Timer()
                            // The task runs at once (delay 0) and then every 1000 ms at a fixed
                            // rate.
                            timer.scheduleAtFixedRate(task, 0L, 1000L)
                            indexer.indexingTimer = timer
                        } catch (exception: Exception) {
                            // Ordinary exceptions are only logged under ScreenIndexer.TAG. Only
                            // throwables that are not Exception reach the outer handleThrowable.
                            Log.e(ViewIndexer.TAG, "Error scheduling indexing job", exception)
                        }
                    } catch (throwable: Throwable) {
                        CrashShieldHandler.handleThrowable(throwable, ViewIndexer::class.java)
                    }
                }
            }
            18 -> {
                val chunk = target as String
                val indexer = payload as ViewIndexer
                if (!CrashShieldHandler.isObjectCrashing(ViewIndexer::class.java)) {
                    try {
                        // The chunk is encoded as UTF-8, and the value built from those bytes is
                        // what gets compared as the digest.
                        val bytes = chunk.toByteArray(Charsets.UTF_8)
                        val digest = Utility.hashWithAlgorithm("MD5", bytes)
                        val access = AccessToken.getCurrentAccessToken()
                        // A request is sent when the digest is null or differs from
                        // previousDigest, and an identical chunk is skipped. Example: right after
                        // kind 17 resets previousDigest to null, any non-null digest differs, so a
                        // request is sent.
                        if (digest == null || digest != indexer.previousDigest) {
                            val tag = ViewIndexer.TAG
                            val req = ViewIndexer.buildAppIndexingRequest(chunk, access, FacebookSdk.getApplicationId())
                            indexer.processRequest(req, digest)
                        }
                    } catch (throwable: Throwable) {
                        CrashShieldHandler.handleThrowable(throwable, ViewIndexer::class.java)
                    }
                }
            }
            19 -> {
                val source = target as EventBatcher
                val list = payload as CompletionCallback
                if (!CrashShieldHandler.isObjectCrashing(EventBatcher::class.java)) {
                    try {
                        // pendingEvents is copied into a new ArrayList, so flush receives a
                        // snapshot rather than the live list.
                        source.flush(ArrayList(source.pendingEvents), list)
                    } catch (throwable: Throwable) {
                        CrashShieldHandler.handleThrowable(throwable, EventBatcher::class.java)
                    }
                }
            }
            20 -> {
                val applicationId = target as String
                val event = payload as AppEvent
                if (!CrashShieldHandler.isObjectCrashing(OnDeviceProcessingManager::class.java)) {
                    try {
                        // There are two nested gates. The outer one, for
                        // OnDeviceProcessingManager, covers building the bindings, and the inner
                        // one, for RemoteServiceWrapper, covers the send. A send failure is
                        // reported against RemoteServiceWrapper and never reaches the outer
                        // handler.
                        val eventBindings = listOf(event)
                        if (!CrashShieldHandler.isObjectCrashing(RemoteServiceWrapper::class.java)) {
                            try {
                                eventBus.sendEvents(RemoteServiceWrapper.EventType.CUSTOM_APP_EVENTS, applicationId, eventBindings)
                            } catch (throwable: Throwable) {
                                CrashShieldHandler.handleThrowable(throwable, RemoteServiceWrapper::class.java)
                            }
                        }
                    } catch (throwable: Throwable) {
                        CrashShieldHandler.handleThrowable(throwable, OnDeviceProcessingManager::class.java)
                    }
                }
            }
            21 -> {
                val cameraSketch = target as String?
                val buttonText = payload as String
                val hashSet = ViewOnClickListener.viewsAttachedListener
                // An empty FloatArray is passed as the third argument together with the two
                // strings.
                ViewOnClickListener.processPredictedResult(cameraSketch, buttonText, FloatArray(0))
            }
            else -> {
                // This default branch is taken for every kind not matched above. The payload must
                // be the GIF Uri and the target a GifAutoUploadEditText.
                val gifUri = payload as Uri
                val edit = target as GifAutoUploadEditText
                try {
                    // The content is copied into a new .gif temp file in the cache directory, 4096
                    // bytes at a time, until read returns -1.
                    val temp = File.createTempFile("upload", ".gif", edit.context.cacheDir)
                    try {
                        edit.context.contentResolver.openInputStream(gifUri)!!.use { inputStream ->
                            FileOutputStream(temp).use { out: OutputStream ->
                                val buf = ByteArray(4096)
                                var len: Int
                                while (inputStream.read(buf).also { len = it } != -1) out.write(buf, 0, len)
                            }
                        }
                    } catch (e: Exception) {
                        temp.delete()
                        throw e
                    }

                    val client = OkHttpClient()
                    // The temp file is posted as the multipart form field named file, under its
                    // temp name, with type image/gif.
                    val fileBody = temp.asRequestBody("image/gif".toMediaTypeOrNull())
                    val multipart = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", temp.name, fileBody)
                        .build()

                    val req = okhttp3.Request.Builder()
                        .url("https://app-backend.example/api/groupchat/upload_gif.php")
                        .post(multipart)
                        .build()

                    // enqueue returns at once, and the response goes to the callback built from
                    // edit and 29.
                    client.newCall(req).enqueue(object : okhttp3.Callback {
                        override fun onFailure(call: okhttp3.Call, e: IOException) {
                            temp.delete()
                            e.printStackTrace()
                        }

                        // The reply names the uploaded GIF's url, which goes to the field's listener.
                        override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                            try {
                                val url = org.json.JSONObject(app.net.AppHelpers.bodyText(response)).optString("url")
                                if (url.isNotEmpty()) edit.post { edit.gifSelectedListener?.sendGifUri(Uri.parse(url)) }
                            } catch (e: org.json.JSONException) {
                                e.printStackTrace()
                            } finally {
                                response.close()
                                temp.delete()
                            }
                        }
                    })
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
