/*
 * Builds the in-call screen from a set of shared state holders: an optional row holding a call
 * button for another user's call, a column of video tiles arranged by the current call layout, and
 * a rounded control bar below them. The state holders for tracks, camera and mute flags, status
 * text and the layout choice are read on every invoke, so the screen shows whatever those holders
 * contain at that moment. The ordinal of CallVideo.getCallLayout(layoutState) picks one of three
 * tile arrangements. Each tappable tile gets a cached CallModeAction that carries layoutState and
 * its own index. The button row and the control bar are built from CallButtonAction and
 * CallControlsContent, which receive subsets of the same constructor values, so they act on the
 * same holders this screen reads. Every nested container is emitted with one fixed sequence of
 * composer calls, and each container's opening and closing runs must stay paired.
 */
package call

import android.content.Context
import android.os.Handler
import I.b0_2
import I.e0_2
import K.Y_2
import K.v0_2
import th.tortanix.beechat.app.App

/**
 * Takes everything the screen needs as constructor values and renders it when invoked with a
 * composer and a change value. Each Y_2 read here with getValue() is cast to Boolean or String
 * where it is used, so it must hold a value of that type or the cast throws. Many of these values
 * are not drawn here and only pass unchanged into CallButtonAction and CallControlsContent, so
 * adding state to either of those means adding it to this constructor too. isFrontCamera, callType
 * and callStartTime are plain values and stay fixed for the life of the instance.
 */
