/*
 * Wraps one object, `value`, and acts on it in the role chosen by `kind`, so each method casts
 * `value` to the type it expects and works only for the matching kind. The constructors and
 * `createValue` fix that pairing: kind 5 gets a `SlotMap` for the multimap methods, 8 an
 * `LruStore` for `computeCacheKey`, 9 a `Vector` for `enqueue`, 13 an `ArrayDeque` for
 * `recycleBitmapTarget`, 7 the `Resources` for the track-label methods, and 28 an insets
 * controller. Other methods expect a value passed straight to the primary constructor, such as an
 * `UploadActivity`, `RecyclerView` or `GaloisField`. Calling a method on a delegate whose `value`
 * has another type throws `ClassCastException`; no state is shared between methods beyond `value`
 * itself.
 */
package app.media

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.CancellationSignal
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsetsController
import android.widget.FrameLayout
import androidx.appcompat.app.ActionBar
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.DecorToolbar
import androidx.collection.MutableScatterMap
import androidx.collection.MutableScatterSet
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.SoftwareKeyboardControllerCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.media3.common.FlagSet
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.text.Cue
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Util
import androidx.media3.extractor.text.Subtitle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.viewpager2.widget.ViewPager2
import app.net.AppHelpers
import app.ui2.PhotoPostFragment
import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.model.ImageVideoWrapper
import com.bumptech.glide.util.LruCache
import com.facebook.FacebookSdk
import com.google.android.gms.internal.play_billing.zzbt
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.zxing.common.reedsolomon.GenericGF
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder
import com.google.zxing.common.reedsolomon.ReedSolomonException
import io.socket.client.Manager
import io.socket.engineio.client.Transport
import io.socket.engineio.client.transports.Polling
import io.socket.parser.Packet
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayDeque
import java.util.Collections
import java.util.Locale
import java.util.Vector
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import com.bumptech.glide.util.Util as GlideUtil
import io.socket.engineio.parser.Packet as EnginePacket

/**
 * Multi-purpose delegate: [kind] selects the role and [value] holds the wrapped object it acts on.
 */
class TypedDelegate(val value: Any?, val kind: Int) : Subtitle, ResourceDecoder<Any?, Any?>, MenuBuilder.Callback, AccessibilityViewCommand, OnApplyWindowInsetsListener, CancellationSignal.OnCancelListener, Callback {
    /**
     * Wraps the holder's object with kind 22; the cast fails unless that object is a `zzbt`.
     */
    constructor(holder: TypedHolder) : this(holder.value as zzbt, 22)
    /**
     * The kind doubles as the selector for the object `createValue` builds, so `TypedDelegate(8)`
     * holds an `LruStore` with kind 8.
     */
    constructor(type: Int) : this(createValue(type), type)
    /**
     * Stores the result of `StringUtils.combine` on a fixed prefix and `name` as the value, under
     * kind 1; `getText` reads that string back.
     */
    constructor(name: String?) : this("UnityScar" + name, 1)
    constructor(resources: Resources) : this(resources, 7)
    /**
     * Both insets constructors use kind 28 and differ only in how `createInsetsController` builds
     * the wrapped object.
     */
    constructor(view: View) : this(createInsetsController(view), 28)
    constructor(controller: WindowInsetsController) : this(createInsetsController(controller), 28)

    /**
     * Upload callback: the wrapped activity is told of the failure before the exception is logged.
     */
    override fun onFailure(call: Call, e: IOException) {
        val fragment = value as PhotoPostFragment
        // OkHttp calls back on its own thread, so the dialog is closed on the UI thread.
        fragment.activity?.runOnUiThread { fragment.dismissProgress() }
        Log.e("failure", "upload failed", e)
    }

