/*
 * One class bundles many unrelated small behaviours behind several callback, insets and factory
 * interfaces, and picks among them by the kind code and two untyped slots, primary and secondary.
 * Each constructor fixes what the slots hold, and each method casts them back to the types it
 * expects. A method called on an instance built for another kind fails at its first slot cast. The
 * callbacks mostly hand work to a Handler, the UI thread or an owner object. Other methods
 * maintain sets of layout nodes, combine view-pager insets, steer call audio, decode hex, and
 * encrypt strings with keystore keys plus an HMAC that encrypt installs in secondary before
 * decrypt can read it.
 */
// The layout-node, pointer-hit and Modifier.Node members used below are internal to Compose UI;
// these suppressions let this file reach them as the kinds that stand for Compose classes need.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.support

import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.media.AudioDeviceInfo
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.security.keystore.KeyGenParameterSpec
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsAnimation
import android.webkit.WebMessagePort
import android.widget.ImageView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.InternalPointerEvent
import androidx.compose.ui.input.pointer.Node
import androidx.compose.ui.input.pointer.NodeParent
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.GlobalPositionAwareModifierNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.Nodes
import androidx.compose.ui.node.TreeSet
import androidx.compose.ui.node.requireCoordinator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.viewpager.widget.ViewPager
import androidx.work.Operation
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.impl.model.Dependency
import androidx.work.impl.utils.futures.SettableFuture
import com.android.billingclient.api.Purchase
import com.google.common.util.concurrent.ListenableFuture
import com.linecorp.android.security.encryption.CipherData
import com.linecorp.android.security.encryption.EncryptionException
import com.linecorp.linesdk.openchat.ui.CreateOpenChatActivity
import com.linecorp.linesdk.openchat.ui.OpenChatInfoViewModel
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.security.KeyStore
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import kotlin.math.min
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import app.billing.BillingCallback
import app.billing.BillingEventTask
import app.chat.ProfileViewHolder
import app.image.LoadCallback
import app.net.ActionCallback
import app.net.AppHelpers
import app.tasks.MessageTask
import app.tasks2.RunnableTask
import app.ui2.ComposeFragment
import app.ui2.PhotoPostFragment
import th.tortanix.beechat.RegisterActivity
import th.tortanix.beechat.RegisterOnePageActivity
import th.tortanix.beechat.call.CallActivity

/**
 * The kind code and constructor decide what primary and secondary hold, for example a Handler and
 * a target, two nested holders, an AudioManager, or a Mac.
 */
