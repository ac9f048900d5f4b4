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

import actions.SendTask
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsetsController
import androidx.appcompat.app.G
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.h0_2
import androidx.media3.common.Format
import androidx.recyclerview.widget.L_2
import androidx.recyclerview.widget.M_2
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.d0_2
import androidx.recyclerview.widget.n0_2
import androidx.viewpager2.widget.ViewPager2
import app.clicks.ErrorCallback
import app.ui2.UploadActivity
import app.util2.ViewCommand
import bitmappool.BitmapCache
import cachekey.CacheKey
import cachekey.KeyHandler
import cancel.CancelListener
import collections.HashUtils
import collections.SlotMap
import collections.SlotSet
import com.facebook.FacebookSdk
import com.google.android.gms.internal.play_billing.zzbt
import decode.WrappedDecoder
import engine.PollingTransport
import enginepackets.EnginePacket
import events.Dispatcher
import gif.GifFrameDecoder
import imageutil.HexUtils
import itemlayout.LayoutInfo
import lrucache.LruStore
import mediacommon.FlagSetBuilder
import mediacommon.MimeTypeHelper
import mediautil.Checks
import mediautil.MathUtils
import menu.MenuCallback
import menu.MenuModel
import packets.Packet
import pager.ResultHolder
import queue.QueuedItem
import realtime.ConnectionManager
import reedsolomon.CorrectionException
import reedsolomon.GaloisField
import reedsolomon.GaloisPoly
import resource.DecodedResource
import sheet.EdgeInsetsCallback
import sheet.SheetDialog
import source.StreamSource
import subtitle.CueTimeline
import tasks.CancellableTask
import textutil.StringUtils
import toolbarmenu.MenuItemClickRelay
import viewcompat.FriendsFragment
import viewcompat.InsetsControllerImpl
import viewcompat.InsetsListener
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayDeque
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale
import java.util.Vector
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject

/**
 * Multi-purpose delegate: [kind] selects the role and [value] holds the wrapped object it acts on.
 */