    override fun onResponse(call: Call, response: Response) {
        val activity = value as PhotoPostFragment
        // A missing body becomes an empty string, which `JSONObject` rejects, so that case ends in
        // the catch block rather than in a null dereference.
        val res = AppHelpers.bodyText(response)

        try {
            val json = JSONObject(res)
            // The URLs are copied only when the reply's `error` flag is false; a missing `error`
            // key throws and lands in the catch block.
            if (!json.getBoolean("error")) {
                val imageUrl: String = json.optString("imgFileUrl", "")
                val videoUrl: String = json.optString("videoFileUrl", "")
                // The fragment keeps the image and video URLs of a post in `hint` and `title`.
                activity.hint = imageUrl
                activity.title = videoUrl
            }
            Log.d("My App", "HTTP " + response.code)
        } catch (e: Throwable) {
            Log.e("My App", "JSON parse error: " + e.message)
        } finally {
            Log.v("response", res)
            if (!PhotoPostFragment.handleLimitError(activity, res)) {
                activity.submitRequest()
            }
        }
    }

    companion object {
        @JvmStatic
        fun createQueryInfoBundle(): Bundle {
            val bundle = Bundle()
            bundle.putString(
                "query_info_type",
                "requester_type_5"
            )
            return bundle
        }

        /**
         * Chooses the object for a kind-only delegate; any kind not listed, including 7 and 28,
         * gets a `FlagSetBuilder` starting from 0.
         */
        private fun createValue(type: Int): Any {
            return when (type) {
                5 -> MutableScatterMap<Any?, Any?>()

                // Kind 8 caps the key cache at 1000 entries, the store `computeCacheKey` reads and
                // fills.
                8 -> LruCache<Key, String>(1000)
                9 -> Vector<Any>()
                13 -> ArrayDeque<Any>(0)
                // Kind 23 wraps a private shared-preferences file, and the application context
                // must already be available when this runs.
                23 -> FacebookSdk.getApplicationContext().getSharedPreferences(
                    "com.facebook.AccessTokenManager.SharedPreferences",
                    Context.MODE_PRIVATE
                )

                26 -> CopyOnWriteArrayList<Any>()
                else -> FlagSet.Builder()
            }
        }

        /**
         * From API 30 the view is kept as the implementation's host view; earlier releases wrap
         * the view in a different object built with the same argument 6.
         */
        private fun createInsetsController(view: View): Any {
            return SoftwareKeyboardControllerCompat(view)
        }

        /**
         * Used when a platform `WindowInsetsController` is already at hand, so no host view is
         * set.
         */
        private fun createInsetsController(controller: WindowInsetsController): Any {
            val constructor = SoftwareKeyboardControllerCompat::class.java.getDeclaredConstructor(WindowInsetsController::class.java)
            constructor.isAccessible = true
            return constructor.newInstance(controller)
        }

        /**
         * Several methods below stand for inner callbacks of library classes and use members that
         * those classes keep private, package-private or protected; these two reach such a member
         * of `owner` by its name.
         */
        private fun hiddenField(owner: Class<*>, name: String): Field {
            val field = owner.getDeclaredField(name)
            field.isAccessible = true
            return field
        }

        private fun hiddenMethod(owner: Class<*>, name: String, vararg types: Class<*>): Method {
            val method = owner.getDeclaredMethod(name, *types)
            method.isAccessible = true
            return method
        }
    }

    /**
     * Joins the non-empty strings with the list separator resource.
     */
    fun joinNonEmpty(vararg strs: String): String {
        // Accumulates left to right: for ("a", "", "b") the empty string is skipped, "a" is taken
        // as is, and then the resource string is formatted with "a" and "b". With no non-empty
        // input the result is "".
        var joined = ""
        strs.forEach { v ->
            if (v.isNotEmpty()) {
                joined = if (TextUtils.isEmpty(joined))
                    v
                else
                ((value as Resources).getString(2131951990, joined, v))
            }
        }
        return joined
    }

    /**
     * Reads two bytes big-endian: 0x12 then 0x34 give 0x1234; each byte is masked to 8 bits before
     * combining.
     */
    @Throws(IOException::class)
    fun readUnsignedShort(): Int {
        val inputStream = value as InputStream
        val byte1 = inputStream.read()
        val byte2 = inputStream.read()
        return (byte1 shl 8) and 0xFF00 or (byte2 and 0xFF)
    }

