/*
 * Lets a single View.OnClickListener class serve many unrelated buttons: each instance captures a
 * target object and an integer kind, and onClick casts the target to whatever type that kind
 * expects before acting on it. Kinds 0 to 9 work on media player controls and on objects from the
 * material datepicker and textfield packages. Kinds 10 to 24 handle app screens: back navigation,
 * starting activities, dialogs and network requests. Kind 25 forwards to a login button, and any
 * other kind toggles a video activity's loading flag. The casts are unchecked, so a kind paired
 * with the wrong target type fails with ClassCastException when the view is clicked.
 */
package app.clicks

import android.app.AlertDialog
import android.content.Intent
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast

import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.facebook.internal.Q_2
import com.linecorp.linesdk.widget.LoginButton

import app.ui2.MainTabsFragment
import app.ui2.ReadyCallLeaveRequest
import app.ui2.UserListListener
import app.ui2.MatchesFragment
import app.ui2.HomeFragment
import app.ui2.CreateGroupResponseListener
import app.ui2.CreateGroupErrorListener
import app.ui2.GiftSendFragment
import app.ui2.ClickHandler

import app.model.BasePlayer
import app.tasks2.PlayerImpl
import tracks.TrackParams
import tracks.TrackParamsBuilder
import app.chat.ImageGridAdapter
import app.chat2.ReadyUsersListener
import app.chat2.AccountIdRequest
import app.chat2.UserViewHolder
import app.chat2.ReadyChatFragment
import video.VideoAdapter

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

import th.tortanix.beechat.AccountSettingsActivity
import th.tortanix.beechat.AddPhotoActivity
import th.tortanix.beechat.AddPhotosActivity
import th.tortanix.beechat.AuthEmail
import th.tortanix.beechat.ChatActivity
import th.tortanix.beechat.CreateGroupActivity
import th.tortanix.beechat.FeedbackActivity
import th.tortanix.beechat.GalleryActivity
import th.tortanix.beechat.NotificationsActivity
import th.tortanix.beechat.SettingsActivity
import th.tortanix.beechat.app.App
import th.tortanix.beechat.model.Profile

