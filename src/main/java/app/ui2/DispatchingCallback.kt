/*
 * Routes callbacks from many listener interfaces to one stored target object. The integer kind
 * chooses the branch only in onErrorResponse and onSuccess. Every other override casts target to
 * the single type its interface needs, so a mismatched target throws ClassCastException when the
 * callback fires. Volley errors reset loading flags and show toasts, and the Volley response turns
 * a JSON list of ICE servers into WebRTC server objects. onDownloaded parses a weights file into
 * named float tensors, builds a ParamSet from them and then hands every model entry to a
 * TaskDispatcher. No state is kept besides target and kind.
 */
package app.ui2

import android.Manifest
import android.content.ClipData
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputContentInfo

import androidx.activity.result.ActivityResultCallback
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.fragment.app.Fragment
import androidx.media3.extractor.FlacStreamMetadata

import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays

import org.json.JSONObject
import org.webrtc.PeerConnection

import th.tortanix.beechat.app.App

import app.auth.AccessTokenCallback
import app.auth.LineAccessTokenProvider
import app.call.WebRtcClient
import app.dialogs.DragCallback
import app.net.PermissionRequester
import app.net.StringCallback
import app.promo.PromoBanner
import app.promo.PromoManager
import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.MTensor
import com.facebook.appevents.ml.Model
import com.facebook.appevents.ml.ModelManager
import com.facebook.appevents.ml.Utils
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.firebase.auth.GetTokenResult
import com.linecorp.linesdk.LineApiResponse
import com.linecorp.linesdk.internal.InternalAccessToken

/**
 * The same class serves very different targets, so the object passed as target must match
 * whichever interface method will be called on it.
 */