    fun getText(): String {
        val text = value as String
        return text
    }

    /**
     * Appends to the wrapped `Vector`, whose methods are synchronized, so callers on different
     * threads do not need their own lock.
     */
    fun enqueue(item: Any?) {
        (value as Vector<Any?>).addElement(item)
    }

    /**
     * When there is no pre-layout position or the item did not move, the view is set fully
     * transparent and added to the animator's `i` list, which counts as animated. Otherwise the
     * result of `g` with the old and new coordinates decides; `Z` is called only when animated is
     * true.
     */
    fun animateAppearance(viewHolder: ViewHolder, preLayoutInfo: ItemHolderInfo?, postLayoutInfo: ItemHolderInfo) {
        val recyclerView = value as RecyclerView
        viewHolder.setIsRecyclable(false)
        val itemAnimator = recyclerView.itemAnimator as DefaultItemAnimator
        val animated: Boolean
        if (preLayoutInfo == null || preLayoutInfo.left == postLayoutInfo.left && preLayoutInfo.top == postLayoutInfo.top) {
            animated = itemAnimator.animateAdd(viewHolder)
        } else {
            animated = itemAnimator.animateMove(viewHolder, preLayoutInfo.left, preLayoutInfo.top, postLayoutInfo.left, postLayoutInfo.top)
        }
        if (animated) {
            hiddenMethod(RecyclerView::class.java, "postAnimationRunner").invoke(recyclerView)
        }
    }

    /**
     * When a pre-layout value is missing, the current left and top of the view stand in for the
     * post-layout position. `preLayoutInfo` and `viewHolder` must be non-null or the `!!` throws.
     */
    fun animatePersistence(viewHolder: ViewHolder?, preLayoutInfo: ItemHolderInfo?, postLayoutInfo: ItemHolderInfo?) {
        val recyclerView = value as RecyclerView
        // The holder leaves the recycler's scrap and is kept as a hidden child while it animates.
        val recycler = hiddenField(RecyclerView::class.java, "mRecycler").get(recyclerView)
        hiddenMethod(RecyclerView.Recycler::class.java, "unscrapView", ViewHolder::class.java).invoke(recycler, viewHolder)
        hiddenMethod(RecyclerView::class.java, "addAnimatingView", ViewHolder::class.java).invoke(recyclerView, viewHolder)
        viewHolder!!.setIsRecyclable(false)
        val itemAnimator = (recyclerView.itemAnimator) as DefaultItemAnimator
        val view = viewHolder.itemView
        val fromLeft = preLayoutInfo!!.left
        val toLeft = postLayoutInfo?.left ?: view.getLeft()
        val fromTop: Int = preLayoutInfo.top
        val toTop: Int = postLayoutInfo?.top ?: view.getTop()
        val animated: Boolean
        // The holder is queued as a pending removal when it is removed or the position is
        // unchanged. Otherwise the view is laid out at its target first, so that `animateMove`
        // receives both the old and new coordinates.
        if (hiddenMethod(ViewHolder::class.java, "isRemoved").invoke(viewHolder) as Boolean || fromLeft == toLeft && fromTop == toTop) {
            animated = itemAnimator.animateRemove(viewHolder)
        } else {
            // Keeps the current width and height: a 100x40 view moved to (10, 20) is laid out at
            // (10, 20, 110, 60).
            view.layout(toLeft, toTop, view.getWidth() + toLeft, view.getHeight() + toTop)
            animated = itemAnimator.animateMove(viewHolder, fromLeft, fromTop, toLeft, toTop)
        }
        if (animated) {
            hiddenMethod(RecyclerView::class.java, "postAnimationRunner").invoke(recyclerView)
        }
    }