// Shared click listener; [kind] selects the action performed on [target].
class ClickDispatcher(val target: Any?, val kind: Int) : View.OnClickListener {
    /**
     * Only kinds 4 and 25 read the clicked view v: kind 4 checks its id and kind 25 passes it on.
     * Every other kind ignores which view was clicked.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> PlayerControls.handleClick(target as PlayerControls)
            1 -> {
                val controls = (target as TrackAdapter).controls
                val player = controls.player
                // Track parameters change only when a player exists and reports command 29 as
                // available. Otherwise the click does nothing, and the settings window stays open.
                if (player != null && (player as BasePlayer).isCommandAvailable(29)) {
                    val params = (controls.player as PlayerImpl).trackSelectionParameters
                    val builder = TrackParamsBuilder(params)
                    // Removes any override for track type 1 and enables that type. The builder is
                    // then wrapped in a new TrackParams and applied to the player.
                    builder.clearOverridesOfType(1)
                    builder.enableTrackType(1)
                    (controls.player as PlayerImpl).setTrackSelectionParameters(TrackParams(builder))
                    // The sub-text at index 1 of the settings list is replaced with a string
                    // resource before the window is dismissed.
                    controls.settingsAdapter.subTexts[1] = controls.resources.getString(2131951998)
                    controls.settingsWindow.dismiss()
                }
            }
            2 -> {
                val h = target as SettingViewHolder
                // The value from h.b() selects the list shown in the same settings window,
                // anchored to the settings button. 0 shows playback speeds and 1 shows audio
                // tracks. Any other value, such as 2 or -1, only dismisses the window.
                val pos = h.b()
                val controls = h.controls
                val anchor = controls.settingsButton
                if (pos == 0) controls.showSettingsWindow(controls.playbackSpeedAdapter, anchor)
                else if (pos == 1) controls.showSettingsWindow(controls.audioTrackAdapter, anchor)
                else controls.settingsWindow.dismiss()
            }
            3 -> {
                val controls = (target as TrackAdapter).controls
                val player = controls.player
                if (player != null && (player as BasePlayer).isCommandAvailable(29)) {
                    val params = (controls.player as PlayerImpl).trackSelectionParameters
                    val builder = TrackParamsBuilder(params)
                    builder.clearOverridesOfType(3)
                    // This is the counterpart of kind 1 for track type 3, but it sets
                    // ignoredTextSelectionFlags to -3, which is ~2, so every flag bit except the 2
                    // bit is set. Unlike kind 1, it leaves the settings sub-texts unchanged.
                    builder.ignoredTextSelectionFlags = -3
                    (controls.player as PlayerImpl).setTrackSelectionParameters(TrackParams(builder))
                    controls.settingsWindow.dismiss()
                }
            }
            4 -> {
                val h = target as ControlsAnimator
                // The hide timer is reset on every click, even when the view id matches neither
                // animator; in that case nothing starts.
                h.resetHideTimer()
                val v2 = v
                if (v2.id == 2131362254) h.showAnimator.start()
                else if (v2.id == 2131362253) h.hideAnimator.start()
            }
            5 -> (target as Q_2).cancel()
            6 -> {
                val picker = target as com.google.android.material.datepicker.t_2
                picker.A.isEnabled = picker.l().r()
                picker.y.toggle()
                // n alternates between states: 1 becomes 0, and any other value, including 0 or 5,
                // becomes 1.
                picker.n = if (picker.n != 1) 1 else 0
                picker.p(picker.y)
                picker.o()
            }
            7 -> {
                val delegate = target as com.google.android.material.textfield.c_2
                val editText = delegate.i_2
                // When i_2 is null, the click does nothing. Otherwise, a null Editable skips the
                // clear, but q() still runs.
                if (editText != null) {
                    editText.text?.clear()
                    delegate.q()
                }
            }
            8 -> (target as com.google.android.material.textfield.i).u()
            9 -> {
                val delegate = target as com.google.android.material.textfield.t_2
                val editText = delegate.f
                if (editText != null) {
                    // The cursor position is read before the transformation method is swapped and
                    // is restored afterwards, but only when it is non-negative.
                    val selectionEnd = editText.selectionEnd
                    val current = delegate.f
                    // A PasswordTransformationMethod already in place is removed, which shows the
                    // text. Any other method, including none, is replaced by the password mask, so
                    // each click flips between the two.
                    if (current != null && current.transformationMethod is PasswordTransformationMethod) {
                        delegate.f.transformationMethod = null
                    } else {
                        delegate.f.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        delegate.f.setSelection(selectionEnd)
                    }
                    delegate.q()
                }
            }
            10 -> (target as AccountSettingsActivity).onBackPressed()
            11 -> (target as AddPhotoActivity).onBackPressed()
            12 -> (target as AddPhotosActivity).onBackPressed()
            13 -> {
                val h = target as AuthEmail
                val intent = h.signInClient.signInIntent
                h.signInLauncher.a(intent)
            }
            14 -> (target as ChatActivity).onBackPressed()
            15 -> {
                val h = target as CreateGroupActivity
                // Trimming every character up to ' ' drops leading and trailing spaces and control
                // characters. A name made only of spaces therefore counts as empty and shows a
                // toast instead of sending a request.
                val groupName = h.groupNameInput.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(groupName)) {
                    Toast.makeText(h, h.getString(2131952448), Toast.LENGTH_SHORT).show()
                } else {
                    // The POST body holds the current account id as a string, the access token and
                    // the trimmed room name. The success and error outcomes go to listeners that
                    // hold the activity.
                    val params = HashMap<String, Any?>()
                    params["accountId"] = App.getInstance().id.toString()
                    params["accessToken"] = App.getInstance().accessToken
                    params["roomName"] = groupName
                    val request = JsonObjectRequest(
                        Request.Method.POST,
                        "https://service.example/api/groupchat/create_room.php",
                        JSONObject(params),
                        CreateGroupResponseListener(h),
                        CreateGroupErrorListener(h)
                    )
                    // The request is added to the app-wide queue rather than run inline, so the
                    // result arrives later through those listeners.
                    App.getInstance().addToRequestQueue(request)
                }
            }
            16 -> {
                val h = target as MainTabsFragment
                h.startActivity(Intent(h.activity, NotificationsActivity::class.java))
            }
            17 -> (target as GalleryActivity).onBackPressed()
            18 -> {
                val h = target as HomeFragment
                h.startActivity(Intent(h.activity, FeedbackActivity::class.java))
            }
            19 -> {
                val h = target as MatchesFragment
                // Clicks are ignored while paused is true. When not ready, a confirm dialog is
                // shown with a null argument.
                if (!h.paused) {
                    if (!h.ready) {
                        h.showConfirmDialog(null)
                    } else {
                        // paused is set before the leave request is queued, so further clicks are
                        // ignored while it stays true. The request's outcome goes to
                        // UserListListener kinds 6 and 7.
                        h.paused = true
                        val req = ReadyCallLeaveRequest(h,
                            UserListListener(h, 6),
                            UserListListener(h, 7))
                        App.getInstance().addToRequestQueue(req)
                    }
                }
            }
            20 -> (target as GiftSendFragment).trySendGift()
            21 -> (target as SettingsActivity).onBackPressed()
            22 -> {
                val adapter = target as ImageGridAdapter
                // The dialog's title, message and only button come from string resources. The
                // positive button runs ClickHandler kind 4 on the same adapter.
                AlertDialog.Builder(adapter.activity)
                    .setTitle(2131952888)
                    .setMessage(2131952516)
                    .setPositiveButton(2131951722, ClickHandler(adapter, 4))
                    .show()
            }
            23 -> {
                val fragment = target as ReadyChatFragment
                // Posts the join request with ReadyUsersListener kinds 1 and 2 as its two
                // callbacks.
                val req = AccountIdRequest(
                    Request.Method.POST,
                    "https://service.example/api/join_ready_chat.php",
                    ReadyUsersListener(fragment, 1),
                    ReadyUsersListener(fragment, 2)
                )
                // The request is tagged with the fragment, so the queue's cancelAll with that
                // fragment can find it.
                req.setTag(fragment)
                fragment.requestQueue.add(req)
            }
            24 -> {
                val holder = target as UserViewHolder
                var pos = holder.b()
                // A position of -1 from holder.b() ends the click at once.
                if (pos != -1) {
                    val adapter = holder.adapter
                    val fragment = adapter.extra as ReadyChatFragment
                    val helper = fragment.nativeAdHelper
                    // When nativeAdHelper exists, the adapter position is converted with
                    // getDataPosition. Without it, position 3 selects profiles[3], provided the
                    // list has at least four entries. A negative result, or an index at or past
                    // the list size, ends the click.
                    if (helper != null) {
                        pos = helper.getDataPosition(pos)
                    }
                    if (pos >= 0) {
                        @Suppress("UNCHECKED_CAST")
                        val profiles = adapter.source as ArrayList<Profile>
                        if (pos < profiles.size) {
                            val profile = profiles[pos]
                            // Tapping the current account's own profile shows a toast instead of
                            // opening a chat.
                            if (profile.id == App.getInstance().id) {
                                Toast.makeText(fragment.context, 2131952754, Toast.LENGTH_SHORT).show()
                            } else {
                                // The chat starts with chatId 0, empty FCM ids and state and
                                // verified set to 0. The from and to ids pair the current account
                                // with the tapped profile, and request code 1001 comes back to the
                                // fragment's onActivityResult.
                                val intent = Intent(fragment.context, ChatActivity::class.java)
                                intent.putExtra("chatId", 0)
                                intent.putExtra("profileId", profile.id)
                                intent.putExtra("withProfile", profile.fullname)
                                intent.putExtra("with_android_fcm_regId", "")
                                intent.putExtra("with_ios_fcm_regId", "")
                                intent.putExtra("with_user_username", profile.username)
                                intent.putExtra("with_user_fullname", profile.fullname)
                                intent.putExtra("with_user_photo_url", profile.normalPhotoUrl)
                                intent.putExtra("with_user_state", 0)
                                intent.putExtra("with_user_verified", 0)
                                intent.putExtra("fromUserId", App.getInstance().id)
                                intent.putExtra("toUserId", profile.id)
                                fragment.startActivityForResult(intent, 1001)
                            }
                        }
                    }
                }
            }
            25 -> LoginButton.e(target as LoginButton, v)
            else -> {
                // Every kind not listed above, such as 26 or a negative value, lands here and
                // expects a VideoAdapter target. The activity's isLoading flag is flipped and d()
                // runs on the activity's adapter if it has one. The toast then uses the string
                // resource that matches the new flag value.
                val adapter = target as VideoAdapter
                val activity = adapter.activity
                activity.isLoading = !activity.isLoading
                activity.adapter?.d()
                Toast.makeText(activity,
                    if (activity.isLoading) 2131953106 else 2131953105,
                    Toast.LENGTH_SHORT).show()
            }
        }
    }
}