class DispatchingCallback(val target: Any, val kind: Int) :
    com.android.volley.Response.ErrorListener, App.AdRewardListener,
    AccessTokenCallback, InputConnectionCompat.OnCommitContentListener,
    com.google.android.gms.tasks.OnSuccessListener<Any?>,
    com.android.volley.Response.Listener<JSONObject>, FileDownloadTask.Callback,
    ActivityResultCallback<Map<String, Boolean>>,
    com.google.android.gms.tasks.OnCompleteListener<GetTokenResult> {
    /**
     * Kinds 0 and 1 clear a fragment's loading flag and tell the user, kind 13 forwards the error
     * to App, and every other kind only clears PromoManager's loading flag.
     */
    override fun onErrorResponse(error: com.android.volley.VolleyError) {
        val self: Any = target
        when (kind) {
            0 -> {
                val f = self as ProfileFragment
                // getString and the toast need an attached fragment with an activity, so when
                // either is missing the loading flag also stays set.
                if (f.isAdded()) {
                    if (f.getActivity() != null) {
                        f.loading = false
                        f.hideProgress()
                        android.widget.Toast.makeText(
                            f.getActivity(),
                            f.getString(2131952428),
                            android.widget.Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            1 -> {
                val f2 = self as SettingsFragment2
                // Unlike kind 0, the loading flag and the progress dialog are reset even when the
                // fragment is detached; only the preference update and the toast wait for isAdded.
                f2.loading = false
                f2.dismissProgress()
                if (f2.isAdded()) {
                    // Sets the allow-calls preference back to the value App currently holds, so
                    // the shown setting matches App after the failed request.
                    f2.allowCallsList!!.setValue(
                        App.getInstance().getAllowCalls().toString()
                    )
                    android.widget.Toast.makeText(
                        f2.getActivity()!!.getApplicationContext(),
                        f2.getText(2131951938),
                        android.widget.Toast.LENGTH_LONG
                    ).show()
                }
            }

            13 -> {
                // Here target is itself the reward listener, and App receives it together with the
                // error.
                App.notifyAdRewardError(self as App.AdRewardListener, error)
            }

            else -> {
                val p = self as PromoManager
                p.pending = false
            }
        }
    }

    /**
     * Expects a JSONObject with a boolean error and an iceServers array of objects holding urls
     * plus optional username and credential or password. Servers are passed to
     * applyCustomIceServers only when at least one was built, and any parse exception is logged
     * and leaves the client untouched.
     */
    override fun onResponse(response: JSONObject?) {
        val client = target as WebRtcClient
        val json = response
        try {
            // getBoolean throws when the error key is missing or not a boolean, and the catch
            // turns that into a log line; a null response or error=true takes the warning branch.
            if (json != null && !json.getBoolean("error")) {
                val iceServersJson = json.getJSONArray("iceServers")
                val iceServers = java.util.ArrayList<PeerConnection.IceServer>()
                var j = 0
                val len = iceServersJson.length()
                while (j < len) {
                    val serverJson = iceServersJson.getJSONObject(j)
                    val urlsJson = serverJson.getJSONArray("urls")
                    val urls: MutableList<String> = java.util.ArrayList()
                    var k = 0
                    val urlsLen = urlsJson.length()
                    while (k < urlsLen) {
                        val url = urlsJson.getString(k)
                        urls.add(url)
                        k++
                    }
                    // A missing credential falls back to a password key and then to an empty
                    // string; empty values are not set on the builder, so an entry with only urls
                    // yields a server without username or password.
                    val username = serverJson.optString("username", "")
                    val credential = serverJson.optString(
                        "credential", serverJson.optString("password", "")
                    )
                    val builder = PeerConnection.IceServer.builder(urls)
                    if (username.length > 0) {
                        builder.setUsername(username)
                    }
                    if (credential.length > 0) {
                        builder.setPassword(credential)
                    }
                    iceServers.add(builder.createIceServer())
                    j++
                }
                android.util.Log.d(
                    "CallActivity",
                    "[API] TURN credentials fetched successfully. IceServers count=" + iceServers.size
                )
                // An empty iceServers array still logs success with count 0, but no call is made
                // on the client.
                if (!iceServers.isEmpty()) {
                    client.applyCustomIceServers(iceServers)
                }
            } else {
                android.util.Log.w(
                    "CallActivity",
                    "[API] TURN credentials response returned error or empty"
                )
            }
        } catch (e: Exception) {
            android.util.Log.e("CallActivity", "[API] Error parsing iceServers", e)
        }
    }

    /**
     * target is a RewardedAdListener; its fragment is refreshed and shows a success or failure
     * message, but only while it is attached to an activity.
     */
    override fun onResult(success: Boolean) {
        val iface: RewardedAdListener = target as RewardedAdListener
        val self = iface.fragment
        if (!self.isAdded() || self.getActivity() == null) {
            return
        }
        self.refreshProfile()

        val message = self.getString(
            if (success) 2131952812
            else 2131952809
        )
        android.widget.Toast.makeText(self.getActivity(), message, android.widget.Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Every kind treats target as a one-argument function and passes it the task result unchanged;
     * whatever the function returns is discarded.
     */
    override fun onSuccess(result: Any?) {
        val self: Any = target
        when (kind) {
            7 -> (self as (Any?) -> Any?).invoke(result)
            8 -> (self as (Any?) -> Any?).invoke(result)
            9 -> (self as (Any?) -> Any?).invoke(result)
            else -> (self as (Any?) -> Any?).invoke(result)
        }
    }

    /**
     * Adapts an IME content commit into a content-receive call. When bit 1 of flags is set,
     * requestPermission is called first and the InputContentInfo is added to a copy of the extras.
     * The result becomes a ClipData and is passed to ReceiveContentHelper.perform with target.
     */
    override fun onCommitContent(
        inputContentInfoCompat: InputContentInfoCompat, flags: Int, bundle: Bundle?
    ): Boolean {
        var bundle = bundle
        if ((flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentInfoCompat.requestPermission()
            } catch (e: Exception) {
                Log.w(
                    "InputConnectionCompat",
                    "Can't insert content from IME; requestPermission() failed",
                    e
                )
                // If requestPermission throws, the content is refused by returning false before
                // any clip is built.
                return false
            }
            val inputContentInfo =
                inputContentInfoCompat.unwrap() as InputContentInfo
            // The caller's bundle is copied rather than changed, and a new one is made when none
            // was passed, so the added extra never reaches the caller's object.
            bundle = if (bundle == null) Bundle() else Bundle(bundle)

            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo)
        }
        // The clip has the content's description and a single item with its content URI; the link
        // URI goes separately onto the builder.
        val clip = ClipData(
            inputContentInfoCompat.getDescription(), ClipData.Item(
                inputContentInfoCompat.getContentUri()
            )
        )
        // ContentInfoCompat.Builder picks the platform-backed builder on API 31 and above and a
        // field-based one on older releases; both receive the same clip and source.
        val builder = ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)
        builder.setLinkUri(inputContentInfoCompat.getLinkUri())
        builder.setExtras(bundle)
        val pair = ViewCompat.performReceiveContent(
            (target as View),
            builder.build()
        )
        // A null result from perform is reported as true and any non-null result as false.
        return if (pair != null) {
            false
        } else {
            true
        }
    }

    /**
     * Converts a time to a sample index, treating time as microseconds: 500000 at a sampleRate of
     * 44100 gives 22050. The result is clamped to 0..totalSamples-1, so times past the end map to
     * the last sample.
     */
    fun scaleTime(time: Long): Long {
        val b = target as FlacStreamMetadata
        return b.getSampleNumber(time)
    }

    /**
     * The StringCallback always gets a non-null string: the ID token on success, or an empty
     * string when the task failed, had no result or carried a null token.
     */
    override fun onComplete(task: com.google.android.gms.tasks.Task<GetTokenResult>) {
        val token: String?
        token = if (task.isSuccessful() && task.result != null) {
            task.result.token
        } else {
            null
        }
        (target as StringCallback).onValue(token ?: "")
    }

    /**
     * Passes the session store's base URI and both path segments to build the url, then asks the
     * session store's HTTP client for a get request with headers made from the credentials, an
     * empty parameter map and the shared response parser; that request object is returned to the
     * caller.
     */
    override fun createResult(credentials: InternalAccessToken): LineApiResponse<*> {
        val sessionStore = (target as LineAccessTokenProvider).sessionStore
        val api = sessionStore!!.getOpenChatAgreementStatus(credentials)
        return api
    }

    /**
     * The pending task is read and cleared before anything else, so it can run at most once, and
     * it is dropped when the fragment has detached.
     */
    override fun onActivityResult(obj: Map<String, Boolean>) {
        val permissions = obj
        val backDrag = target as PermissionRequester
        val task = backDrag.pendingCallback
        backDrag.pendingCallback = null
        val self: Fragment = backDrag.fragment
        if (!self.isAdded()) {
            return
        }

        // A permission counts as granted only when its value is exactly true, so a missing key is
        // a denial. The task runs only when both audio and camera are granted; otherwise the
        // dialog is told which of the two were refused.
        val audioGranted = permissions[Manifest.permission.RECORD_AUDIO] == true
        val cameraGranted = permissions[Manifest.permission.CAMERA] == true
        if (audioGranted && cameraGranted) {
            if (task != null) {
                task.run()
            }
        } else {
            DragCallback.showPermissionDeniedDialog(
                self.getActivity(),
                !audioGranted,
                !cameraGranted,
                null
            )
        }
    }

    /**
     * Picks the next banner in round-robin order after the one last shown and skips banners that
     * are not eligible. It then stores the choice, which may be null, on the fragment and
     * refreshes the adapter. This runs only while the fragment is attached.
     */
    fun showPromoBanner() {
        val fragment = target as ProfileGridFragment
        if (fragment.isAdded()) {
            val manager = PromoManager.getInstance()
            val context = fragment.requireContext()
            val banners = manager.banners
            val banner: PromoBanner? = run {
                if (banners.isEmpty()) {
                    return@run null
                }
                val prefs = context.getApplicationContext()
                    .getSharedPreferences("promo_banners", 0)
                val now = System.currentTimeMillis()
                val lastId = prefs.getInt("last_id", 0)
                // Start right after the last shown banner, or from the first one if it is gone
                var start = 0
                // Example: with banner ids [5, 8, 9] and last_id 8, start is 2, so the order tried
                // is 9, 5, 8; the modulo wraps the index back to the front.
                for (i in 0 until banners.size) {
                    if ((banners[i] as PromoBanner).id == lastId) {
                        start = i + 1
                        break
                    }
                }
                for (offset in 0 until banners.size) {
                    val candidate = banners[(start + offset) % banners.size] as PromoBanner
                    // A banner with its c_ flag set is always skipped. The r_ and d_ values are
                    // millisecond times that skip the banner until the current time has passed
                    // them.
                    if (prefs.getBoolean("c_" + candidate.id, false)) {
                        continue
                    }
                    val id = candidate.id
                    if (prefs.getLong("r_" + id, 0L) > now || prefs.getLong("d_" + id, 0L) > now) {
                        continue
                    }
                    // Upgrade banners are skipped for users with pro or vip above zero. Every
                    // other type names a package and is skipped when that package is this app or
                    // already has a launch intent.
                    if ("upgrade" == candidate.type) {
                        if (App.getInstance().getPro() > 0 || App.getInstance().getVip() > 0) {
                            continue
                        }
                    } else {
                        val packageName = context.getPackageName()
                        val bannerPackage = candidate.packageName
                        if (bannerPackage.equals(packageName)) {
                            continue
                        }
                        // Any exception from the package manager is ignored, so the banner stays
                        // eligible.
                        try {
                            // Skip apps that are already installed
                            if (context.getPackageManager().getLaunchIntentForPackage(bannerPackage) != null) {
                                continue
                            }
                        } catch (e: Exception) {
                        }
                    }
                    return@run candidate
                }
                null
            }
            fragment.promoBanner = banner
            fragment.adapter.notifyDataSetChanged()
        }
    }

    /**
     * Reads a weights file, renames its tensors through ParamSet.mapping and wraps them in a
     * ParamSet. For each model entry in target it then runs a TaskDispatcher on the entry's rule
     * file. A failure in parsing, renaming or construction leaves set null, and then no entry is
     * dispatched.
     */
    override fun onComplete(file: File) {
        val list = target as ArrayList<ModelManager.TaskHandler?>
        var map: HashMap<String?, MTensor>? = null
        val tensorMapping = Model.mapping
        run weights@{
            // When CrashShieldHandler reports Utils as crashing, no weights are read; a Throwable
            // that is not an Exception is handed to CrashShieldHandler.handleThrowable.
            if (CrashShieldHandler.isObjectCrashing(Utils::class.java)) {
                return@weights
            }
            try {
                val open =
                    DataInputStream(FileInputStream(file))
                // The buffer is sized from available() and filled with readFully, so all later
                // parsing works on one in-memory copy of the file.
                val available = open.available()
                val data = ByteArray(available)
                open.readFully(data)
                open.close()
                if (available < 4) {
                    return@weights
                }
                // A little-endian header length, a JSON header of tensor shapes, then the float data
                val wrap = ByteBuffer.wrap(data, 0, 4)
                wrap.order(ByteOrder.LITTLE_ENDIAN)
                // offset1 is where tensor data begins: a header length of 60 puts the JSON at
                // bytes 4 to 63 and the first tensor at byte 64.
                var offset1 =
                    4 + wrap.getInt()
                if (available < offset1) {
                    return@weights
                }
                val json = JSONObject(
                    String(
                        data,
                        4,
                        offset1 - 4,
                        Charsets.UTF_8
                    )
                )
                val names = json.names()
                val length = names.length()
                val elements = arrayOfNulls<String>(length)
                run {
                    var i = 0
                    while (i < length) {
                        elements[i] = names.getString(i)
                        i++
                    }
                }
                // Tensors are read one after another, so sorting the keys by name fixes the order
                // in which their data is consumed; JSONObject keys have no order of their own.
                if (length > 1) {
                    Arrays.sort(elements)
                }
                val map2 = HashMap<String?, MTensor>()
                var i = 0
                while (i < length) {
                    val key = elements[i]
                    i += 1
                    if (key == null) {
                        continue
                    }
                    val shapeJson = json.getJSONArray(key)
                    val dims = shapeJson.length()
                    val shape = IntArray(dims)
                    // count is the product of the dimensions: shape [3, 4] gives 12 floats and 48
                    // bytes, and an empty shape gives 1.
                    var count = 1
                    var dim = 0
                    while (dim < dims) {
                        shape[dim] = shapeJson.getInt(dim)
                        count *= shape[dim]
                        dim++
                    }
                    val byteCount = count * 4
                    val end = offset1 + byteCount
                    // A tensor that runs past the end of the file discards the whole map, not only
                    // that tensor.
                    if (end > available) {
                        return@weights
                    }
                    val tensorBuffer =
                        ByteBuffer.wrap(
                            data,
                            offset1,
                            byteCount
                        )
                    tensorBuffer.order(ByteOrder.LITTLE_ENDIAN)
                    val tensor = MTensor(
                        shape
                    )
                    // Floats are decoded little-endian into the tensor's own array, and offset1
                    // then moves on to the next tensor.
                    tensorBuffer.asFloatBuffer().get(tensor.data, 0, count)
                    map2[key] = tensor
                    offset1 = end
                }
                map = map2
            } catch (e: Exception) {
            } catch (th: Throwable) {
                CrashShieldHandler.handleThrowable(th, Utils::class.java)
            }
        }
        // Keys found in the mapping take the mapped name and all other keys keep their own. A key
        // mapped to null discards the whole renamed map.
        val transposed = run {
            if (map != null) {
                val renamedMap = HashMap<String?, MTensor>()
                val keyMapping = run {
                    if (CrashShieldHandler.isObjectCrashing(Model::class.java)) {
                        return@run null
                    }
                    try {
                        Model.mapping
                    } catch (th: Throwable) {
                        CrashShieldHandler.handleThrowable(th, Model::class.java)
                        null
                    }
                }
                for ((key2, value) in (map as Map<String?, MTensor>)) {
                    var str = key2
                    if (keyMapping!!.containsKey(key2)) {
                        str = keyMapping[key2] as String?
                        if (str == null) {
                            return@run null
                        }
                    }
                    renamedMap.put(str, value)
                }
                return@run renamedMap
            }
            null
        }
        var set: Model? = null
        // An exception from the Model constructor is swallowed, leaving set null so that no
        // handler is given anything.
        run {
            if (transposed != null) {
                try {
                    set = Model(transposed)
                } catch (e2: Exception) {
                }
            }
        }
        run {
            if (set != null) {
                val modelEntryIterator = list.iterator()
                while (modelEntryIterator.hasNext()) {
                    val modelEntry = modelEntryIterator.next()
                    // The rule file lives in ModelFiles' directory under the name
                    // useCase_versionId_rule; for example, useCase chat and versionId 3 give
                    // chat_3_rule.
                    val ruleFile =
                        "${modelEntry!!.useCase}_${modelEntry.versionId}_rule"
                    // Once the rule file is there, the handler gets the model and that file, and
                    // its follow-up action runs.
                    val dispatcher = FileDownloadTask.Callback { downloaded ->
                        modelEntry.model = set
                        modelEntry.ruleFile = downloaded
                        modelEntry.onPostExecute?.run()
                    }
                    val modelFile = File(Utils.getMlDir(), ruleFile)
                    val ruleUri = modelEntry.ruleUri
                    // The rule is downloaded first only when a ruleUri exists and no local file
                    // does; otherwise the dispatcher gets the local path directly, even when that
                    // file is absent because there is no ruleUri.
                    if (ruleUri != null && !modelFile.exists()) {
                        FileDownloadTask(ruleUri, modelFile, dispatcher).execute()
                    } else {
                        dispatcher.onComplete(modelFile)
                    }
                }
            }
        }
    }
}