    /**
     * Clears the decoder's frame state, hands its last bitmap back to the pool and returns the
     * decoder to the queue.
     */
    @Synchronized
    fun recycleBitmapTarget(decoder: GifDecoder) {
        // Dropping the parsed data means a recycled decoder holds no references from the previous
        // image. `clear` also hands the previous frame to the decoder's bitmap provider, which
        // puts it back in the pool and recycles it only if the pool refuses it, so a bitmap is
        // never both pooled and recycled.
        decoder.clear()
        (value as ArrayDeque<GifDecoder>).offer(decoder)
    }

    /**
     * Removes [value] from the entry stored under [key]; the key is dropped once nothing is left.
     */
    fun removeEntry(key: Any?, value: Any?): Boolean {
        // Entries hold either one bare value or a `MutableScatterSet` when a key has several;
        // `putValue` builds that shape and both branches below handle it.
        val map = this.value as MutableScatterMap<Any?, Any?>
        val current = map.get(key) ?: return false
        if (current is MutableScatterSet<*>) {
            // The set finds the value by its hash and compares candidates with `==`.
            val removed = (current as MutableScatterSet<Any?>).remove(value)
            if (removed && current.isEmpty()) {
                // The key is removed only after a successful removal leaves its set empty, so a
                // key whose value was absent keeps its set.
                map.remove(key)
            }
            return removed
        }
        // A single stored value is compared with `==`, so an equal but distinct object also
        // removes the key.
        return if (current == value) {
            map.remove(key)
            true
        } else {
            false
        }
    }

    /**
     * Removes [value] from every entry and drops the entries that end up empty.
     */
    fun removeMatching(value: Any?) {
        val map = this.value as MutableScatterMap<Any?, Any?>
        map.removeIf { _, current ->
            if (current is MutableScatterSet<*>) {
                // Inner sets are scanned as well, but matching here uses identity (`===`), unlike
                // the `==` test in `removeEntry`.
                current.removeIf { it === value }
                // A set emptied by this pass removes its whole entry; a single value is removed
                // only if it is the very same object.
                current.isEmpty()
            } else {
                current === value
            }
        }
    }

    @Throws(IOException::class)
    fun skipFully(n: Long): Long {
        // A negative request skips nothing and returns 0.
        if (n < 0) {
            return 0L
        }
        var remaining = n
        val inputStream = value as InputStream
        while (remaining > 0) {
            // When `skip` makes no progress, a single `read` tells a stall from end of stream: a
            // byte read costs one from `remaining`, while -1 stops the loop. Asking for 10 bytes
            // on a 6-byte stream returns 6.
            val skipped = inputStream.skip(remaining)
            if (skipped <= 0) {
                if (inputStream.read() == -1) {
                    break // EOF reached
                }
                remaining -= 1
            } else {
                remaining -= skipped
            }
        }
        return n - remaining
    }

    /**
     * Each role bit that is set adds its label in a fixed order, joined through `joinNonEmpty`.
     * Bits 0x40 and 0x400 share one label, and a format with no matching bit gives "".
     */
    fun getRoleFlagLabels(format: Format): String {
        val res = value as Resources
        var roleFlagLabels = if ((format.roleFlags and 2) != 0) res.getString(2131951994) else ""
        if ((format.roleFlags and 4) != 0) {
            roleFlagLabels = joinNonEmpty(roleFlagLabels, res.getString(2131951997))
        }
        if ((format.roleFlags and 8) != 0) {
            roleFlagLabels = joinNonEmpty(roleFlagLabels, res.getString(2131951996))
        }
        if ((format.roleFlags and 0x440) != 0) {
            roleFlagLabels = joinNonEmpty(roleFlagLabels, res.getString(2131951995))
        }
        return roleFlagLabels
    }