class DispatchHolder : Callback, ActionCallback, LoadCallback, com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>, OnApplyWindowInsetsListener,
    BillingCallback, Operation, ViewModelProvider.Factory {

	// Selects which of the bundled behaviours this instance carries out
	@JvmField
	val kind: Int
	/**
	 * First untyped slot; its type depends on the constructor used (Handler, Rect, AudioManager,
	 * lazy KeyStore, database and so on).
	 */
	@JvmField
	var primary: Any? = null
	/**
	 * Second untyped slot; some methods replace it after construction, for example initMac stores
	 * the Mac here.
	 */
	@JvmField
	var secondary: Any? = null

	/**
	 * Moves the purchase result onto the Handler's thread by posting a task that carries the
	 * secondary target, the sku and the purchase.
	 */
	override fun onPurchase(sku: String?, purchase: Purchase?) {
		(primary as Handler).post(
			RunnableTask(
				secondary,
				sku,
				purchase,
				23
			)
		)
	}

	/**
	 * Used by kind 19, where both slots are kind-18 holders that keep a set in secondary; true
	 * when either set has a node, e.g. first set empty and second holding one node gives !(true &&
	 * false) = true.
	 */
	fun hasPendingItems(): Boolean {
		return !(((secondary as DispatchHolder).secondary as TreeSet<*>).isEmpty() &&
				((primary as DispatchHolder).secondary as TreeSet<*>).isEmpty())
	}

	/**
	 * Kind 3 reports to a PhotoUploadFragment and every other kind to a PhotoPostFragment; both
	 * log the Request kept in primary along with the exception.
	 */
	override fun onFailure(call: Call, e1: IOException) {
		when (kind) {
			3 -> {
				val fragment = secondary as ComposeFragment
				fragment.onPostFailed()
				android.util.Log.e("failure", "request=${primary as Request?} | ex=$e1")
			}

			else -> {
				val fragment = secondary as PhotoPostFragment
				// OkHttp calls back on its own thread, so the progress dialog is closed on the UI
				// thread.
				fragment.activity?.runOnUiThread { fragment.dismissProgress() }
				android.util.Log.e("failure", "request=${primary as Request?} | ex=$e1")
			}
		}
	}

	/**
	 * Kind 10 only: returns the dispatched insets unchanged when their a.n() check is true,
	 * otherwise takes the smallest value per side across the pager and all its children.
	 */
	override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
		val typeInsets = ViewCompat.onApplyWindowInsets(view, insets)
		if (typeInsets.isConsumed) {
			return typeInsets
		}
		// The shared Rect is overwritten from the parent's insets first, so values from an earlier
		// call never carry over.
		val left = typeInsets.systemWindowInsetLeft
		val bounds = primary as Rect
		bounds.left = left
		bounds.top = typeInsets.systemWindowInsetTop
		bounds.right = typeInsets.systemWindowInsetRight
		bounds.bottom = typeInsets.systemWindowInsetBottom
		val parent: ViewGroup = secondary as ViewPager
		for (i in 0 until parent.childCount) {
			val child = parent.getChildAt(i)
			// Each child receives the insets, and its reply can only lower a side, e.g. parent
			// left 48 and child left 0 gives 0.
			val childInsets = ViewCompat.dispatchApplyWindowInsets(
				child,
				typeInsets
			)
			bounds.left = min(childInsets.systemWindowInsetLeft, bounds.left)
			bounds.top = min(childInsets.systemWindowInsetTop, bounds.top)
			bounds.right = min(childInsets.systemWindowInsetRight, bounds.right)
			bounds.bottom = min(childInsets.systemWindowInsetBottom, bounds.bottom)
		}
		return typeInsets.replaceSystemWindowInsets(
			bounds.left, bounds.top, bounds.right,
			bounds.bottom
		)
	}

	/**
	 * Hands the error code and message to the secondary target on the Handler's thread.
	 */
	override fun onError(code: Int, message: String?) {
		(primary as Handler).post(MessageTask(secondary, code, message, 5))
	}

	/**
	 * Setup-finished and disconnect both post a BillingEventTask to the same callback, told apart
	 * only by the 0 or 1 argument.
	 */
	override fun onSetupFinished() {
		(primary as Handler).post(BillingEventTask(secondary as BillingCallback, 0))
	}

	/**
	 * Kind 5 passes a String from primary to a RegisterActivity; every other kind passes a Bitmap
	 * to a RegisterOnePageActivity; both run the task on the UI thread.
	 */
	override fun onResult(message: String?, success: Boolean) {
		when (kind) {
			5 -> {
				val activity = secondary as RegisterActivity
				val fileName = primary as String?
				activity.runOnUiThread {
					if (success) {
						Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
					} else {
						// The accepted photo is the one the sign-up upload reads from the photo
						// directory.
						activity.photoFileName = fileName
					}
				}
			}

			else -> {
				val activity = secondary as RegisterOnePageActivity
				val bitmap = primary as Bitmap?
				activity.runOnUiThread {
					if (success) {
						activity.showError(message)
					} else if (bitmap != null) {
						// The accepted photo is written as a JPEG whose path uploadPhoto sends,
						// and is shown in the photo view.
						val file = File(activity.cacheDir, "register_photo.jpg")
						file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
						activity.photo_path = file.absolutePath
						activity.f_photo.setImageBitmap(bitmap)
					}
				}
			}
		}
	}

	override fun onDisconnected() {
		(primary as Handler).post(BillingEventTask(secondary as BillingCallback, 1))
	}

	/**
	 * Builds only t6.p_2 (or a class it can be assigned to) from the stored SharedPreferences and
	 * the activity's c value; any other class throws.
	 */
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		if (!modelClass.isAssignableFrom(OpenChatInfoViewModel::class.java)) {
			throw IllegalStateException("Unknown ViewModel class")
		}
		@Suppress("UNCHECKED_CAST")
		return OpenChatInfoViewModel(
			primary as SharedPreferences,
			(secondary as CreateOpenChatActivity).lineApiClient
		) as T
	}

	/**
	 * The body is read once into a string, empty when absent; a parse failure is logged and, like an
	 * error reply, ends the post instead of posting without the uploaded addresses.
	 */
	override fun onResponse(call: Call, response: Response) {
		when (kind) {
			3 -> {
				val fragment = secondary as ComposeFragment
				val responseBody = AppHelpers.bodyText(response)
				var uploaded = false
				try {
					val json = JSONObject(responseBody)
					if (!json.getBoolean("error")) {
						// Stored under the names PhotoPostRequest sends them with
						fragment.originImgUrl = json.optString("originPhotoUrl", "")
						fragment.imgUrl = json.optString("normalPhotoUrl", "")
						fragment.previewImgUrl = json.optString("previewPhotoUrl", "")
						// A video.upload reply carries the video's address too
						fragment.videoUrl = json.optString("videoUrl", "")
						uploaded = true
					}
					android.util.Log.d("My App", "HTTP ${response.code}")
				} catch (e: Throwable) {
					android.util.Log.e("My App", "JSON parse error: ${e.message}")
				} finally {
					android.util.Log.v("response", responseBody)
					// Runs in finally, so a parse failure or an error response ends the post as
					// failed, unless applyResult returns true.
					if (!ComposeFragment.applyResult(fragment, responseBody)) {
						if (uploaded) fragment.submitRequest() else fragment.onPostFailed()
					}
				}
			}

			else -> {
				val fragment = secondary as PhotoPostFragment
				val responseBody = AppHelpers.bodyText(response)
				var uploaded = false
				try {
					val json = JSONObject(responseBody)
					if (!json.getBoolean("error")) {
						fragment.description = json.optString("originPhotoUrl", "")
						fragment.hint = json.optString("normalPhotoUrl", "")
						fragment.location = json.optString("previewPhotoUrl", "")
						uploaded = true
					}
					android.util.Log.d("My App", "HTTP ${response.code}")
				} catch (e: Throwable) {
					android.util.Log.e("My App", "JSON parse error: ${e.message}")
				} finally {
					android.util.Log.v("response", responseBody)
					if (!PhotoPostFragment.handleLimitError(fragment, responseBody)) {
						if (uploaded) fragment.submitRequest() else fragment.activity?.runOnUiThread(fragment::dismissProgress)
					}
				}
			}
		}
	}

	/**
	 * Like onResult, kind 5 targets RegisterActivity and every other kind RegisterOnePageActivity,
	 * each on its UI thread.
	 */
	override fun onComplete() {
		when (kind) {
			5 -> {
				val activity = secondary as RegisterActivity
				activity.runOnUiThread { activity.hideProgressDialog() }
			}

			else -> {
				val activity = secondary as RegisterOnePageActivity
				activity.runOnUiThread { activity.hideProgressDialog() }
			}
		}
	}

	/**
	 * Success and failure both hide the holder's progress view; only success also sets the image
	 * resource.
	 */
	override fun onLoadFailed(error: Any?, message: Any?) {
		(primary as ProfileViewHolder).progressBar.visibility = View.GONE
	}

	/** Glide's end of a load, handed to the LoadCallback side. */
	override fun onException(e: Exception?, model: String?, target: com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable>?, isFirstResource: Boolean): Boolean {
		onLoadFailed(e, model)
		return false
	}

	override fun onResourceReady(resource: com.bumptech.glide.load.resource.drawable.GlideDrawable?, model: String?, target: com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
		onLoaded(resource)
		return false
	}

	override fun onLoaded(result: Any?) {
		(primary as ProfileViewHolder).progressBar.visibility = View.GONE
		(secondary as ImageView).setImageResource(2131232451)
	}

	/**
	 * Pushes the state into the F object first, then passes it on to the secondary object through
	 * i or j depending on its subtype; other subtypes reach only F.
	 */
	fun handlePurchaseUpdate(state: Operation.State) {
		@Suppress("UNCHECKED_CAST")
		(primary as MutableLiveData<Operation.State>).postValue(state)
		@Suppress("UNCHECKED_CAST")
		val future = secondary as SettableFuture<Operation.State.SUCCESS>
		if (state is Operation.State.SUCCESS) future.set(state)
		else if (state is Operation.State.FAILURE) future.setException(state.throwable)
	}

	/**
	 * Kind 22: the LiveData and the future that handlePurchaseUpdate feeds.
	 */
	@Suppress("UNCHECKED_CAST")
	override fun getState(): LiveData<Operation.State> = primary as LiveData<Operation.State>

	@Suppress("UNCHECKED_CAST")
	override fun getResult(): ListenableFuture<Operation.State.SUCCESS> =
		secondary as ListenableFuture<Operation.State.SUCCESS>

	/**
	 * Both set methods require the node to be attached, otherwise check throws
	 * IllegalStateException with the given message.
	 */
	fun removeNode(node: LayoutNode): Boolean {
		check(node.isAttached) { "DepthSortedSet.remove called on an unattached node" }
		return (secondary as TreeSet<*>).remove(node)
	}

	fun addNode(node: LayoutNode) {
		check(node.isAttached) { "DepthSortedSet.add called on an unattached node" }
		@Suppress("UNCHECKED_CAST")
		(secondary as TreeSet<LayoutNode>).add(node)
	}

	/**
	 * Kind 23: the card and the background drawable it shows, which its delegate keeps in step.
	 */
	val cardView: View
		get() = secondary as CardView

	val background: Drawable?
		get() = (secondary as CardView).background

	/**
	 * Hands the padding to the card's own delegate, which stores it as the shadow bounds, then
	 * applies it with the card's content padding added per side, e.g. left 8 plus content padding
	 * 4 gives 12. CardView keeps that delegate, the shadow bounds and the padding setter that
	 * bypasses its own no-op setPadding package-private, so the delegate is reached by reflection.
	 */
	fun setCardPadding(left: Int, top: Int, right: Int, bottom: Int) {
		val cardBackground = secondary as CardView
		val delegateField = CardView::class.java.getDeclaredField("mCardViewDelegate")
		delegateField.isAccessible = true
		val delegate = delegateField.get(cardBackground)!!
		val setShadowPadding = delegate.javaClass.getMethod(
			"setShadowPadding", Int::class.java, Int::class.java, Int::class.java, Int::class.java
		)
		setShadowPadding.isAccessible = true
		setShadowPadding.invoke(delegate, left, top, right, bottom)
	}

	/**
	 * Kind 19: lookahead nodes go to the primary set; other nodes go to the secondary set only if
	 * the primary set does not already hold them.
	 */
	fun addToSet(node: LayoutNode, affectsLookahead: Boolean) {
		val lookaheadSet = primary as DispatchHolder
		if (affectsLookahead) lookaheadSet.addNode(node) else if (!(lookaheadSet.secondary as TreeSet<*>).contains(
				node
			)
		) (secondary as DispatchHolder).addNode(node)
	}

	/**
	 * Any exception is logged and swallowed, so callers never see a failure here.
	 */
	fun stopAudioForCall() {
		try {
			val audioManager = primary as AudioManager
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				// Communication-device routing exists only from API 31, so older devices skip this
				// step.
				audioManager.clearCommunicationDevice()
			}
			// Null after the CallActivity constructor, so focus is abandoned only if a request was
			// stored in secondary.
			val focusRequest = secondary as AudioFocusRequest?
			if (focusRequest != null) {
				audioManager.abandonAudioFocusRequest(focusRequest)
			}
			audioManager.setSpeakerphoneOn(false)
			audioManager.setMicrophoneMute(false)
			audioManager.setMode(AudioManager.MODE_NORMAL)
			Log.d("AudioManagerHelper", "Audio stopped. Reset to MODE_NORMAL")
		} catch (e: Exception) {
			Log.e("AudioManagerHelper", "Error stopping audio for call", e)
		}
	}

	fun setSpeakerphone(enabled: Boolean) {
		try {
			val audioManager = primary as AudioManager
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				if (enabled) {
					// Picks the first built-in speaker among the available devices; if none is
					// found nothing changes, but the log line still reports the request.
					val speakerDevice = audioManager.availableCommunicationDevices.firstOrNull {
						it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
					}
					if (speakerDevice != null) {
						audioManager.setCommunicationDevice(speakerDevice)
					}
				} else {
					audioManager.clearCommunicationDevice()
				}
			} else {
				@Suppress("DEPRECATION")
				audioManager.setSpeakerphoneOn(enabled)
			}
			Log.d("AudioManagerHelper", "Speakerphone set to: $enabled")
		} catch (e: Exception) {
			Log.e("AudioManagerHelper", "Error setting speakerphone", e)
		}
	}

	/**
	 * Walks the hit path down from the root, reusing matching children while they exist; after the
	 * first miss, every later entry gets a new node chained under the previous one. For path [a,
	 * x, b] with only a present, a is reused, then x and b are created even if b exists elsewhere.
	 */
	fun updatePointerHits(changeId: Long, hitPath: List<Modifier.Node>) {
		var last = secondary as NodeParent
		var running = true
		for (i in hitPath.indices) {
			val hitNode = hitPath[i]
			if (running) {
				// Reuse the existing child for this modifier node if there is one
				val children = last.children
				val size = children.size
				var newLast: Node? = null
				if (size > 0) {
					val content = children.content
					var index = 0
					do {
						val candidate = content[index] as Node
						if (candidate.modifierNode == hitNode) {
							newLast = candidate
							break
						}
					} while (++index < size)
				}
				if (newLast != null) {
					// A reused node is marked as hit through markIsIn and records this change id,
					// just as new nodes do below.
					newLast.markIsIn()
					newLast.pointerIds.add(changeId)
					last = newLast
					continue
				}
				running = false
			}
			val node = Node(
				hitNode
			)
			node.pointerIds.add(changeId)
			last.children.add(node)
			last = node
		}
	}

	/**
	 * The root's own check runs first; if it fails, no child sees the event.
	 */
	fun dispatchEvent(event: InternalPointerEvent, isInBounds: Boolean): Boolean {
		val root = secondary as NodeParent
		val hitResult = root.buildCache(
			event.changes, primary as LayoutCoordinates, event, isInBounds
		)
		if (!hitResult) return false

		var hitSolid = false
		val children = root.children
		val size = children.size
		val content = children.content
		// The call sits to the left of ||, so every child is visited even after one returns true.
		for (i in 0 until size) hitSolid =
			(content[i] as Node).dispatchMainEventPass(
				event.changes, primary as LayoutCoordinates, event, isInBounds
			)
				|| hitSolid

		var hitSemantics = false
		// Size and content are read again because the first pass may change the children.
		val sizeAfter = children.size
		val contentAfter = children.content
		for (i in 0 until sizeAfter) hitSemantics =
			(contentAfter[i] as Node).dispatchFinalEventPass(event) || hitSemantics
		// The root's cleanUpHits runs after both passes, and the result is true if either pass
		// reported a hit.
		root.cleanUpHits(event)
		return hitSemantics || hitSolid
	}

	/**
	 * Trailing whitespace is trimmed, whitespace before each digit is skipped, and digits are
	 * paired as high and low nibbles through the reverse table. For example "4f" gives 4 and 15,
	 * which writes 0x4F = 79.
	 */
	fun decodeHex(data: String, out: ByteArrayOutputStream) {
		val table = secondary as ByteArray
		var end = data.length
		while (end > 0 && isWhitespace(data[end - 1])) {
			end--
		}
		var i = 0
		while (i < end) {
			while (i < end && isWhitespace(data[i])) {
				i++
			}
			var j = i + 1
			val high = table[data[i].code]
			while (j < end && isWhitespace(data[j])) {
				j++
			}
			i = j + 1
			val low = table[data[j].code]
			// Non-hex characters map to -1 in the table, so a negative OR of the pair means an
			// invalid digit.
			if ((high.toInt() or low.toInt()) < 0) {
				throw IOException("invalid characters encountered in Hex string")
			}
			out.write(high.toInt() shl 4 or low.toInt())
		}
	}

	/**
	 * Input is parsed into fields b (ciphertext), c (IV) and d (MAC). The MAC is checked before
	 * any decryption, and every failure, tampering included, is rethrown wrapped in r6.b_2.
	 */
	fun decrypt(context: Context, cipherText: String): String {
		synchronized(this) {
			try {
				val key = getOrCreateAesKey()
				val encrypted = CipherData.decodeFromBase64String(cipherText)
				// initMac makes sure secondary holds a Mac before it is read.
				initMac(context)
				val hmac = secondary as Mac
				checkIntegrity(encrypted, hmac)
				val spec = IvParameterSpec(encrypted.initialVector)
				val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
				cipher.init(Cipher.DECRYPT_MODE, key, spec)
				return String(
					cipher.doFinal(encrypted.encryptedData),
					Charsets.UTF_8
				)
			} catch (v: Exception) {
				throw EncryptionException("Failed to decrypt", v)
			}
		}
	}

	/**
	 * Kind 25: the keystore comes from the lazy in primary, so it is created on first use.
	 */
	fun getKeyStore(): KeyStore {
		return (primary as Lazy<*>).value as KeyStore
	}

	/**
	 * Returns the ids of work that depends on the given prerequisite, in cursor order; the list is
	 * empty when there are no rows.
	 */
	fun getDependentWorkIds(prerequisiteId: String?): ArrayList<String?> {
		val query = RoomSQLiteQuery.acquire(
			"SELECT work_spec_id FROM dependency WHERE prerequisite_id=?",
			1
		)
		// A null id and a non-null id go through different binding calls on the one parameter.
		if (prerequisiteId == null) {
			query.bindNull(1)
		} else {
			query.bindString(1, prerequisiteId)
		}
		val database = primary as WorkDatabase_Impl
		database.assertNotSuspendingTransaction()
		val cursor: Cursor =
			database.query(query)
		try {
			val arrayList = ArrayList<String?>(cursor.count)
			while (cursor.moveToNext()) {
				arrayList.add(
					cursor.getString(0)
				)
			}
			return arrayList
		} finally {
			cursor.close()
			query.release()
		}
	}

	/**
	 * Output is three fields joined by ';': ciphertext, IV and MAC, each passed through r6.a_2.e.
	 * The MAC covers ciphertext then IV, the same order that checkIntegrity recomputes.
	 */
	fun encrypt(context: Context, plainText: String): String {
		synchronized(this) {
			initMac(context)
			try {
				val key = getOrCreateAesKey()
				val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
				cipher.init(Cipher.ENCRYPT_MODE, key)
				val ciphertext =
					cipher.doFinal(
						plainText.toByteArray(
							Charsets.UTF_8
						)
					)
				// The cipher makes a fresh IV when initialised without one, so the same text
				// encrypts differently each time.
				val iv = cipher.iv
				val hmac = secondary as Mac
				return listOf(
					ciphertext, iv,
					computeMac(
						hmac, ciphertext, cipher.iv
					)
				).joinToString(
					";",
					transform = { Base64.encodeToString(it, Base64.NO_WRAP) }
				)
			} catch (v1: Exception) {
				throw EncryptionException("Failed to encrypt", v1)
			}
		}
	}

	/**
	 * Returns early without locking once a Mac exists; otherwise makes sure both keys exist before
	 * building the HMAC.
	 */
	fun initMac(context: Context) {
		if ((secondary as Mac?) != null) {
			return
		}
		synchronized(this) {
			getOrCreateAesKey()
			val integrityKey = getOrCreateIntegrityKey()
			val mac = Mac.getInstance("HmacSHA256")
			mac.init(integrityKey)
			secondary = mac
		}
	}

	/**
	 * Reuses the key stored under the fixed alias if present; otherwise generates a 256-bit
	 * CBC/PKCS7 AES key inside AndroidKeyStore under that alias.
	 */
	fun getOrCreateAesKey(): SecretKey {
		return if (getKeyStore().containsAlias(
				"com.linecorp.android.security.encryption.StringAesCipher"
			)
		) {
			val entry = getKeyStore().getEntry(
				"com.linecorp.android.security.encryption.StringAesCipher",
				null
			)
			(entry as KeyStore.SecretKeyEntry).secretKey
		} else {
			val keyGenerator = KeyGenerator.getInstance(
				"AES", "AndroidKeyStore"
			)
			val parameterSpec =
				KeyGenParameterSpec.Builder(
					"com.linecorp.android.security.encryption.StringAesCipher",
					3
				)
					.setKeySize(256)
					.setBlockModes("CBC")
					.setEncryptionPaddings("PKCS7Padding")
					.build()
			keyGenerator.init(parameterSpec)
			keyGenerator.generateKey()
		}
	}

	/**
	 * Same pattern as the AES key but with a separate alias and an HmacSHA256 key, so integrity
	 * and encryption keys stay distinct.
	 */
	fun getOrCreateIntegrityKey(): SecretKey {
		return if (getKeyStore().containsAlias(
				"com.linecorp.android.security.encryption.StringAesCipher.INTEGRITY_KEY"
			)
		) {
			val entry = getKeyStore().getEntry(
				"com.linecorp.android.security.encryption.StringAesCipher.INTEGRITY_KEY",
				null
			)
			(entry as KeyStore.SecretKeyEntry).secretKey
		} else {
			val keyGenerator = KeyGenerator.getInstance(
				"HmacSHA256", "AndroidKeyStore"
			)
			val parameterSpec =
				KeyGenParameterSpec.Builder(
					"com.linecorp.android.security.encryption.StringAesCipher.INTEGRITY_KEY",
					12
				).build()
			keyGenerator.init(parameterSpec)
			keyGenerator.generateKey()
		}
	}

	/**
	 * Kind 1 prints its lower and upper bounds, and kind 18 prints the set.
	 */
	override fun toString(): String {
		return when (kind) {
			1 -> "Bounds{lower=${primary as Insets?} upper=${secondary as Insets?}}"
			18 -> (secondary as TreeSet<*>).toString()
			else -> super.toString()
		}
	}

	constructor(kind: Int, first: Any?, second: Any?) {
		this.kind = kind
		this.primary = first
		this.secondary = second
	}

	/**
	 * Unlike the three-argument constructor, ui goes to secondary and cb to primary.
	 */
	constructor(kind: Int, ui: Any?, cb: Any?, withRunning: Boolean) {
		this.kind = kind
		this.secondary = ui
		this.primary = cb
	}

	constructor(layout: ConstraintLayout, dialog: View?, content: View?, kind: Int) {
		this.kind = kind
		this.primary = dialog
		this.secondary = content
	}

	/**
	 * Kind 15: only the AudioManager is stored, and secondary stays null.
	 */
	constructor(activity: CallActivity) {
		kind = 15
		this.primary = activity.applicationContext.getSystemService("audio") as AudioManager
	}

	constructor(database: WorkDatabase_Impl) {
		kind = 29
		this.primary = database
		// Kind 29 keeps the database in primary, which getDependentWorkIds queries; secondary
		// holds the insert statement for the Dependency table.
		this.secondary = object : EntityInsertionAdapter<Dependency>(database) {
			override fun createQuery(): String =
				"INSERT OR IGNORE INTO `Dependency` (`work_spec_id`,`prerequisite_id`) VALUES (?,?)"

			override fun bind(statement: SupportSQLiteStatement, entity: Dependency) {
				statement.bindString(1, entity.workSpecId)
				statement.bindString(2, entity.prerequisiteId)
			}
		}
	}

	/**
	 * Kind 8 keeps the owner for dispatchEvent and starts with an empty root in secondary.
	 */
	constructor(owner: LayoutCoordinates) {
		kind = 8
		this.primary = owner
		this.secondary = NodeParent()
	}

	constructor(kind: Int) {
		this.kind = kind
		when (kind) {
			14 -> {}

			18 -> {
				// LazyThreadSafetyMode.NONE creates the value on first access without any locking.
				primary = lazy(LazyThreadSafetyMode.NONE) { mutableMapOf<LayoutNode, Int>() }
				secondary = TreeSet<LayoutNode>(
					// Shallower nodes sort first; nodes at the same depth are ordered by hash code.
					Comparator { l1, l2 ->
						val depthDiff = l1.depth.compareTo(l2.depth)
						if (depthDiff != 0) depthDiff else l1.hashCode().compareTo(l2.hashCode())
					}
				)
			}

			19 -> {
				// Kind 19 pairs two independent kind-18 sets, a lookahead set and a main set, used
				// by addToSet and hasPendingItems.
				primary = DispatchHolder(18)
				secondary = DispatchHolder(18)
			}

			21 -> {
				this.primary = MutableVector<LayoutNode>(16)
			}

			22 -> {
				primary = MutableLiveData<Operation.State>()
				secondary = SettableFuture.create<Operation.State.SUCCESS>()
				// Kind 22 sends an initial state as soon as both targets exist.
				handlePurchaseUpdate(Operation.IN_PROGRESS)
			}

			24 -> {
				// The DataOutputStream writes into the 512-byte-capacity buffer held in primary.
				val stream = ByteArrayOutputStream(512)
				primary = stream
				secondary = DataOutputStream(stream)
			}

			25 -> {
				this.primary = lazy { KeyStore.getInstance("AndroidKeyStore").also { it.load(null) } }
			}

			else -> {
				// Hex alphabet and its reverse lookup table; upper-case letters decode like lower-case ones
				primary = byteArrayOf(
					'0'.code.toByte(), '1'.code.toByte(), '2'.code.toByte(),
					'3'.code.toByte(), '4'.code.toByte(),
					'5'.code.toByte(), '6'.code.toByte(),
					'7'.code.toByte(),
					'8'.code.toByte(),
					'9'.code.toByte(), 'a'.code.toByte(), 'b'.code.toByte(),
					'c'.code.toByte(), 'd'.code.toByte(), 'e'.code.toByte(), 'f'.code.toByte()
				)
				// All 128 entries start at -1 so that any non-hex ASCII character is rejected.
				// Digits are then set to their index, e.g. '7' gives 7 and 'a' gives 10, and 'A'
				// copies the 'a' entry, giving 10.
				secondary = ByteArray(128)
				for (i in (secondary as ByteArray).indices) {
					(secondary as ByteArray)[i] = -1
				}
				for (i in (primary as ByteArray).indices) {
					(secondary as ByteArray)[(primary as ByteArray)[i].toInt()] =
						i.toByte()
				}
				(secondary as ByteArray)[65] =
					(secondary as ByteArray)[97]
				(secondary as ByteArray)[66] =
					(secondary as ByteArray)[98]
				(secondary as ByteArray)[67] =
					(secondary as ByteArray)[99]
				(secondary as ByteArray)[68] =
					(secondary as ByteArray)[100]
				(secondary as ByteArray)[69] =
					(secondary as ByteArray)[101]
				(secondary as ByteArray)[70] =
					(secondary as ByteArray)[102]
			}
		}
	}

	constructor(first: Function1<*, *>, second: Function1<*, *>) {
		kind = 27
		this.primary = first
		this.secondary = second
	}

	constructor(port: WebMessagePort) {
		kind = 14
		this.primary = port
	}

	constructor(bounds: WindowInsetsAnimation.Bounds) {
		kind = 1
		// Kind 1 converts both platform bounds into compat Insets values for toString.
		this.primary = Insets.toCompatInsets(bounds.lowerBound)
		this.secondary = Insets.toCompatInsets(bounds.upperBound)
	}

	constructor(pager: ViewPager) {
		kind = 10
		this.secondary = pager
		// Kind 10 reuses this Rect as scratch space in every insets call.
		primary = Rect()
	}

	constructor(card: CardView) {
		kind = 23
		this.secondary = card
	}

	constructor(loginHandler: Any) {
		kind = 28
		this.primary = loginHandler
	}

	companion object {
		@JvmStatic
		fun checkIntegrity(encrypted: CipherData, mac: Mac) {
			val cmp = MessageDigest.isEqual(
				computeMac(
					mac, encrypted.encryptedData, encrypted.initialVector
				), encrypted.hmacValue
			)
			if (!cmp) throw SecurityException("Cipher text has been tampered with.")
		}

		@JvmStatic
		fun computeMac(mac: Mac, ciphertext: ByteArray, iv: ByteArray): ByteArray {
			// Appends the IV to a copy of the ciphertext, e.g. 32 bytes plus 16 gives 48; doFinal
			// resets the Mac, so it can be reused on the next call.
			val payload = ciphertext.copyOf(ciphertext.size + iv.size)
			System.arraycopy(iv, 0, payload, ciphertext.size, iv.size)
			return mac.doFinal(payload)
		}

		@JvmStatic
		fun refreshNodeTree(node: LayoutNode) {
			val delegate = node.layoutDelegate
			if (delegate.layoutState == LayoutNode.LayoutState.Idle && !delegate.layoutPending &&
				!delegate.measurePending && !node.isDeactivated && node.isPlaced
			) {
				var type: Modifier.Node? = node.nodes.head
				// Bit 256 (global-position-aware) in aggregateChildKindSet marks that matching
				// elements may follow, and bit 256 in kindSet marks an element that matches itself.
				// The walk stops once aggregateChildKindSet lacks the bit.
				if ((type!!.aggregateChildKindSet and 256) != 0) {
					while (type != null) {
						if ((type.kindSet and 256) != 0) {
							var children: MutableVector<Modifier.Node>? = null
							var target: Modifier.Node? = type
							while (target != null) {
								if (target is GlobalPositionAwareModifierNode) {
									target.onGloballyPositioned(
										target.requireCoordinator(Nodes.GlobalPositionAware)
									)
								} else if ((target.kindSet and 256) != 0 && target is DelegatingNode) {
									var child: Modifier.Node? = target.delegate
									var count = 0
									while (child != null) {
										if ((child.kindSet and 256) != 0) {
											count++
											if (count == 1) target = child
											else {
												if (children == null) {
													children = MutableVector<Modifier.Node>(16)
												}
												if (target != null) {
													children.add(target)
													target = null
												}
												children.add(child)
											}
										}
										child = child.child
									}
									if (count == 1) continue
								}
								// Takes the last pending delegate, or ends the walk when none is left
								target = if (children == null || children.isEmpty()) null
								else children.removeAt(children.size - 1)
							}
						}
						if ((type.aggregateChildKindSet and 256) == 0
						) break
						type = type.child
					}
				}
			}
			node.needsOnPositionedDispatch = false
			val childNodes = node._children
			val size = childNodes.size
			if (size > 0) {
				val content = childNodes.content
				var index = 0
				do {
					refreshNodeTree(content[index] as LayoutNode)
				} while (++index < size)
			}
		}

		@JvmStatic
		fun isWhitespace(c: Char): Boolean {
			// Only newline, carriage return, tab and space count, so other Unicode spaces count as
			// data.
			return c == '\n' || c == '\r' || c == '\t' || c == ' '
		}
	}
}