class CallScreen(
    val userId: Long,
    val cameraOff: Y_2,
    val context: Context,
    val handler: Handler,
    val isSpeaking: Y_2,
    val isMuted: Y_2,
    val isFrontCamera: Boolean,
    val callType: Int,
    val callStartTime: Long,
    val soundManager: H.z_2,
    val eglContextState: h2.r_2,
    val participant: CallSignalingClient,
    val roomId: String,
    val callStatus: Y_2,
    val actionHandler: A7.p_2,
    val thumbnail: Y_2,
    val isConnecting: Y_2,
    val videoState: Y_2,
    val remoteVideoEnabled: Y_2,
    val borderBrush: c0.t_2,
    val layoutState: Y_2,
    val remoteVideoTrack: Y_2,
    val eglBaseState: Y_2,
    val userName: String,
    val contentFlags: Int,
    val statusText: Y_2,
    val fallbackText: String,
    val localVideoTrack: Y_2,
    val localCameraOff: Y_2,
    val isMicMuted: Y_2,
    val isSpeakerOn: Y_2,
    val isLocalMuted: Y_2
) : kotlin.jvm.internal.n_2(2), s7.e_2 {

    /**
     * Renders the screen top to bottom: the padded root column, the optional button row, the tile
     * column chosen by the layout ordinal, a spacer, then the control surface. The order of
     * composer calls matters, because every container opens with a run of composer calls and must
     * be closed by a matching run before its parent closes. Reordering one block without its
     * closing run breaks that nesting for everything after it.
     */
    fun invoke(changed: Int, composer: K.o_2) {
        // The body is skipped only when both tests hold, and then only composer.N() runs. For
        // example changed = 2 gives 2 and 0xb = 2, so the skip depends on composer.A(). changed =
        // 3 gives 3 and 0xb = 3, so the screen is always rebuilt.
        if ((changed and 0xb) == 2 && composer.A()) {
            composer.N()
        } else {
            // This bare modifier is the base for the button row, the control surface and every
            // spacer below, so a change to it affects all of them.
            val modifier = W.i.a
            val rootModifier = z8.a_2.y0(androidx.compose.foundation.layout.b_2.b())
            // The 12f value is used three times: as the root padding, as the spacer between the
            // two tiles of the stacked layout, and as the spacer above the control surface.
            val padding = 12f
            val paddedRoot = androidx.compose.foundation.layout.b_2.f(rootModifier, padding)
            val rootArrangement = z.i.a()
            val centerHorizontally = W.a_2.h
            // The group numbers passed to composer.S identify positions in this method; the same
            // number recurs for the same kind of container, and each branch of a choice uses a
            // number of its own.
            composer.S(-483455358)
            // The root column's policy comes from rootArrangement and centerHorizontally; every
            // later container builds its policy the same way from its own arrangement and
            // alignment.
            val rootPolicy = z.q_2.a(rootArrangement, centerHorizontally, composer)
            composer.S(-1323940314)
            val rootKey = K.p_2.x(composer)
            val rootLocals = composer.w()
            val rootFactory = q0.i.a()
            val rootContent = o0.M_2.g(paddedRoot)
            // On the z() path the node is made with the factory from q0.i.a(). On the other path
            // g0() is called instead, and the policy and locals are written after either path, so
            // both paths end with the same node state.
            composer.U()
            if (composer.z()) {
                composer.l(rootFactory)
            } else {
                composer.g0()
            }
            K.p_2.I(composer, rootPolicy, q0.i.c())
            K.p_2.I(composer, rootLocals, q0.i.d())
            val rootKeyHash = q0.i.b()
            // The key is written through w.s_2.f on the z() path or when the value read back by
            // composer.I() differs from rootKey. When the keys are equal the stored key is left as
            // it is.
            if (composer.z() || !kotlin.jvm.internal.m_2.a(composer.I(), rootKey)) {
                w.s_2.f(rootKey, composer, rootKey, rootKeyHash)
            }
            // Everything emitted from here until the closing run at the end of the method becomes
            // content of the root column.
            T2.a_2.u(0, rootContent, v0_2.a(composer), composer, 2058660585)
            composer.S(358485197)
            // The call button row is only shown for another user's call
            if (userId > 0L && userId != App.getInstance().id && !(cameraOff.getValue() as Boolean)) {
                // The row is built from the bare modifier, so it takes none of the root's padding
                // beyond what the root column already applies.
                val rowModifier = androidx.compose.foundation.layout.b_2.c(modifier)
                val rowArrangement = z.i.b
                composer.S(693286680)
                val rowPolicy = z.I_2.a(rowArrangement, W.a_2.e, composer)
                composer.S(-1323940314)
                val rowKey = K.p_2.x(composer)
                val rowLocals = composer.w()
                val rowFactory = q0.i.a()
                val rowContent = o0.M_2.g(rowModifier)
                composer.U()
                if (composer.z()) {
                    composer.l(rowFactory)
                } else {
                    composer.g0()
                }
                K.p_2.I(composer, rowPolicy, q0.i.c())
                K.p_2.I(composer, rowLocals, q0.i.d())
                val rowKeyHash = q0.i.b()
                if (composer.z() || !kotlin.jvm.internal.m_2.a(composer.I(), rowKey)) {
                    w.s_2.f(rowKey, composer, rowKey, rowKeyHash)
                }
                // In this container, and in the centred placeholder boxes of the thumbnail and
                // local tiles, the content is invoked directly and the 2058660585 group is opened
                // with its own composer.S call. The other containers pass that number through
                // T2.a_2.u instead; both forms are paired with the same closing run.
                rowContent.invoke(v0_2.a(composer), composer, 0)
                composer.S(2058660585)
                // The button's action is a CallButtonAction built from eighteen constructor
                // values, in the order its constructor takes them. The composable passed near the
                // end comes from S.f_2.b with key 382757738 and wraps o0.l_2(context, 1). The five
                // nulls and false keep the defaults of I.q_2.e for the other slots.
                I.q_2.e(
                    CallButtonAction(
                        context,
                        userId,
                        handler,
                        isSpeaking,
                        isMuted,
                        isFrontCamera,
                        callType,
                        callStartTime,
                        soundManager,
                        eglContextState,
                        participant,
                        roomId,
                        callStatus,
                        actionHandler,
                        thumbnail,
                        isConnecting,
                        videoState,
                        remoteVideoEnabled
                    ),
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    S.f_2.b(composer, 382757738, o0.l_2(context, 1)),
                    composer,
                    805306368,
                    510
                )
                // This run closes the groups and node opened for the row, in reverse order of
                // opening, and it sits inside the if so it runs only when the row was opened.
                composer.s()
                composer.r()
                composer.s()
                composer.s()
            }
            // This closing call runs on both paths, so the group opened with 358485197 is closed
            // whether or not the button row was shown.
            composer.s()
            // The tile column's modifier comes from z.r_2.a(). The two stacked tiles in the
            // ordinal 0 branch use the same call for their own modifiers.
            val columnModifier = androidx.compose.foundation.layout.b_2.c(z.r_2.a())
            composer.S(-483455358)
            // spacedArrangement and startAlignment are shared by the tile column and by every name
            // label column placed inside the tiles.
            val spacedArrangement = z.i.c
            val startAlignment = W.a_2.g
            val columnPolicy = z.q_2.a(spacedArrangement, startAlignment, composer)
            composer.S(-1323940314)
            val columnKey = K.p_2.x(composer)
            val columnLocals = composer.w()
            val columnFactory = q0.i.a()
            val columnContent = o0.M_2.g(columnModifier)
            composer.U()
            if (composer.z()) {
                composer.l(columnFactory)
            } else {
                composer.g0()
            }
            K.p_2.I(composer, columnPolicy, q0.i.c())
            K.p_2.I(composer, columnLocals, q0.i.d())
            val columnKeyHash = q0.i.b()
            if (composer.z() || !kotlin.jvm.internal.m_2.a(composer.I(), columnKey)) {
                w.s_2.f(columnKey, composer, columnKey, columnKeyHash)
            }
            T2.a_2.u(0, columnContent, v0_2.a(composer), composer, 2058660585)
            // Ordinal 0 stacks the remote tile above the local tile. Ordinal 1 puts the remote
            // feed in the large tile with a local thumbnail. Ordinal 2 puts the local feed in the
            // large tile with a remote thumbnail. Any other ordinal draws no tiles at all.
            val ordinal = CallVideo.getCallLayout(layoutState).ordinal
            val topStart = W.a_2.a
            val center = W.a_2.d
            // The click handlers below are cached in composer slots, and a slot still holding this
            // exact object, compared by identity, counts as not yet filled.
            val emptySlot = K.k_2.a
            // boxScope places children inside the tiles: labels go to topStart, thumbnails to
            // topEnd, and placeholders are centred by the policies built below.
            val boxScope = androidx.compose.foundation.layout.a_2.a
            if (ordinal != 0) {
                val topEnd = W.a_2.c
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        // For any ordinal past 2 an empty group is opened and closed at once, so
                        // every path through this choice still emits exactly one group with a
                        // number of its own.
                        composer.S(934763833)
                        composer.s()
                    } else {
                        // Local feed in the large tile, remote feed in the small one
                        composer.S(934759772)
                        // The large tile has a 24f radius and a 2f borderBrush border. The same
                        // radius feeds B.e_2.a both for the background shape and for the border
                        // shape, so the border follows the fill.
                        val tileModifier = androidx.compose.foundation.layout.b_2.b()
                        val tileRadius = 24f
                        val tileBackground = androidx.compose.foundation.a_2.b(
                            N7.b_2.f(tileModifier, B.e_2.a(tileRadius)),
                            c0.x_2.b(4280555563L)
                        )
                        val borderWidth = 2f
                        val tileBorder = N7.a_2.h(tileBackground, borderWidth, borderBrush, B.e_2.a(tileRadius))
                        // The handler is rebuilt only when composer.e reports layoutState as
                        // changed or the slot read by composer.I() still holds emptySlot.
                        // Otherwise the stored CallModeAction is reused, so repeated invokes with
                        // the same layoutState keep one instance.
                        composer.S(1157296644)
                        val tileChanged = composer.e(layoutState)
                        var tileClick = composer.I()
                        if (tileChanged || tileClick === emptySlot) {
                            // Index 4 marks the large tile of ordinal 2. The six tile handlers use
                            // indices 0 to 5, one per tile position across the three layouts, so
                            // each tile hands CallModeAction a different number.
                            tileClick = CallModeAction(layoutState, 4)
                            composer.d0(tileClick)
                        }
                        composer.s()
                        // The cached handler is cast to s7.a_2 before it is attached, so whatever
                        // CallModeAction produces must be of that type or this cast throws.
                        val tileClickable = androidx.compose.foundation.a_2.e(tileBorder, tileClick as s7.a_2)
                        composer.S(733328855)
                        // Tile boxes align their children at topStart, while the placeholder boxes
                        // inside them use center. The false argument is the same for all of them.
                        val tilePolicy = z.m_2.c(topStart, false, composer)
                        composer.S(-1323940314)
                        val tileKey = K.p_2.x(composer)
                        val tileLocals = composer.w()
                        val tileFactory = q0.i.a()
                        val tileContent = o0.M_2.g(tileClickable)
                        composer.U()
                        if (composer.z()) {
                            composer.l(tileFactory)
                        } else {
                            composer.g0()
                        }
                        K.p_2.I(composer, tilePolicy, q0.i.c())
                        K.p_2.I(composer, tileLocals, q0.i.d())
                        val tileKeyHash = q0.i.b()
                        if (composer.z() || !kotlin.jvm.internal.m_2.a(composer.I(), tileKey)) {
                            w.s_2.f(tileKey, composer, tileKey, tileKeyHash)
                        }
                        T2.a_2.u(0, tileContent, v0_2.a(composer), composer, 2058660585)
                        // The local feed is drawn only when CallVideo.getLocalVideoTrack returns a
                        // track and CallVideo.isLocalCameraOff is false. A present track with the
                        // camera off still shows the placeholder.
                        if (CallVideo.getLocalVideoTrack(localVideoTrack) != null && !CallVideo.isLocalCameraOff(localCameraOff)) {
                            composer.S(-747865909)
                            // Local views pass true and the trailing values 3528 and 0, while
                            // remote views pass false with 456 and 8. Copy the full set when
                            // moving a view between tiles.
                            CallVideo.VideoTrackView(
                                CallVideo.getLocalVideoTrack(localVideoTrack),
                                CallVideo.getEglContext(eglBaseState),
                                androidx.compose.foundation.layout.b_2.b(),
                                true,
                                composer,
                                3528,
                                0
                            )
                            composer.s()
                        } else {
                            composer.S(-747865535)
                            val placeholderModifier = androidx.compose.foundation.layout.b_2.b()
                            composer.S(733328855)
                            val placeholderPolicy = z.m_2.c(center, false, composer)
                            composer.S(-1323940314)
                            val placeholderKey = K.p_2.x(composer)
                            val placeholderLocals = composer.w()
                            val placeholderFactory = q0.i.a()
                            val placeholderContent = o0.M_2.g(placeholderModifier)
                            composer.U()
                            if (composer.z()) {
                                composer.l(placeholderFactory)
                            } else {
                                composer.g0()
                            }
                            K.p_2.I(composer, placeholderPolicy, q0.i.c())
                            K.p_2.I(composer, placeholderLocals, q0.i.d())
                            val placeholderKeyHash = q0.i.b()
                            if (composer.z() || !kotlin.jvm.internal.m_2.a(composer.I(), placeholderKey)) {
                                w.s_2.f(placeholderKey, composer, placeholderKey, placeholderKeyHash)
                            }
                            T2.a_2.u(0, placeholderContent, v0_2.a(composer), composer, 2058660585)
                            // The large-tile placeholder uses 16 for its text size with white at
                            // 0.6f alpha. The thumbnail version of the same text uses 12.
                            e0_2.b(
                                "Camera Off", null, c0.n_2.b(c0.x_2.o(), 0.6f), N7.b_2.r(16), null, null, null, 0L,
                                null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058
                            )
                            composer.s()
                            composer.r()
                            composer.s()
                            composer.s()
                            composer.s()
                        }
                        // The name label column sits at topStart inside the large tile with 16f
                        // padding. It is emitted after the video or placeholder, so it lies over
                        // the feed.
                        val labelModifier = boxScope.a(topStart)
                        val labelPadding = 16f
                        val paddedLabel = androidx.compose.foundation.layout.b_2.f(labelModifier, labelPadding)
                        composer.S(-483455358)
                        val labelPolicy = z.q_2.a(spacedArrangement, startAlignment, composer)
                        composer.S(-1323940314)
                        val labelKey = K.p_2.x(composer)
                        val labelLocals = composer.w()
                        val labelFactory = q0.i.a()
                        val labelContent = o0.M_2.g(paddedLabel)
                        composer.U()
                        if (composer.z()) {
                            composer.l(labelFactory)
                        } else {
                            composer.g0()
                        }
                        K.p_2.I(composer, labelPolicy, q0.i.c())
                        K.p_2.I(composer, labelLocals, q0.i.d())
                        val labelKeyHash = q0.i.b()
                        if (composer.z() || !kotlin.jvm.internal.m_2.a(composer.I(), labelKey)) {
                            w.s_2.f(labelKey, composer, labelKey, labelKeyHash)
                        }
                        T2.a_2.u(0, labelContent, v0_2.a(composer), composer, 2058660585)
                        val labelSize = N7.b_2.r(20)
                        val labelWeight = B0.b_2.c()
                        // In ordinal 2 the large tile holds the local feed, so its label is the
                        // fixed "You" text in 20 size and weight B0.b_2.c(); the thumbnail carries
                        // userName instead.
                        e0_2.b(
                            "You", null, c0.x_2.o(), labelSize, null, labelWeight, null, 0L, null, null, 0L, 0, false,
                            0, 0, null, null, composer, 200070, 0, 131026
                        )
                        composer.s()
                        composer.r()
                        composer.s()
                        composer.s()
                        // The thumbnail is 110f by 160f at topEnd with 16f padding. labelPadding
                        // is reused as the thumbnail's corner radius, so changing that value
                        // changes both the label spacing and the thumbnail corners.
                        val thumbBackground = androidx.compose.foundation.a_2.b(
                            N7.b_2.f(
                                androidx.compose.foundation.layout.b_2.j(
                                    androidx.compose.foundation.layout.b_2.f(boxScope.a(topEnd), labelPadding),
                                    110f,
                                    160f
                                ),
                                B.e_2.a(labelPadding)
                            ),
                            c0.x_2.b(4280555563L)
                        )
                        // Thumbnails take a fixed border colour, white at 0.6f alpha wrapped by
                        // c0.E_2, instead of borderBrush, so they do not follow changes to the
                        // brush the large tiles use.
                        val thumbBorderColor = c0.n_2.b(c0.x_2.o(), 0.6f)
                        val thumbBorder = N7.a_2.h(thumbBackground, borderWidth, c0.E_2(thumbBorderColor), B.e_2.a(labelPadding))
                        composer.S(1157296644)
                        val thumbChanged = composer.e(layoutState)
                        var thumbClick = composer.I()
                        if (thumbChanged || thumbClick === emptySlot) {
                            // Index 5 belongs to the remote thumbnail of ordinal 2, paired with 4
                            // for its large tile.
                            thumbClick = CallModeAction(layoutState, 5)
                            composer.d0(thumbClick)
                        }
                        composer.s()
                        val thumbClickable = androidx.compose.foundation.a_2.e(thumbBorder, thumbClick as s7.a_2)
                        composer.S(733328855)
                        val thumbPolicy = z.m_2.c(topStart, false, composer)
                        composer.S(-1323940314)
                        val thumbKey = K.p_2.x(composer)
                        val thumbLocals = composer.w()
                        val thumbFactory = q0.i.a()
                        val thumbContent = o0.M_2.g(thumbClickable)
                        composer.U()
                        if (composer.z()) {
                            composer.l(thumbFactory)
                        } else {
                            composer.g0()
                        }
                        K.p_2.I(composer, thumbPolicy, q0.i.c())
                        K.p_2.I(composer, thumbLocals, q0.i.d())
                        val thumbKeyHash = q0.i.b()
                        if (composer.z() || !kotlin.jvm.internal.m_2.a(composer.I(), thumbKey)) {
                            w.s_2.f(thumbKey, composer, thumbKey, thumbKeyHash)
                        }
                        T2.a_2.u(0, thumbContent, v0_2.a(composer), composer, 2058660585)
                        // The remote feed is drawn only when a track exists and remoteVideoEnabled
                        // holds true. A track with remote video turned off falls back to the name
                        // placeholder.
                        if (CallVideo.getRemoteVideoTrack(remoteVideoTrack) != null && (remoteVideoEnabled.getValue() as Boolean)) {
                            composer.S(1116733618)
                            CallVideo.VideoTrackView(
                                CallVideo.getRemoteVideoTrack(remoteVideoTrack),
                                CallVideo.getEglContext(eglBaseState),
                                androidx.compose.foundation.layout.b_2.b(),
                                false,
                                composer,
                                456,
                                8
                            )
                            composer.s()
                        } else {
                            composer.S(1116733966)
                            val thumbPlaceholderModifier = androidx.compose.foundation.layout.b_2.b()
                            composer.S(733328855)
                            val thumbPlaceholderPolicy = z.m_2.c(center, false, composer)
                            composer.S(-1323940314)
                            val thumbPlaceholderKey = K.p_2.x(composer)
                            val thumbPlaceholderLocals = composer.w()
                            val thumbPlaceholderFactory = q0.i.a()
                            val thumbPlaceholderContent = o0.M_2.g(thumbPlaceholderModifier)
                            composer.U()
                            if (composer.z()) {
                                composer.l(thumbPlaceholderFactory)
                            } else {
                                composer.g0()
                            }
                            K.p_2.I(composer, thumbPlaceholderPolicy, q0.i.c())
                            K.p_2.I(composer, thumbPlaceholderLocals, q0.i.d())
                            val thumbPlaceholderKeyHash = q0.i.b()
                            if (composer.z() || !kotlin.jvm.internal.m_2.a(composer.I(), thumbPlaceholderKey)) {
                                w.s_2.f(thumbPlaceholderKey, composer, thumbPlaceholderKey, thumbPlaceholderKeyHash)
                            }
                            thumbPlaceholderContent.invoke(v0_2.a(composer), composer, 0)
                            composer.S(2058660585)
                            // Text calls that show userName combine contentFlags with a fixed
                            // value: contentFlags = 0x1f gives 0x1f and 0xe = 0xe, then 0xe or
                            // 0xd80 = 0xd8e. Only the bits kept by 0xe ever come from
                            // contentFlags.
                            e0_2.b(
                                userName, null, c0.n_2.b(c0.x_2.o(), 0.6f), N7.b_2.r(12), null, null, null, 0L, null,
                                null, 0L, 0, false, 0, 0, null, null, composer, contentFlags and 0xe or 0xd80, 0, 131058
                            )
                            composer.s()
                            composer.r()
                            composer.s()
                            composer.s()
                            composer.s()
                        }
                        val thumbLabelSize = N7.b_2.r(12)
                        val thumbLabelWeight = B0.b_2.c()
                        val thumbLabelColor = c0.x_2.o()
                        // The thumbnail's name label is padded 8f from topStart. It is drawn after
                        // the feed or placeholder, so it overlays it even when the placeholder
                        // already shows the same name.
                        e0_2.b(
                            userName, androidx.compose.foundation.layout.b_2.f(boxScope.a(topStart), 8f), thumbLabelColor,
                            thumbLabelSize, null, thumbLabelWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                            composer, contentFlags and 0xe or 0x30d80, 0, 131024
                        )
                        // These runs close, in order, the thumbnail box, the large tile box and
                        // the group opened for ordinal 2. The count must match the openings above
                        // exactly.
                        composer.s()
                        composer.r()
                        composer.s()
                        composer.s()
                        composer.s()
                        composer.r()
                        composer.s()
                        composer.s()
                        composer.s()
                    }
                } else {
                    // Remote feed in the large tile, local feed in the small one
                    composer.S(934754556)
                    val tileModifier = androidx.compose.foundation.layout.b_2.b()
                    val tileRadius = 24f
                    val tileBackground = androidx.compose.foundation.a_2.b(
                        N7.b_2.f(tileModifier, B.e_2.a(tileRadius)),
                        c0.x_2.b(4280555563L)
                    )
                    val borderWidth = 2f
                    val tileBorder = N7.a_2.h(tileBackground, borderWidth, borderBrush, B.e_2.a(tileRadius))
                    composer.S(1157296644)
                    val tileChanged = composer.e(layoutState)
                    var tileClick = composer.I()
                    if (tileChanged || tileClick === emptySlot) {
                        // Index 2 marks the large remote tile of ordinal 1.
                        tileClick = CallModeAction(layoutState, 2)
                        composer.d0(tileClick)
                    }
                    composer.s()
                    val tileClickable = androidx.compose.foundation.a_2.e(tileBorder, tileClick as s7.a_2)
                    composer.S(733328855)
                    val tilePolicy = z.m_2.c(topStart, false, composer)
                    composer.S(-1323940314)
                    val tileKey = K.p_2.x(composer)
                    val tileLocals = composer.w()
                    val tileFactory = q0.i.a()
                    val tileContent = o0.M_2.g(tileClickable)
                    composer.U()
                    if (composer.z()) {
                        composer.l(tileFactory)
                    } else {
                        composer.g0()
                    }
                    K.p_2.I(composer, tilePolicy, q0.i.c())
                    K.p_2.I(composer, tileLocals, q0.i.d())
                    val tileKeyHash = q0.i.b()
                    if (composer.z() || !kotlin.jvm.internal.m_2.a(composer.I(), tileKey)) {
                        w.s_2.f(tileKey, composer, tileKey, tileKeyHash)
                    }
                    T2.a_2.u(0, tileContent, v0_2.a(composer), composer, 2058660585)
                    // Same test as the ordinal 0 remote tile, so a missing track or a false
                    // remoteVideoEnabled shows the name and status placeholder instead.
                    if (CallVideo.getRemoteVideoTrack(remoteVideoTrack) != null && (remoteVideoEnabled.getValue() as Boolean)) {
                        composer.S(-747871125)
                        CallVideo.VideoTrackView(
                            CallVideo.getRemoteVideoTrack(remoteVideoTrack),
                            CallVideo.getEglContext(eglBaseState),
                            androidx.compose.foundation.layout.b_2.b(),
                            false,
                            composer,
                            456,
                            8
                        )
                        composer.s()
                    } else {
                        composer.S(-747870801)
                        val placeholderModifier = androidx.compose.foundation.layout.b_2.b()
                        // This placeholder is a column, not a box: the arrangement from z.i.d
                        // together with centerHorizontally stacks the name, a spacer and the
                        // status text in the middle of the tile.
                        val centerArrangement = z.i.d
                        composer.S(-483455358)
                        val placeholderPolicy = z.q_2.a(centerArrangement, centerHorizontally, composer)
                        composer.S(-1323940314)
                        val placeholderKey = K.p_2.x(composer)
                        val placeholderLocals = composer.w()
                        val placeholderFactory = q0.i.a()
                        val placeholderContent = o0.M_2.g(placeholderModifier)
                        composer.U()
                        if (composer.z()) {
                            composer.l(placeholderFactory)
                        } else {
                            composer.g0()
                        }
                        K.p_2.I(composer, placeholderPolicy, q0.i.c())
                        K.p_2.I(composer, placeholderLocals, q0.i.d())
                        val placeholderKeyHash = q0.i.b()
                        if (composer.z() || !kotlin.jvm.internal.m_2.a(composer.I(), placeholderKey)) {
                            w.s_2.f(placeholderKey, composer, placeholderKey, placeholderKeyHash)
                        }
                        T2.a_2.u(0, placeholderContent, v0_2.a(composer), composer, 2058660585)
                        val nameSize = N7.b_2.r(24)
                        val nameWeight = B0.b_2.c()
                        // The placeholder name is size 24 and weight B0.b_2.c(), larger than the
                        // corner label, which stays visible above it.
                        e0_2.b(
                            userName, null, c0.x_2.o(), nameSize, null, nameWeight, null, 0L, null, null, 0L, 0, false,
                            0, 0, null, null, composer, contentFlags and 0xe or 0x30d80, 0, 131026
                        )
                        u7.a_2.d(composer, androidx.compose.foundation.layout.b_2.d(modifier, 8f))
                        // statusText must hold a String; any other value throws at this cast and
                        // stops the whole invoke.
                        val status = statusText.getValue() as String
                        val statusSize = N7.b_2.r(16)
                        // The placeholder's status line uses its own fixed colour and size 16. It
                        // is separate from the smaller status line under the corner label, which
                        // uses white at 0.8f alpha.
                        e0_2.b(
                            status, null, c0.x_2.b(4294945536L), statusSize, null, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, null, composer, 3456, 0, 131058
                        )
                        composer.s()
                        composer.r()
                        composer.s()
                        composer.s()
                        composer.s()
                    }
                    val labelModifier = boxScope.a(topStart)
                    val labelPadding = 16f
                    val paddedLabel = androidx.compose.foundation.layout.b_2.f(labelModifier, labelPadding)
                    composer.S(-483455358)
                    val labelPolicy = z.q_2.a(spacedArrangement, startAlignment, composer)
                    composer.S(-1323940314)
                    val labelKey = K.p_2.x(composer)
                    val labelLocals = composer.w()
                    val labelFactory = q0.i.a()
                    val labelContent = o0.M_2.g(paddedLabel)
                    composer.U()
                    if (composer.z()) {
                        composer.l(labelFactory)
                    } else {
                        composer.g0()
                    }
                    K.p_2.I(composer, labelPolicy, q0.i.c())
                    K.p_2.I(composer, labelLocals, q0.i.d())
                    val labelKeyHash = q0.i.b()
                    if (composer.z() || !kotlin.jvm.internal.m_2.a(composer.I(), labelKey)) {
                        w.s_2.f(labelKey, composer, labelKey, labelKeyHash)
                    }
                    T2.a_2.u(0, labelContent, v0_2.a(composer), composer, 2058660585)
                    val labelSize = N7.b_2.r(20)
                    val labelWeight = B0.b_2.c()
                    // Unlike ordinal 2, the large tile here shows the remote feed, so its label is
                    // userName rather than "You".
                    e0_2.b(
                        userName, null, c0.x_2.o(), labelSize, null, labelWeight, null, 0L, null, null, 0L, 0, false, 0,
                        0, null, null, composer, contentFlags and 0xe or 0x30d80, 0, 131026
                    )
                    // A 4f spacer separates the name from the status line in the label column,
                    // half of the 8f used inside the placeholder.
                    u7.a_2.d(composer, androidx.compose.foundation.layout.b_2.d(modifier, 4f))
                    composer.S(1116728394)
                    // With isConnecting true the text comes from the resource loaded through
                    // b_2.z(2131951836, composer). With isConnecting false and remoteVideoEnabled
                    // true it is fallbackText. With both false it is statusText. For example, a
                    // call that has connected but whose remote video is off shows statusText both
                    // here and in the placeholder.
                    val statusLine = if (isConnecting.getValue() as Boolean) {
                        android.support.v4.media.session.b_2.z(2131951836, composer)
                    } else if (remoteVideoEnabled.getValue() as Boolean) {
                        fallbackText
                    } else {
                        statusText.getValue() as String
                    }
                    composer.s()
                    val statusLineSize = N7.b_2.r(14)
                    e0_2.b(
                        statusLine, null, c0.n_2.b(c0.x_2.o(), 0.8f), statusLineSize, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, composer, 3456, 0, 131058
                    )
                    composer.s()
                    composer.r()
                    composer.s()
                    composer.s()
                    val thumbBackground = androidx.compose.foundation.a_2.b(
                        N7.b_2.f(
                            androidx.compose.foundation.layout.b_2.j(
                                androidx.compose.foundation.layout.b_2.f(boxScope.a(topEnd), labelPadding),
                                110f,
                                160f
                            ),
                            B.e_2.a(labelPadding)
                        ),
                        c0.x_2.b(4280555563L)
                    )
                    val thumbBorderColor = c0.n_2.b(c0.x_2.o(), 0.6f)
                    val thumbBorder = N7.a_2.h(thumbBackground, borderWidth, c0.E_2(thumbBorderColor), B.e_2.a(labelPadding))
                    composer.S(1157296644)
                    val thumbChanged = composer.e(layoutState)
                    var thumbClick = composer.I()
                    if (thumbChanged || thumbClick === emptySlot) {
                        // Index 3 belongs to the local thumbnail of ordinal 1, paired with 2 for
                        // the large remote tile.
                        thumbClick = CallModeAction(layoutState, 3)
                        composer.d0(thumbClick)
                    }
                    composer.s()
                    val thumbClickable = androidx.compose.foundation.a_2.e(thumbBorder, thumbClick as s7.a_2)
                    composer.S(733328855)
                    val thumbPolicy = z.m_2.c(topStart, false, composer)
                    composer.S(-1323940314)
                    val thumbKey = K.p_2.x(composer)
                    val thumbLocals = composer.w()
                    val thumbFactory = q0.i.a()
                    val thumbContent = o0.M_2.g(thumbClickable)
                    composer.U()
                    if (composer.z()) {
                        composer.l(thumbFactory)
                    } else {
                        composer.g0()
                    }
                    K.p_2.I(composer, thumbPolicy, q0.i.c())
                    K.p_2.I(composer, thumbLocals, q0.i.d())
                    val thumbKeyHash = q0.i.b()
                    if (composer.z() || !kotlin.jvm.internal.m_2.a(composer.I(), thumbKey)) {
                        w.s_2.f(thumbKey, composer, thumbKey, thumbKeyHash)
                    }
                    T2.a_2.u(0, thumbContent, v0_2.a(composer), composer, 2058660585)
                    // Same local test as the other local views: a track must exist and the camera
                    // must not be reported off.
                    if (CallVideo.getLocalVideoTrack(localVideoTrack) != null && !CallVideo.isLocalCameraOff(localCameraOff)) {
                        composer.S(1116729478)
                        CallVideo.VideoTrackView(
                            CallVideo.getLocalVideoTrack(localVideoTrack),
                            CallVideo.getEglContext(eglBaseState),
                            androidx.compose.foundation.layout.b_2.b(),
                            true,
                            composer,
                            3528,
                            0
                        )
                        composer.s()
                    } else {
                        composer.S(1116729880)
                        val thumbPlaceholderModifier = androidx.compose.foundation.layout.b_2.b()
                        composer.S(733328855)
                        val thumbPlaceholderPolicy = z.m_2.c(center, false, composer)
                        composer.S(-1323940314)
                        val thumbPlaceholderKey = K.p_2.x(composer)
                        val thumbPlaceholderLocals = composer.w()
                        val thumbPlaceholderFactory = q0.i.a()
                        val thumbPlaceholderContent = o0.M_2.g(thumbPlaceholderModifier)
                        composer.U()
                        if (composer.z()) {
                            composer.l(thumbPlaceholderFactory)
                        } else {
                            composer.g0()
                        }
                        K.p_2.I(composer, thumbPlaceholderPolicy, q0.i.c())
                        K.p_2.I(composer, thumbPlaceholderLocals, q0.i.d())
                        val thumbPlaceholderKeyHash = q0.i.b()
                        if (composer.z() || !kotlin.jvm.internal.m_2.a(composer.I(), thumbPlaceholderKey)) {
                            w.s_2.f(thumbPlaceholderKey, composer, thumbPlaceholderKey, thumbPlaceholderKeyHash)
                        }
                        thumbPlaceholderContent.invoke(v0_2.a(composer), composer, 0)
                        composer.S(2058660585)
                        // In the thumbnail the "Camera Off" text drops to size 12 to fit the
                        // 110f-wide box.
                        e0_2.b(
                            "Camera Off", null, c0.n_2.b(c0.x_2.o(), 0.6f), N7.b_2.r(12), null, null, null, 0L, null,
                            null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058
                        )
                        composer.s()
                        composer.r()
                        composer.s()
                        composer.s()
                        composer.s()
                    }
                    val thumbLabelSize = N7.b_2.r(12)
                    val thumbLabelWeight = B0.b_2.c()
                    val thumbLabelColor = c0.x_2.o()
                    // The "You" label passes the fixed 200070 value instead of mixing in
                    // contentFlags as the userName labels do, because its text is constant.
                    e0_2.b(
                        "You", androidx.compose.foundation.layout.b_2.f(boxScope.a(topStart), 8f), thumbLabelColor,
                        thumbLabelSize, null, thumbLabelWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 200070, 0, 131024
                    )
                    // This long run closes the thumbnail box, the large tile box and the ordinal 1
                    // group. Editing one branch's nesting means recounting its own run here.
                    composer.s()
                    composer.r()
                    composer.s()
                    composer.s()
                    composer.s()
                    composer.r()
                    composer.s()
                    composer.s()
                    composer.s()
                }
            } else {
                // Two tiles: remote feed first, local feed below it
                composer.S(934749338)
                // Both stacked tiles use the modifier from z.r_2.a(), which keeps their sizing
                // alike; the other layouts use b_2.b() for their single large tile.
                val remoteTileModifier = androidx.compose.foundation.layout.b_2.c(z.r_2.a())
                val tileRadius = 24f
                val remoteTileBackground = androidx.compose.foundation.a_2.b(
                    N7.b_2.f(remoteTileModifier, B.e_2.a(tileRadius)),
                    c0.x_2.b(4280555563L)
                )
                val borderWidth = 2f
                val remoteTileBorder = N7.a_2.h(remoteTileBackground, borderWidth, borderBrush, B.e_2.a(tileRadius))
                composer.S(1157296644)
                val remoteChanged = composer.e(layoutState)
                var remoteClick = composer.I()
                if (remoteChanged || remoteClick === emptySlot) {
                    // Index 0 marks the upper remote tile of the stacked layout.
                    remoteClick = CallModeAction(layoutState, 0)
                    composer.d0(remoteClick)
                }
                composer.s()
                val remoteTileClickable = androidx.compose.foundation.a_2.e(remoteTileBorder, remoteClick as s7.a_2)
                composer.S(733328855)
                val remoteTilePolicy = z.m_2.c(topStart, false, composer)
                composer.S(-1323940314)
                val remoteTileKey = K.p_2.x(composer)
                val remoteTileLocals = composer.w()
                val remoteTileFactory = q0.i.a()
                val remoteTileContent = o0.M_2.g(remoteTileClickable)
                composer.U()
                if (composer.z()) {
                    composer.l(remoteTileFactory)
                } else {
                    composer.g0()
                }
                K.p_2.I(composer, remoteTilePolicy, q0.i.c())
                K.p_2.I(composer, remoteTileLocals, q0.i.d())
                val remoteTileKeyHash = q0.i.b()
                if (composer.z() || !kotlin.jvm.internal.m_2.a(composer.I(), remoteTileKey)) {
                    w.s_2.f(remoteTileKey, composer, remoteTileKey, remoteTileKeyHash)
                }
                T2.a_2.u(0, remoteTileContent, v0_2.a(composer), composer, 2058660585)
                // The stacked remote tile uses the same track and enabled test and the same
                // centred name and status placeholder as the large remote tile of ordinal 1.
                if (CallVideo.getRemoteVideoTrack(remoteVideoTrack) != null && (remoteVideoEnabled.getValue() as Boolean)) {
                    composer.S(-747876296)
                    CallVideo.VideoTrackView(
                        CallVideo.getRemoteVideoTrack(remoteVideoTrack),
                        CallVideo.getEglContext(eglBaseState),
                        androidx.compose.foundation.layout.b_2.b(),
                        false,
                        composer,
                        456,
                        8
                    )
                    composer.s()
                } else {
                    composer.S(-747875972)
                    val placeholderModifier = androidx.compose.foundation.layout.b_2.b()
                    val centerArrangement = z.i.d
                    composer.S(-483455358)
                    val placeholderPolicy = z.q_2.a(centerArrangement, centerHorizontally, composer)
                    composer.S(-1323940314)
                    val placeholderKey = K.p_2.x(composer)
                    val placeholderLocals = composer.w()
                    val placeholderFactory = q0.i.a()
                    val placeholderContent = o0.M_2.g(placeholderModifier)
                    composer.U()
                    if (composer.z()) {
                        composer.l(placeholderFactory)
                    } else {
                        composer.g0()
                    }
                    K.p_2.I(composer, placeholderPolicy, q0.i.c())
                    K.p_2.I(composer, placeholderLocals, q0.i.d())
                    val placeholderKeyHash = q0.i.b()
                    if (composer.z() || !kotlin.jvm.internal.m_2.a(composer.I(), placeholderKey)) {
                        w.s_2.f(placeholderKey, composer, placeholderKey, placeholderKeyHash)
                    }
                    T2.a_2.u(0, placeholderContent, v0_2.a(composer), composer, 2058660585)
                    val nameSize = N7.b_2.r(24)
                    val nameWeight = B0.b_2.c()
                    e0_2.b(
                        userName, null, c0.x_2.o(), nameSize, null, nameWeight, null, 0L, null, null, 0L, 0, false, 0,
                        0, null, null, composer, contentFlags and 0xe or 0x30d80, 0, 131026
                    )
                    u7.a_2.d(composer, androidx.compose.foundation.layout.b_2.d(modifier, 8f))
                    val status = statusText.getValue() as String
                    val statusSize = N7.b_2.r(16)
                    e0_2.b(
                        status, null, c0.x_2.b(4294945536L), statusSize, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, null, composer, 3456, 0, 131058
                    )
                    composer.s()
                    composer.r()
                    composer.s()
                    composer.s()
                    composer.s()
                }
                // The remote tile's label column repeats the ordinal 1 label: userName at 20 with
                // a status line below it.
                val labelModifier = boxScope.a(topStart)
                val labelPadding = 16f
                val paddedLabel = androidx.compose.foundation.layout.b_2.f(labelModifier, labelPadding)
                composer.S(-483455358)
                val labelPolicy = z.q_2.a(spacedArrangement, startAlignment, composer)
                composer.S(-1323940314)
                val labelKey = K.p_2.x(composer)
                val labelLocals = composer.w()
                val labelFactory = q0.i.a()
                val labelContent = o0.M_2.g(paddedLabel)
                composer.U()
                if (composer.z()) {
                    composer.l(labelFactory)
                } else {
                    composer.g0()
                }
                K.p_2.I(composer, labelPolicy, q0.i.c())
                K.p_2.I(composer, labelLocals, q0.i.d())
                val labelKeyHash = q0.i.b()
                if (composer.z() || !kotlin.jvm.internal.m_2.a(composer.I(), labelKey)) {
                    w.s_2.f(labelKey, composer, labelKey, labelKeyHash)
                }
                T2.a_2.u(0, labelContent, v0_2.a(composer), composer, 2058660585)
                val labelSize = N7.b_2.r(20)
                val labelWeight = B0.b_2.c()
                e0_2.b(
                    userName, null, c0.x_2.o(), labelSize, null, labelWeight, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, contentFlags and 0xe or 0x30d80, 0, 131026
                )
                u7.a_2.d(composer, androidx.compose.foundation.layout.b_2.d(modifier, 4f))
                composer.S(1116723223)
                // This status choice repeats the one at ordinal 1 exactly, so a change to the
                // order of tests must be made in both places.
                val statusLine = if (isConnecting.getValue() as Boolean) {
                    android.support.v4.media.session.b_2.z(2131951836, composer)
                } else if (remoteVideoEnabled.getValue() as Boolean) {
                    fallbackText
                } else {
                    statusText.getValue() as String
                }
                composer.s()
                val statusLineSize = N7.b_2.r(14)
                e0_2.b(
                    statusLine, null, c0.n_2.b(c0.x_2.o(), 0.8f), statusLineSize, null, null, null, 0L, null, null, 0L,
                    0, false, 0, 0, null, null, composer, 3456, 0, 131058
                )
                composer.s()
                composer.r()
                composer.s()
                composer.s()
                composer.s()
                // Only the remote tile's own box and column are closed here; the tile column stays
                // open so the spacer and the local tile below become its children.
                composer.r()
                composer.s()
                composer.s()
                // The spacer between the two tiles reuses the root padding of 12f.
                u7.a_2.d(composer, androidx.compose.foundation.layout.b_2.d(modifier, padding))
                // The local tile is built in one expression with the same 24f radius, 2f width and
                // borderBrush as the remote tile above it.
                val localTileBorder = N7.a_2.h(
                    androidx.compose.foundation.a_2.b(
                        N7.b_2.f(androidx.compose.foundation.layout.b_2.c(z.r_2.a()), B.e_2.a(tileRadius)),
                        c0.x_2.b(4280555563L)
                    ),
                    borderWidth,
                    borderBrush,
                    B.e_2.a(tileRadius)
                )
                composer.S(1157296644)
                val localChanged = composer.e(layoutState)
                var localClick = composer.I()
                if (localChanged || localClick === emptySlot) {
                    // Index 1 marks the lower local tile of the stacked layout.
                    localClick = CallModeAction(layoutState, 1)
                    composer.d0(localClick)
                }
                composer.s()
                val localTileClickable = androidx.compose.foundation.a_2.e(localTileBorder, localClick as s7.a_2)
                composer.S(733328855)
                val localTilePolicy = z.m_2.c(topStart, false, composer)
                composer.S(-1323940314)
                val localTileKey = K.p_2.x(composer)
                val localTileLocals = composer.w()
                val localTileFactory = q0.i.a()
                val localTileContent = o0.M_2.g(localTileClickable)
                composer.U()
                if (composer.z()) {
                    composer.l(localTileFactory)
                } else {
                    composer.g0()
                }
                K.p_2.I(composer, localTilePolicy, q0.i.c())
                K.p_2.I(composer, localTileLocals, q0.i.d())
                val localTileKeyHash = q0.i.b()
                if (composer.z() || !kotlin.jvm.internal.m_2.a(composer.I(), localTileKey)) {
                    w.s_2.f(localTileKey, composer, localTileKey, localTileKeyHash)
                }
                T2.a_2.u(0, localTileContent, v0_2.a(composer), composer, 2058660585)
                // Here the local feed fills a full tile rather than a thumbnail, so its "Camera
                // Off" placeholder uses size 16.
                if (CallVideo.getLocalVideoTrack(localVideoTrack) != null && !CallVideo.isLocalCameraOff(localCameraOff)) {
                    composer.S(-747873149)
                    CallVideo.VideoTrackView(
                        CallVideo.getLocalVideoTrack(localVideoTrack),
                        CallVideo.getEglContext(eglBaseState),
                        androidx.compose.foundation.layout.b_2.b(),
                        true,
                        composer,
                        3528,
                        0
                    )
                    composer.s()
                } else {
                    composer.S(-747872775)
                    val localPlaceholderModifier = androidx.compose.foundation.layout.b_2.b()
                    composer.S(733328855)
                    val localPlaceholderPolicy = z.m_2.c(center, false, composer)
                    composer.S(-1323940314)
                    val localPlaceholderKey = K.p_2.x(composer)
                    val localPlaceholderLocals = composer.w()
                    val localPlaceholderFactory = q0.i.a()
                    val localPlaceholderContent = o0.M_2.g(localPlaceholderModifier)
                    composer.U()
                    if (composer.z()) {
                        composer.l(localPlaceholderFactory)
                    } else {
                        composer.g0()
                    }
                    K.p_2.I(composer, localPlaceholderPolicy, q0.i.c())
                    K.p_2.I(composer, localPlaceholderLocals, q0.i.d())
                    val localPlaceholderKeyHash = q0.i.b()
                    if (composer.z() || !kotlin.jvm.internal.m_2.a(composer.I(), localPlaceholderKey)) {
                        w.s_2.f(localPlaceholderKey, composer, localPlaceholderKey, localPlaceholderKeyHash)
                    }
                    localPlaceholderContent.invoke(v0_2.a(composer), composer, 0)
                    composer.S(2058660585)
                    e0_2.b(
                        "Camera Off", null, c0.n_2.b(c0.x_2.o(), 0.6f), N7.b_2.r(16), null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058
                    )
                    composer.s()
                    composer.r()
                    composer.s()
                    composer.s()
                    composer.s()
                }
                // The local tile's label column sits at topStart with 16f padding and holds only
                // the "You" text, with no status line.
                val localLabelModifier = androidx.compose.foundation.layout.b_2.f(boxScope.a(topStart), labelPadding)
                composer.S(-483455358)
                val localLabelPolicy = z.q_2.a(spacedArrangement, startAlignment, composer)
                composer.S(-1323940314)
                val localLabelKey = K.p_2.x(composer)
                val localLabelLocals = composer.w()
                val localLabelFactory = q0.i.a()
                val localLabelContent = o0.M_2.g(localLabelModifier)
                composer.U()
                if (composer.z()) {
                    composer.l(localLabelFactory)
                } else {
                    composer.g0()
                }
                K.p_2.I(composer, localLabelPolicy, q0.i.c())
                K.p_2.I(composer, localLabelLocals, q0.i.d())
                val localLabelKeyHash = q0.i.b()
                if (composer.z() || !kotlin.jvm.internal.m_2.a(composer.I(), localLabelKey)) {
                    w.s_2.f(localLabelKey, composer, localLabelKey, localLabelKeyHash)
                }
                T2.a_2.u(0, localLabelContent, v0_2.a(composer), composer, 2058660585)
                val localLabelSize = N7.b_2.r(16)
                val localLabelWeight = B0.b_2.c()
                // The "You" label here is size 16, smaller than the 20 used for the large-tile
                // labels of the other layouts.
                e0_2.b(
                    "You", null, c0.x_2.o(), localLabelSize, null, localLabelWeight, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 200070, 0, 131026
                )
                composer.s()
                composer.r()
                composer.s()
                composer.s()
                // These runs close the local label column, the local tile box and the ordinal 0
                // group.
                composer.s()
                composer.r()
                composer.s()
                composer.s()
                composer.s()
            }
            // This run closes the tile column opened before the layout choice. It runs for every
            // ordinal, including the empty case.
            composer.s()
            composer.r()
            composer.s()
            composer.s()
            // A 12f spacer separates the tile column from the control surface.
            u7.a_2.d(composer, androidx.compose.foundation.layout.b_2.d(modifier, padding))
            val controlsModifier = androidx.compose.foundation.layout.b_2.c(modifier)
            val controlsPadding = 8f
            // The control surface spans the row from the bare modifier with 8f of padding applied
            // through b_2.h. The same 8f is later passed as the fifth argument of b0_2.a.
            val paddedControls = androidx.compose.foundation.layout.b_2.h(controlsModifier, controlsPadding, 0.0f, 2)
            val controlsShape = B.e_2.a(28f)
            // The surface uses a 28f shape radius, a fixed colour constant and a 1f border built
            // by w.r_2.
            val controlsColor = c0.x_2.b(3424589096L)
            // The border colour constant is shifted left by 32 bits, so it sits in the upper half
            // of the Long before c0.E_2 wraps it.
            val borderColor = c0.E_2(872393472L shl 32)
            val controlsBorder = w.r_2(1f, borderColor)
            // The control content is a CallControlsContent built from twenty-four constructor
            // values and wrapped by S.f_2.b with key 1879266731. Its argument order must follow
            // that constructor, since several parameters share the type Y_2 and a swap would still
            // compile.
            b0_2.a(
                paddedControls,
                controlsShape,
                controlsColor,
                0L,
                controlsPadding,
                0.0f,
                controlsBorder,
                S.f_2.b(
                    composer,
                    1879266731,
                    CallControlsContent(
                        cameraOff,
                        soundManager,
                        context,
                        isMicMuted,
                        statusText,
                        callStatus,
                        roomId,
                        participant,
                        userName,
                        handler,
                        isSpeaking,
                        isMuted,
                        isFrontCamera,
                        callType,
                        callStartTime,
                        eglContextState,
                        actionHandler,
                        thumbnail,
                        isConnecting,
                        videoState,
                        remoteVideoEnabled,
                        isSpeakerOn,
                        localCameraOff,
                        isLocalMuted
                    )
                ),
                composer,
                14180742,
                40
            )
            // This final run closes the root column opened at the top of invoke. It must stay
            // after the control surface so the surface becomes the root's last child.
            composer.s()
            composer.r()
            composer.s()
            composer.s()
        }
    }

    /**
     * Bridges the untyped two-argument call to the typed invoke. composer must be a K.o_2 and
     * changed a Number, otherwise the casts throw. The result is always f7.k_2.a.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? {
        val callComposer = composer as K.o_2
        // The change value is narrowed with toInt, so a Long or Double passed as changed keeps
        // only its Int part before the mask test in the typed invoke.
        invoke((changed as Number).toInt(), callComposer)
        return f7.k_2.a
    }
}