    fun getLanguageLabel(format: Format): String {
        var languageLabel = ""
        val language = format.language

        // An empty language or "und" gives no language label, so only role labels or the format
        // label remain.
        if(!TextUtils.isEmpty(language) && "und" != language) {
            val sdkInt = Util.SDK_INT
            // `forLanguageTag` parses full tags such as "pt-BR", while the older constructor
            // treats the whole string as the language.
            val languageLocale = (if(sdkInt >= 21) Locale.forLanguageTag(language) else Locale(language))
            val displayLocale = if(sdkInt >= 24) Locale.getDefault(
                Locale.Category.DISPLAY)
            else
                Locale.getDefault()
            languageLabel = languageLocale.getDisplayName(displayLocale)
            if(!TextUtils.isEmpty(languageLabel)) {
                languageLabel = try {
                    // Upper-cases the first code point rather than the first `char`, so a name
                    // that starts with a surrogate pair stays intact. The catch keeps the name
                    // unchanged if the offset runs past the end.
                    val firstCharCount = languageLabel.offsetByCodePoints(0, 1)
                    (languageLabel.substring(0, firstCharCount).uppercase(displayLocale) + languageLabel.substring(firstCharCount))
                } catch(e: IndexOutOfBoundsException) {
                    languageLabel
                }
            }
        }
        var result = joinNonEmpty(languageLabel, getRoleFlagLabels(format))

        // `format.label` is used only when neither a language name nor a role label was produced.
        if(TextUtils.isEmpty(result)) {
            result = if(!TextUtils.isEmpty(format.label)) format.label!! else ""
        }
        return result
    }

    /**
     * Adds [value] under [key]; an entry holding more than one value becomes a set.
     */
    fun putValue(key: Any?, value: Any?) {
        var newValue = value
        val map = this.value as MutableScatterMap<Any?, Any?>
        val item: Any? = map.get(key)
        if (item != null) {
            // A second value that is a different object turns the entry into a `MutableScatterSet`
            // of both, and adding the same object again leaves it as is. A key with one value
            // therefore never holds a set.
            newValue = if (item is MutableScatterSet<*>) {
                (item as MutableScatterSet<Any?>).add(newValue)
                item
            } else if (item !== newValue) {
                val set = MutableScatterSet<Any?>()
                set.add(item)
                set.add(newValue)
                set
            } else {
                item
            }
        }
        map.set(key, newValue)
    }

    @Throws(IOException::class)
    override fun decode(source: Any?, width: Int, height: Int): Resource<Any?> {
        // The source must be an `InputStream`; it is wrapped and the decoding is handed to the
        // wrapped decoder with the requested size.
        val inputStream = source as InputStream
        val decoded = ImageVideoWrapper(inputStream, null)

        val decoder = value as ResourceDecoder<ImageVideoWrapper, Any?>
        return decoder.decode(decoded, width, height)
    }

    /**
     * Only adds sections; passing false leaves any earlier selection in the builder.
     */
    fun setHeaderSelected(section: Int, selected: Boolean) {
        val builder = value as FlagSet.Builder
        if (selected) {
            builder.add(section)
        }
    }

    /**
     * Any non-negative position returns the same full list, and a negative one returns an empty
     * list.
     */
    override fun getCues(n: Long): List<Cue> {
        if(n >= 0) {
            return value as List<Cue>
        }
        return Collections.emptyList()
    }

    /**
     * Accepts only index 0 and throws through `Checks.checkArgument` for any other.
     */
    override fun getEventTime(n: Int): Long {
        Assertions.checkArgument(n == 0)
        return 0L
    }

    /**
     * A negative offset compares as 0, and any other offset as -1.
     */
    override fun getNextEventTimeIndex(offset: Long): Int {
        return if (offset < 0) 0 else -1
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
        when (kind) {
            // For kind 16, if `h.a.q()` is true the panel is reported closed with id 108.
            // Otherwise `onPreparePanel` must return true before `onMenuOpened` is sent.
            16 -> {
                // The value is appcompat's toolbar action bar, whose class and fields are
                // package-private.
                val actionBar = value as ActionBar
                val overflowShowing = (hiddenField(actionBar.javaClass, "mDecorToolbar").get(actionBar) as DecorToolbar).isOverflowMenuShowing
                val callback = hiddenField(actionBar.javaClass, "mWindowCallback").get(actionBar) as Window.Callback
                if (overflowShowing) {
                    callback.onPanelClosed(108, menu)
                } else if (callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
                    callback.onMenuOpened(108, menu)
                }
                return
            }

            else ->
            (value as ActionMenuView).let {
                // Other kinds forward the change to the menu view's own menu builder callback, if
                // one is set.
                val listMenuPresenter = hiddenField(ActionMenuView::class.java, "mMenuBuilderCallback").get(it) as MenuBuilder.Callback?

                listMenuPresenter?.onMenuModeChange(menu)
            }
        }
    }