class TypedDelegate(val value: Any?, val kind: Int) : CueTimeline, ErrorCallback, KeyHandler, h0_2, MenuCallback, n0_2, ViewCommand, InsetsListener, CancelListener, Callback {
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
    constructor(name: String?) : this(StringUtils.combine("UnityScar", name), 1)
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
        val activity = value as UploadActivity
        activity.onUploadFailure()
        Log.e("failure", "upload failed", e)
    }

    override fun onResponse(call: Call, response: Response) {
        val activity = value as UploadActivity
        // A missing body becomes an empty string, which `JSONObject` rejects, so that case ends in
        // the catch block rather than in a null dereference.
        val res = response.body?.string() ?: ""

        try {
            val json = JSONObject(res)
            // The URLs are copied only when the reply's `error` flag is false; a missing `error`
            // key throws and lands in the catch block.
            if (!json.getBoolean("error")) {
                val imageUrl: String = json.optString("imgFileUrl", "")
                val videoUrl: String = json.optString("videoFileUrl", "")
                activity.imageUrl = imageUrl
                activity.videoUrl = videoUrl
            }
            Log.d("My App", "HTTP " + response.code)
        } catch (e: Throwable) {
            Log.e("My App", "JSON parse error: " + e.message)
        } finally {
            Log.v("response", res)
            if (!UploadActivity.handleUploadResponse(activity, res)) {
                activity.onUploadIncomplete()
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
                5 -> {
                    val emptyGroup = HashUtils.emptyGroup
                    SlotMap()
                }

                // Kind 8 caps the key cache at 1000 entries, the store `computeCacheKey` reads and
                // fills.
                8 -> LruStore(1000)
                9 -> Vector<Any>()
                13 -> {
                    val hexChars = HexUtils.hexChars
                    ArrayDeque<Any>(0)
                }
                // Kind 23 wraps a private shared-preferences file, and the application context
                // must already be available when this runs.
                23 -> FacebookSdk.getApplicationContext().getSharedPreferences(
                    "com.facebook.AccessTokenManager.SharedPreferences",
                    Context.MODE_PRIVATE
                )

                26 -> CopyOnWriteArrayList<Any>()
                else -> FlagSetBuilder(0)
            }
        }

        /**
         * From API 30 the view is kept as the implementation's host view; earlier releases wrap
         * the view in a different object built with the same argument 6.
         */
        private fun createInsetsController(view: View): Any {
            return if (Build.VERSION.SDK_INT >= 30) {
                val controller = InsetsControllerImpl(view, 6)
                controller.hostView = view
                controller
            } else {
                com.facebook.F(view, 6)
            }
        }

        /**
         * Used when a platform `WindowInsetsController` is already at hand, so no host view is
         * set.
         */
        private fun createInsetsController(controller: WindowInsetsController): Any {
            val impl = InsetsControllerImpl(null, 6)
            impl.insetsController = controller
            return impl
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
    fun enqueue(item: QueuedItem) {
        (value as Vector<QueuedItem>).addElement(item)
    }

    /**
     * When there is no pre-layout position or the item did not move, the view is set fully
     * transparent and added to the animator's `i` list, which counts as animated. Otherwise the
     * result of `g` with the old and new coordinates decides; `Z` is called only when animated is
     * true.
     */
    fun animateAppearance(viewHolder: d0_2, preLayoutInfo: LayoutInfo?, postLayoutInfo: LayoutInfo) {
        val recyclerView = value as RecyclerView
        viewHolder.p(false)
        val itemAnimator = recyclerView.M as androidx.recyclerview.widget.i
        val animated: Boolean
        if (preLayoutInfo == null || preLayoutInfo.left == postLayoutInfo.left && preLayoutInfo.top == postLayoutInfo.top) {
            itemAnimator.l(viewHolder)
            val view = viewHolder.a
            view.alpha = 0.0f
            val arrayList = itemAnimator.i
            arrayList.add(viewHolder)
            animated = true
        } else {
            animated = itemAnimator.g(viewHolder, preLayoutInfo.left, preLayoutInfo.top, postLayoutInfo.left, postLayoutInfo.top)
        }
        if (animated) {
            recyclerView.Z()
        }
    }

    /**
     * When a pre-layout value is missing, the current left and top of the view stand in for the
     * post-layout position. `preLayoutInfo` and `viewHolder` must be non-null or the `!!` throws.
     */
    fun animatePersistence(viewHolder: d0_2?, preLayoutInfo: LayoutInfo?, postLayoutInfo: LayoutInfo?) {
        val recyclerView = value as RecyclerView
        val recycler = recyclerView.c
        recycler.l(viewHolder)
        recyclerView.h(viewHolder)
        viewHolder!!.p(false)
        val itemAnimator = (recyclerView.M) as androidx.recyclerview.widget.i
        val view = viewHolder.a
        val fromLeft = preLayoutInfo!!.left
        val toLeft = postLayoutInfo?.left ?: view.getLeft()
        val fromTop: Int = preLayoutInfo.top
        val toTop: Int = postLayoutInfo?.top ?: view.getTop()
        val animated: Boolean
        // The holder goes to the animator's `h` list when `j()` is true or the position is
        // unchanged. Otherwise the view is laid out at its target first, so that `g` receives both
        // the old and new coordinates.
        if (viewHolder.j() || fromLeft == toLeft && fromTop == toTop) {
            itemAnimator.l(viewHolder)
            val arrayList = itemAnimator.h
            arrayList.add(viewHolder)
            animated = true
        } else {
            // Keeps the current width and height: a 100x40 view moved to (10, 20) is laid out at
            // (10, 20, 110, 60).
            view.layout(toLeft, toTop, view.getWidth() + toLeft, view.getHeight() + toTop)
            animated = itemAnimator.g(viewHolder, fromLeft, fromTop, toLeft, toTop)
        }
        if (animated) {
            recyclerView.Z()
        }
    }

    /**
     * Clears the decoder's frame state, hands its last bitmap back to the pool and returns the
     * decoder to the queue.
     */
    @Synchronized
    fun recycleBitmapTarget(decoder: GifFrameDecoder) {
        // Dropping the parsed data means a recycled decoder holds no references from the previous
        // image.
        decoder.header = null
        decoder.pixelData = null
        decoder.block = null

        val previous = decoder.previousImage
        // The previous frame goes back to the pool; it is recycled here only if the pool refuses
        // it, so a bitmap is never both pooled and recycled.
        if (previous != null && !(decoder.bitmapProvider.pool as BitmapCache).put(previous)) {
            previous.recycle()
        }

        decoder.previousImage = null
        decoder.rawData = null
        (value as ArrayDeque<GifFrameDecoder>).offer(decoder)
    }

    /**
     * Removes [value] from the entry stored under [key]; the key is dropped once nothing is left.
     */
    fun removeEntry(key: Any?, value: Any?): Boolean {
        // Entries hold either one bare value or a `SlotSet` when a key has several; `putValue`
        // builds that shape and both branches below handle it.
        val map = this.value as SlotMap
        val current = map.get(key) ?: return false
        if (current is SlotSet) {
            // Open-addressing lookup of the value inside the set
            val hash = (value?.hashCode() ?: 0) * -862048943
            val spread = hash xor (hash shl 16)
            val fingerprint = spread and 0x7f
            // The capacity is used directly as the index mask, so it must be one less than a power
            // of two for the probe to stay in range.
            val mask = current.capacity
            var probe = (spread ushr 7) and mask
            var step = 0
            var found = -1
            probing@ while (true) {
                val metadata = current.metadata
                // Metadata packs one byte per slot, eight per `Long`, so a probe at slot 11 reads
                // from word 1 starting at bit 24 and takes the missing high bytes from word 2.
                val groupIndex = probe shr 3
                val shift = (probe and 7) shl 3
                val low = metadata[groupIndex] ushr shift
                // The sign-shift term is all ones only when `shift` is non-zero. At shift 0 it
                // zeroes the second word's part, because a JVM shift by 64 would otherwise leave
                // that word unshifted.
                val group = (((-shift.toLong()) shr 63) and (metadata[groupIndex + 1] shl (64 - shift))) or low
                // Copying the fingerprint into all eight bytes and xoring makes every matching
                // metadata byte zero. The next line then sets the top bit of each zero byte, so
                // every set bit is a candidate slot.
                val matches = (fingerprint.toLong() * 72340172838076673L) xor group
                var candidates = matches.inv() and (matches - 72340172838076673L) and -0x7f7f7f7f7f7f7f80L
                while (true) {
                    if (candidates != 0L) {
                        // Trailing zeros divided by 8 give the byte lane, and that lane is added
                        // to the probe: lane 2 at probe 11 is slot 13, wrapped by the mask.
                        val slot = ((java.lang.Long.numberOfTrailingZeros(candidates) shr 3) + probe) and mask
                        if (current.elements[slot] == value) {
                            found = slot
                            break@probing
                        }
                        // Clears the lowest candidate bit so the next matching lane is tried when
                        // the element here differs.
                        candidates = candidates and (candidates - 1L)
                        continue
                    }
                    // The search ends once the group holds a byte with the bit pattern tested
                    // here. Otherwise the step grows by 8 each round (8, 16, 24, …) and the probe
                    // moves on, always wrapping with the mask.
                    if ((group and (group.inv() shl 6) and -0x7f7f7f7f7f7f7f80L) == 0L) {
                        step += 8
                        probe = (probe + step) and mask
                        continue@probing
                    }
                    break@probing
                }
            }
            val removed = found >= 0
            if (removed) {
                // The key is removed only after a successful removal leaves its set empty, so a
                // key whose value was absent keeps its set.
                current.removeElementAt(found)
            }
            if (removed && current.isEmpty()) {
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
        val map = this.value as SlotMap
        // Walks the map's metadata eight slots per word; a slot byte below 128 has its top bit
        // clear and is treated as occupied.
        val metadata = map.metadata
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var i = 0
            while (true) {
                var slots = metadata[i]
                // Skips whole words whose eight bytes all match the pattern tested here, so sparse
                // tables are crossed a word at a time.
                if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    // Yields 8 for every word before `lastIndex` and 7 for the last one: when i
                    // equals lastIndex, the inverted zero shifted right by 31 gives 1.
                    val count = 8 - ((i - lastIndex).inv() ushr 31)
                    for (j in 0 until count) {
                        if ((slots and 0xffL) < 128L) {
                            val index = (i shl 3) + j
                            val current = map.values[index]
                            val empty: Boolean
                            if (current is SlotSet) {
                                val elements = current.elements
                                val setMetadata = current.metadata
                                val setLastIndex = setMetadata.size - 2
                                if (setLastIndex >= 0) {
                                    var k = 0
                                    while (true) {
                                        var setSlots = setMetadata[k]
                                        if (((setSlots.inv() shl 7) and setSlots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                            val setCount = 8 - ((k - setLastIndex).inv() ushr 31)
                                            for (m in 0 until setCount) {
                                                if ((setSlots and 0xffL) < 128L) {
                                                    val setIndex = (k shl 3) + m
                                                    // Inner sets are scanned the same way, but matching
                                                    // here uses identity (`===`), unlike the `==` test
                                                    // in `removeEntry`.
                                                    if (elements[setIndex] === value) {
                                                        current.removeElementAt(setIndex)
                                                    }
                                                }
                                                setSlots = setSlots shr 8
                                            }
                                            if (setCount != 8) {
                                                break
                                            }
                                        }
                                        if (k == setLastIndex) {
                                            break
                                        }
                                        k++
                                    }
                                }
                                // A set emptied by this pass removes its whole entry; a single
                                // value is removed only if it is the very same object.
                                empty = current.isEmpty()
                            } else {
                                empty = current === value
                            }
                            if (empty) {
                                map.removeValueAt(index)
                            }
                        }
                        slots = slots shr 8
                    }
                    // The shortened last word ends the scan, so the final byte of the metadata
                    // array is never read as a slot.
                    if (count != 8) {
                        return
                    }
                }
                if (i == lastIndex) {
                    return
                }
                i++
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
            val sdkInt = MathUtils.sdkInt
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
            result = if(!TextUtils.isEmpty(format.label)) format.label else ""
        }
        return result
    }

    /**
     * Adds [value] under [key]; an entry holding more than one value becomes a set.
     */
    fun putValue(key: Any?, value: Any?) {
        var newValue = value
        val map = this.value as SlotMap
        // A negative index is the inverted free slot: -6 means slot 5 is claimed for this key.
        val index: Int = map.findInsertIndex(key)
        val claimVacantEntry = index < 0
        val item: Any? = if(claimVacantEntry) null else map.values[index]
        if (item != null) {
            // A second value that is a different object turns the entry into a `SlotSet` of both,
            // and adding the same object again leaves it as is. A key with one value therefore
            // never holds a set.
            newValue = if (item is SlotSet) {
                item.add(newValue)
                item
            } else if (item !== newValue) {
                val set = SlotSet()
                set.add(item)
                set.add(newValue)
                set
            } else {
                item
            }
        }
        if (claimVacantEntry) {
            val slot = index.inv()
            map.keys[slot] = key
            map.values[slot] = newValue
        } else {
            map.values[index] = newValue
        }
    }

    @Throws(IOException::class)
    override fun decodeStream(source: Any?, width: Int, height: Int): DecodedResource {
        // The source must be an `InputStream`; it is wrapped and the decoding is handed to the
        // wrapped decoder with the requested size.
        val inputStream = source as InputStream
        val decoded = StreamSource(inputStream, null)

        val decoder = value as WrappedDecoder
        return decoder.decode(decoded, width, height)
    }

    /**
     * Only adds sections; passing false leaves any earlier selection in the builder.
     */
    fun setHeaderSelected(section: Int, selected: Boolean) {
        val builder = value as FlagSetBuilder
        if (selected) {
            builder.add(section)
        }
    }

    /**
     * Any non-negative position returns the same full list, and a negative one returns an empty
     * list.
     */
    override fun getList(n: Long): List<Any> {
        if(n >= 0) {
            return value as List<Any>
        }
        return Collections.emptyList()
    }

    /**
     * Accepts only index 0 and throws through `Checks.checkArgument` for any other.
     */
    override fun checkZero(n: Int): Long {
        Checks.checkArgument(n == 0)
        return 0L
    }

    /**
     * A negative offset compares as 0, and any other offset as -1.
     */
    override fun compareOffset(offset: Long): Int {
        return if (offset < 0) 0 else -1
    }

    override fun onMenuChanged(menu: MenuModel) {
        when (kind) {
            // For kind 16, if `h.a.q()` is true the panel is reported closed with id 108.
            // Otherwise `onPreparePanel` must return true before `onMenuOpened` is sent.
            16 -> {
                val actionBar = value as G
                val overflowShowing = actionBar.h.a.q()
                val callback = actionBar.i
                if (overflowShowing) {
                    callback.onPanelClosed(108, menu)
                } else if (callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
                    callback.onMenuOpened(108, menu)
                }
                return
            }

            else ->
            (value as ActionMenuView).let {
                // Other kinds forward the change to the menu view's `v` presenter, if one is set.
                val listMenuPresenter = it.v

                listMenuPresenter?.onMenuChanged(menu)
            }
        }
    }

    override fun applyWindowInsets(destination: View?, decorated: FriendsFragment): FriendsFragment {
        val dialog = value as SheetDialog
        // The previous callback is removed before a new one is made, so the behavior never holds
        // two edge-to-edge callbacks for this dialog.
        val previous = dialog.edgeToEdgeCallback
        if (previous != null) {
            val behavior = dialog.behavior
            val callbacks = behavior.W
            callbacks.remove(previous)
        }
        val backCallback = EdgeInsetsCallback(dialog.bottomSheet, decorated)
        dialog.edgeToEdgeCallback = backCallback
        backCallback.setWindow(dialog.window)
        val behavior = dialog.behavior
        val callbacks = behavior.W
        if(!callbacks.contains(backCallback)) {
            callbacks.add(backCallback)
        }
        // The insets are returned unchanged, so views further along still receive them.
        return decorated
    }

    override fun dispatchMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        when (kind) {
            16 -> return false
            else -> {
                val listMenuPresenter = (value as ActionMenuView).A as MenuItemClickRelay?
                if (listMenuPresenter != null) {
                    val toolbar = listMenuPresenter.target as Toolbar
                    // The toolbar's `G.a` gets the item first; only if it declines is the window
                    // callback of the object held in `toolbar.I` asked.
                    var handled = toolbar.G.a(item)
                    if(!handled) {
                        if(toolbar.I != null) {
                            val actionBar = ((toolbar.I as TypedHolder?)!!.value as G)
                            handled = actionBar.i.a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item)
                        }
                    }
                    return handled
                }
                return false
            }
        }
    }

    fun flushPending(objects: Array<out Any?>) {
        val len = objects.size
        val manager = value as ConnectionManager
        // Strings are sent as task type 16 and byte arrays as 17; any other element is skipped.
        for (i in 0 until len) {
            val buffered = objects[i]
            if(buffered is String) {
                val key = buffered
                Dispatcher.exec(SendTask(16, manager.engine, key, false))
            }
            else if(buffered is ByteArray) {
                val array = buffered
                Dispatcher.exec(SendTask(17, manager.engine, array, false))
            }
        }
        // After the batch is queued the manager is marked not encoding, and the next packet in its
        // buffer, if any, is sent.
        manager.encoding = false
        val packetBuffer = manager.packetBuffer
        if(!packetBuffer.isEmpty() && !manager.encoding) {
            val next = packetBuffer.removeAt(0) as Packet

            manager.sendPacket(next)
        }
    }

    override fun getViewType(): Int {
        return 1
    }

    fun handlePacket(packet: EnginePacket): Boolean {
        val transport = value as PollingTransport
        // Only a transport in state 1 moves to state 2 and becomes writable on "open". The open
        // packet is still emitted as a packet afterwards.
        if (transport.readyState == 1 && "open" == packet.type) {
            transport.readyState = 2
            transport.writable = true
            transport.emit("open")
        }
        // A "close" packet sets state 3 and returns false without being emitted as a packet.
        if ("close" == packet.type) {
            transport.readyState = 3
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
    @Throws(CorrectionException::class)
    fun decodeErrorCorrection(numCorrectionBytes: Int, received: IntArray): Int {
        var coefficients = received
        // An empty array is rejected because the syndromes need at least one coefficient.
        if(received.isEmpty()) {
            throw IllegalArgumentException()
        }
        val numReceivedBytes = received.size

        // Strip leading zero coefficients
        if(numReceivedBytes > 1 && received[0] == 0) {
            var firstNonZero = 1
            while (firstNonZero < numReceivedBytes && received[firstNonZero] == 0) {
                ++firstNonZero
            }

            if(firstNonZero == numReceivedBytes) {
                coefficients = (intArrayOf(0))
            }
            else {
                val newLength = numReceivedBytes - firstNonZero
                coefficients = (IntArray(newLength))
                System.arraycopy(received, firstNonZero, coefficients, 0, newLength)
            }
        }

        val syndromeCoefficients = IntArray(numCorrectionBytes)
        var noError = true
        val field = value as GaloisField
        var indexG = 0
        while (indexG < numCorrectionBytes) {
            var evalResult: Int
            // The syndromes evaluate the message at successive powers of the generator, starting
            // at `generatorBase`.
            val evalPoint = field.expTable[field.generatorBase + indexG]

            // At point 0 only the constant term (the last coefficient) survives. At point 1 every
            // power is 1, so the value is the XOR of all coefficients; otherwise Horner's rule is
            // used.
            if(evalPoint == 0) {
                evalResult = coefficients[coefficients.size - 1]
            } else if (evalPoint == 1) {
                evalResult = 0
                for (coefficient in coefficients) {
                    evalResult = evalResult xor coefficient
                }
            } else {
                evalResult = coefficients[0]
                val size = coefficients.size

                for (j in 1 until size) {
                    evalResult = field.multiply(evalPoint, evalResult) xor coefficients[j]
                }
            }
            // Syndromes are stored in reverse order, so the first one becomes the constant term of
            // the syndrome polynomial.
            syndromeCoefficients[numCorrectionBytes - 1 - indexG] = evalResult
            if (evalResult != 0) {
                noError = false
            }

            ++indexG
        }

        // All-zero syndromes mean the word is valid, and 0 corrections are reported.
        if (noError) {
            return 0
        }

        // Run the Euclidean algorithm on x^numCorrectionBytes and the syndrome polynomial
        var dividend = GaloisPoly(field, syndromeCoefficients)
        var divisor = field.buildMonomial(numCorrectionBytes, 1)
        if (divisor.degree() >= dividend.degree()) {
            val swap = divisor
            divisor = dividend
            dividend = swap
        }
        val zero = field.zero
        var t = field.one
        var tLast = zero

        // Division continues until the remainder's degree drops below half the check symbols; with
        // 4 check symbols it stops at degree 1.
        while (divisor.degree() * 2 >= numCorrectionBytes) {
            if (divisor.isZero()) {
                throw CorrectionException("r_{i-1} was zero")
            }
            val dltInverse = field.inverse(divisor.coefficient(divisor.degree()))
            var quotient = zero

            // Long division: each step removes the dividend's leading term with a scaled monomial
            // of the divisor and adds that monomial to the quotient.
            while (dividend.degree() >= divisor.degree() && !dividend.isZero()) {
                val degreeDiff = dividend.degree() - divisor.degree()
                val scale = field.multiply(dividend.coefficient(dividend.degree()), dltInverse)
                quotient = quotient.addOrSubtract(field.buildMonomial(degreeDiff, scale))
                dividend = dividend.addOrSubtract(divisor.multiplyByMonomial(degreeDiff, scale))
            }
            // Updates the locator sequence with t = quotient·t + tLast; in a field of
            // characteristic 2 subtraction and addition are the same.
            val product = quotient.multiply(t).addOrSubtract(tLast)

            if(dividend.degree() >= divisor.degree()) {
                throw IllegalStateException("Division algorithm failed to reduce polynomial? r: $dividend, rLast: $divisor")
            }
            val remainder = dividend
            dividend = divisor
            divisor = remainder
            tLast = t
            t = product
        }
        val sigmaTildeAtZero = t.coefficient(0)
        if(sigmaTildeAtZero == 0) {
            throw CorrectionException("sigmaTilde(0) was zero")
        }
        // Scaling by the inverse of sigma(0) makes the locator's constant term 1, and the
        // evaluator is scaled the same way.
        val inverse = field.inverse(sigmaTildeAtZero)
        val sigma = t.multiply(inverse)
        val omega = divisor.multiply(inverse)

        // Roots of the error locator give the error locations
        val numErrors = sigma.degree()
        val errorLocations: IntArray
        // With one error sigma is 1 + c·x, whose root is 1/c, so the location is c itself and
        // needs no search.
        if (numErrors == 1) {
            errorLocations = intArrayOf(sigma.coefficient(1))
        } else {
            errorLocations = IntArray(numErrors)
            var found = 0
            var candidate = 1
            // Tries every non-zero field element as a root; each root's inverse is an error
            // location. Finding fewer roots than the degree means too many errors to correct.
            while (candidate < field.size && found < numErrors) {
                if (sigma.evaluateAt(candidate) == 0) {
                    errorLocations[found] = field.inverse(candidate)
                    found++
                }
                candidate++
            }
            if (found != numErrors) {
                throw CorrectionException("Error locator degree does not match number of roots")
            }
        }
        val errors = errorLocations.size
        val errorMagnitudes = IntArray(errors)

        indexG = 0
        while (indexG < errors) {
            val locationInverse = field.inverse(errorLocations[indexG])
            var denominator = 1
            for (j in 0 until errors) {
                if (indexG != j) {
                    val term = field.multiply(errorLocations[j], locationInverse)
                    // Flipping the low bit adds 1 in a field of characteristic 2, so each factor
                    // is 1 + Xj·Xi⁻¹ as the evaluator formula needs.
                    denominator = field.multiply(denominator, if((term and 1) == 0) term or 1 else term and 1.inv())
                }
            }
            val magnitude = field.multiply(omega.evaluateAt(locationInverse), field.inverse(denominator))
            errorMagnitudes[indexG] = magnitude
            // A generator base other than 0 shifts the syndromes by one power, which the extra
            // factor of Xi⁻¹ offsets.
            if(field.generatorBase != 0) {
                errorMagnitudes[indexG] = field.multiply(magnitude, locationInverse)
            }
            ++indexG
        }

        for (i in errorLocations.indices) {
            val location = errorLocations[i]
            if (location == 0) {
                throw IllegalArgumentException()
            }
            // The log of a location is its power of x, counted from the last coefficient: with 10
            // symbols and log 3, position 6 is corrected.
            val position = received.size - 1 - field.logTable[location]

            if(position < 0) {
                throw CorrectionException("Bad error location")
            }

            received[position] = received[position] xor errorMagnitudes[i]
        }
        return errorLocations.size
    }

    override fun h(): Int {
        val layoutManager = value as L_2
        return layoutManager.C()
    }

    /**
     * Left edge of the child with its margin and the decoration inset `b` subtracted.
     */
    override fun a(child: View): Int {
        val lWithMargins: ViewGroup.MarginLayoutParams = child.layoutParams as M_2
        val decorInsets = (child.layoutParams as M_2).b
        return (child.left - decorInsets.left - lWithMargins.leftMargin)
    }

    override fun s(): Int {
        val layoutManager = value as L_2
        return layoutManager.o - layoutManager.D()
    }

    override fun cancelTask() {
        val task = value as CancellableTask
        task.cancel()
    }

    override fun w(index: Int): View {
        val layoutManager = value as L_2
        return layoutManager.u(index)
    }

    /**
     * The target page is one before the focused pager's current item. `c` is called only when the
     * held pager's `r` is true, and true is returned either way.
     */
    override fun moveToPreviousPage(currentFocused: View): Boolean {
        val n = (currentFocused as ViewPager2).currentItem - 1
        val result = value as ResultHolder
        val d = result.viewPager as ViewPager2
        if(d.r){
            d.c(n, true)
        }
        return true
    }

    fun computeCacheKey(id: CacheKey): String? {
        // The lookup and the store each lock the `LruStore`, but the digest is computed outside
        // the lock. Two threads missing on the same key may both hash it, and the last put wins.
        var key: String?
        synchronized((value as LruStore)) {
            key = ((value as LruStore).entries as LinkedHashMap<*, *>)[id] as String?
        }
        if(key == null) {
            try {
                // The key is the hex form of the SHA-256 digest of the fields `updateDigest` feeds
                // in.
                val messageDigest = MessageDigest.getInstance("SHA-256")
                id.updateDigest(messageDigest)
                key = HexUtils.toHex(messageDigest.digest())
            } catch(e: UnsupportedEncodingException) {
                e.printStackTrace()
            } catch(e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
            synchronized((value as LruStore)) {
                (value as LruStore).put(id, key)
            }
        }
        return key
    }

    override fun getId(): String? {
        val decoder = value as WrappedDecoder
        return decoder.getId()
    }

    /**
     * Right edge of the child plus its margin and the right decoration inset.
     */
    override fun y(child: View): Int {
        val mParams: ViewGroup.MarginLayoutParams = child.layoutParams as M_2
        val decorInsets = (child.layoutParams as M_2).b
        return decorInsets.right + child.right + mParams.rightMargin
    }

    fun getDisplayLabel(format: Format): String {
        // A known MIME type fixes the track type directly; the codec list and dimensions are
        // checked only when it yields -1.
        var trackType = MimeTypeHelper.trackTypeOf(format.sampleMimeType)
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
                    val mimeType = MimeTypeHelper.mediaMimeTypeOf(codec)
                    if (mimeType != null && MimeTypeHelper.isVideo(mimeType)) {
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
                        val mimeType = MimeTypeHelper.mediaMimeTypeOf(codec)
                        if (mimeType != null && MimeTypeHelper.isAudio(mimeType)) {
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