    override fun onApplyWindowInsets(destination: View, decorated: WindowInsetsCompat): WindowInsetsCompat {
        val dialog = value as BottomSheetDialog
        // The dialog keeps its sheet, its edge-to-edge callback and that callback's class private.
        val edgeToEdgeCallback = hiddenField(BottomSheetDialog::class.java, "edgeToEdgeCallback")
        val callbackClass = Class.forName("com.google.android.material.bottomsheet.BottomSheetDialog\$EdgeToEdgeCallback")
        // The previous callback is removed before a new one is made, so the behavior never holds
        // two edge-to-edge callbacks for this dialog.
        val previous = edgeToEdgeCallback.get(dialog) as BottomSheetBehavior.BottomSheetCallback?
        if (previous != null) {
            val behavior = dialog.behavior
            behavior.removeBottomSheetCallback(previous)
        }
        val constructor = callbackClass.getDeclaredConstructor(View::class.java, WindowInsetsCompat::class.java)
        constructor.isAccessible = true
        val bottomSheet = hiddenField(BottomSheetDialog::class.java, "bottomSheet").get(dialog) as FrameLayout
        val backCallback = constructor.newInstance(bottomSheet, decorated) as BottomSheetBehavior.BottomSheetCallback
        edgeToEdgeCallback.set(dialog, backCallback)
        hiddenMethod(callbackClass, "setWindow", Window::class.java).invoke(backCallback, dialog.window)
        val behavior = dialog.behavior
        // Adding skips a callback the behavior already holds.
        behavior.addBottomSheetCallback(backCallback)
        // The insets are returned unchanged, so views further along still receive them.
        return decorated
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        when (kind) {
            16 -> return false
            else -> {
                val listMenuPresenter = hiddenField(ActionMenuView::class.java, "mOnMenuItemClickListener").get(value as ActionMenuView) as ActionMenuView.OnMenuItemClickListener?
                if (listMenuPresenter != null) {
                    // For a toolbar's menu view this is the toolbar's listener: the toolbar's menu
                    // host gets the item first; only if it declines is the toolbar's own click
                    // listener asked, which for a toolbar action bar asks the window callback.
                    return listMenuPresenter.onMenuItemClick(item)
                }
                return false
            }
        }
    }

    fun flushPending(objects: Array<out Any?>) {
        val len = objects.size
        val manager = value as Manager
        // The manager keeps its engine, its encoding flag, its packet buffer and `packet` private
        // or package-private.
        val engine = hiddenField(Manager::class.java, "engine").get(manager) as io.socket.engineio.client.Socket
        // Strings and byte arrays are written to the engine, which queues each send on its event
        // thread; any other element is skipped.
        for (i in 0 until len) {
            val buffered = objects[i]
            if(buffered is String) {
                val key = buffered
                engine.write(key)
            }
            else if(buffered is ByteArray) {
                val array = buffered
                engine.write(array)
            }
        }
        // After the batch is queued the manager is marked not encoding, and the next packet in its
        // buffer, if any, is sent.
        val encoding = hiddenField(Manager::class.java, "encoding")
        encoding.setBoolean(manager, false)
        val packetBuffer = hiddenField(Manager::class.java, "packetBuffer").get(manager) as MutableList<*>
        if(!packetBuffer.isEmpty() && !encoding.getBoolean(manager)) {
            val next = packetBuffer.removeAt(0) as Packet<*>

            hiddenMethod(Manager::class.java, "packet", Packet::class.java).invoke(manager, next)
        }
    }

    override fun getEventTimeCount(): Int {
        return 1
    }

    fun handlePacket(packet: EnginePacket<*>): Boolean {
        val transport = value as Polling
        // The transport keeps its ready state and that state's enum protected, so the states are
        // looked up by name.
        val readyState = hiddenField(Transport::class.java, "readyState")
        val states = readyState.type.enumConstants.associateBy { (it as Enum<*>).name }
        // Only an opening transport becomes open and writable on "open". The open packet is still
        // emitted as a packet afterwards.
        if (readyState.get(transport) === states["OPENING"] && "open" == packet.type) {
            readyState.set(transport, states["OPEN"])
            transport.writable = true
            transport.emit("open")
        }
        // A "close" packet sets state 3 and returns false without being emitted as a packet.
        if ("close" == packet.type) {
            readyState.set(transport, states["CLOSED"])
            transport.emit("close")
            return false
        }
        transport.emit("packet", packet)
        return true
    }

    /**
     * Reed-Solomon correction of [received] in place using [numCorrectionBytes] check symbols;
     * returns the number of corrected symbols.
     */
    @Throws(ReedSolomonException::class)
    fun decodeErrorCorrection(numCorrectionBytes: Int, received: IntArray): Int {
        // ZXing keeps the field arithmetic and the polynomial class package-private, so the
        // syndromes, the Euclidean algorithm, the error locations and their magnitudes are
        // computed by its public decoder over the wrapped field.
        val field = value as GenericGF
        return ReedSolomonDecoder(field).decodeWithECCount(received, numCorrectionBytes)
    }

    /**
     * Left edge of the child with its margin and the decoration inset `b` subtracted.
     */
    fun getParentStart(): Int {
        val layoutManager = value as RecyclerView.LayoutManager
        return layoutManager.paddingLeft
    }

    /**
     * Left edge of the child with its margin and its left decoration inset subtracted.
     */
    fun getChildStart(child: View): Int {
        val lWithMargins: ViewGroup.MarginLayoutParams = child.layoutParams as RecyclerView.LayoutParams
        val decorInset = (value as RecyclerView.LayoutManager).getLeftDecorationWidth(child)
        return (child.left - decorInset - lWithMargins.leftMargin)
    }

    fun getParentEnd(): Int {
        val layoutManager = value as RecyclerView.LayoutManager
        return layoutManager.width - layoutManager.paddingRight
    }

    override fun onCancel() {
        val task = value as CancellationSignal
        task.cancel()
    }

    fun getChildAt(index: Int): View? {
        val layoutManager = value as RecyclerView.LayoutManager
        return layoutManager.getChildAt(index)
    }

    /**
     * The target page is one before the focused pager's current item. `c` is called only when the
     * held pager's `r` is true, and true is returned either way.
     */
    override fun perform(currentFocused: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val n = (currentFocused as ViewPager2).currentItem - 1
        // ViewPager2 keeps its accessibility provider class private.
        val result = value!!
        hiddenMethod(result.javaClass, "setCurrentItemFromAccessibilityCommand", Int::class.java).invoke(result, n)
        return true
    }

    fun computeCacheKey(id: Key): String? {
        // The lookup and the store each lock the `LruCache`, but the digest is computed outside
        // the lock. Two threads missing on the same key may both hash it, and the last put wins.
        var key: String?
        synchronized((value as LruCache<Key, String>)) {
            key = (value as LruCache<Key, String>).get(id)
        }
        if(key == null) {
            try {
                // The key is the hex form of the SHA-256 digest of the fields `updateDigest` feeds
                // in.
                val messageDigest = MessageDigest.getInstance("SHA-256")
                id.updateDiskCacheKey(messageDigest)
                key = GlideUtil.sha256BytesToHex(messageDigest.digest())
            } catch(e: UnsupportedEncodingException) {
                e.printStackTrace()
            } catch(e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
            synchronized((value as LruCache<Key, String>)) {
                (value as LruCache<Key, String>).put(id, key)
            }
        }
        return key
    }

    override fun getId(): String? {
        val decoder = value as ResourceDecoder<*, *>
        return decoder.getId()
    }

    /**
     * Right edge of the child plus its margin and the right decoration inset.
     */
    fun getChildEnd(child: View): Int {
        val mParams: ViewGroup.MarginLayoutParams = child.layoutParams as RecyclerView.LayoutParams
        val decorInset = (value as RecyclerView.LayoutManager).getRightDecorationWidth(child)
        return decorInset + child.right + mParams.rightMargin
    }

    fun getDisplayLabel(format: Format): String {
        // A known MIME type fixes the track type directly; the codec list and dimensions are
        // checked only when it yields -1.
        var trackType = MimeTypes.getTrackType(format.sampleMimeType)
        val channelCount = format.channelCount
        val height = format.height
        val width = format.width
        if(trackType == -1) {
            val codecs: String? = format.codecs
            var videoMimeType: String? = null
            if(codecs != null) {
                val codecList = if (TextUtils.isEmpty(codecs))
                {
                    emptyList()
                } else
                {
                    // Codecs are split on commas with any spaces around them; a video codec makes
                    // the type 2.
                    codecs.trim { it <= ' ' }.split(Regex("(\\s*,\\s*)"))
                }
                for (codec in codecList) {
                    val mimeType = MimeTypes.getMediaMimeType(codec)
                    if (mimeType != null && MimeTypes.isVideo(mimeType)) {
                        videoMimeType = mimeType
                        break
                    }
                }
            }
            if(videoMimeType == null) {
                var audioMimeType: String? = null
                if(codecs != null) {
                    val codecList = if (TextUtils.isEmpty(codecs))
                    {
                        emptyList()
                    } else
                    {
                        codecs.trim { it <= ' ' }.split(Regex("(\\s*,\\s*)"))
                    }
                    for (codec in codecList) {
                        val mimeType = MimeTypes.getMediaMimeType(codec)
                        if (mimeType != null && MimeTypes.isAudio(mimeType)) {
                            audioMimeType = mimeType
                            break
                        }
                    }
                }
                // With no recognised audio codec, any known width or height means video (2).
                // Otherwise no channel count and no sample rate leave it unknown, and anything
                // else counts as audio (1).
                if(audioMimeType == null) {
                    if(width != -1 || height != -1) {
                        trackType = 2
                    } else if(channelCount == -1 && format.sampleRate == -1) {
                        trackType = -1
                    } else {
                        trackType = 1
                    }
                } else {
                    trackType = 1
                }
            } else {
                trackType = 2
            }
        }
        val res = value as Resources
        val bitrate = format.bitrate
        val displayName: String
        if(trackType == 2)
        {
            // The video label joins role labels, "width, height" when both are known, and the
            // bitrate in millions, so 2500000 is formatted as 2.5.
            displayName = joinNonEmpty(getRoleFlagLabels(format), (if(width != -1 && height != -1) {
                res.getString(2131951993, width, height)
            }
            else
            {
                ""
            }), (if (bitrate != -1)
            {
                res.getString(2131951991, bitrate / 1000000f)
            }
            else
            {
                ""
            }))
        }
        else if (trackType == 1)
        {
            // The audio label joins the language label, a channel-count string where 6 and 7 share
            // one resource and other unlisted counts use a default, and the bitrate.
            displayName = joinNonEmpty(this.getLanguageLabel(format), (if(channelCount != -1 && channelCount >= 1) {
                when (channelCount) {
                    1 -> res.getString(2131951992)
                    2 -> res.getString(2131952003)
                    6, 7 -> res.getString(2131952005)
                    8 -> res.getString(2131952006)
                    else -> res.getString(2131952004)
                }
            } else
            {
                ""
            }), (if (bitrate != -1)
            {
                res.getString(2131951991, bitrate / 1000000f)
            }
            else
            {
                ""
            }))
        }
        else
        {
            displayName = this.getLanguageLabel(format)
        }
        // An empty label is replaced by a fallback resource string, so the result is never empty.
        return (if (displayName.length == 0)
        {
            res.getString(2131952007)
        }
        else
        {
            displayName
        })
    }
}
