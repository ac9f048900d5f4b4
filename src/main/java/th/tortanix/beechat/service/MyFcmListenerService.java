/*
 * Receives Firebase Cloud Messaging data payloads and turns each one into a system notification,
 * an in-app broadcast, or an incoming-call screen, based on a numeric "type" field.
 * onMessageReceived does all the work in one pass: it drops empty payloads and unparseable types,
 * reads every field up front with getDataOrEmpty so missing keys become empty strings, then enters
 * a single switch. Most branches compare the payload's accountId with the signed-in id from
 * App.getInstance(), raise one of App's counters, and post an alert on the shared
 * "beechat_notification_v2" channel whose tap opens an activity. Chat, seen and typing types
 * instead broadcast to the open chat when its id matches, while the call and room types start
 * CallActivity or send a "BeeChat:FCM_EVENT" intent. onNewToken stores refreshed tokens in App,
 * and the other callbacks only log.
 */
package th.tortanix.beechat.service;

import J1.c_2;

import V0.T_2;
import V0.z_2;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import constants.AppConstants;

import th.tortanix.beechat.AppActivity;
import th.tortanix.beechat.FriendsActivity;
import th.tortanix.beechat.GuestsActivity;
import th.tortanix.beechat.MainActivity;
import th.tortanix.beechat.MatchesActivity;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.call.CallActivity;

import util.ComposerUtils;

/**
 * Firebase calls these overrides on its own schedule, not app code. Every branch reads or writes
 * shared state through App.getInstance(), so that singleton must be usable whenever a message
 * arrives, even when no activity is on screen.
 */
public class MyFcmListenerService extends FirebaseMessagingService implements AppConstants {

    /**
     * Returns the value stored under key, or an empty string when the key is absent or maps to
     * null, so callers can test isEmpty() instead of checking for null. For example, with data
     * {"id": "15"}, key "id" gives "15" and key "msgId" gives "". The map itself must not be null;
     * onMessageReceived only calls this after its own null check.
     */
    public static String getDataOrEmpty(java.util.Map<String, String> data, String key) {
        String v = data.get(key);
        return (v != null) ? v : "";
    }

    /**
     * Runs once per incoming data message and returns nothing to Firebase. Every field is read
     * before the switch, so a new type only needs a new case that uses the locals already
     * extracted. Control always ends either in one case or in one of the two early returns.
     */
    @Override
    public final void onMessageReceived(RemoteMessage message) {
        Map<String, String> raw = message.getData();
        // A payload with no entries has no type to dispatch on, so the method logs it and stops
        // before touching resources, channels or App state.
        if (raw == null || raw.isEmpty()) {
            Log.w("TAG", "Empty FCM payload \u0e42\u20ac\u201c skip");
            Log.d("TAG", "raw = " + message.getData());
            return;
        }

        // The application context is used for every intent, resource lookup and system service
        // below, because it stays valid beyond this single callback.
        Context context = getApplicationContext();
        // This user-visible channel name is shared by every non-call branch that registers
        // "beechat_notification_v2"; the call branch uses its own channel and name.
        final String channelName = context.getString(R.string.beechat_notifications);

        // The raw payload text is the notification body for types 1, 2 and 8; the other types use
        // msgMessage or a fixed string resource instead.
        String msg = getDataOrEmpty(raw, "msg");
        Log.d("FCMMessage", "msg = " + msg);

        // -1 marks a missing or non-numeric type. With no "type" key, or a value such as "abc" or
        // "9.0", parseInt is skipped or throws and -1 stays, which triggers the early return
        // below; "9" gives 9.
        int type = -1;
        if (raw.containsKey("type")) {
            try {
                type = Integer.parseInt(raw.get("type"));
            } catch (NumberFormatException ignored) {
            }
        }

        // The chat or room id falls back to msgId when "id" is empty. For example, {"msgId": "77"}
        // with no "id" makes id "77", and that value is then parsed as the chat id by the chat,
        // seen, typing and call branches.
        String id = getDataOrEmpty(raw, "id");
        if (id.isEmpty()) id = getDataOrEmpty(raw, "msgId");

        // accountId is compared with App.getInstance().getId() in most branches. Most compare it
        // as text, while types 9, 15, 27 and 28 parse it to a long before comparing.
        String accountId = getDataOrEmpty(raw, "accountId");
        // The app name is the title of every notification except the incoming call, which takes
        // its title from a string resource.
        String from = context.getString(R.string.app_name);

        // Only an unparseable type stops here. A numeric type that has no case still passes this
        // check, matches nothing in the switch and is ignored without any log line.
        if (type == -1) {
            Log.w("FCM", "Unknown type \u0e42\u20ac\u201c skip");
            return;
        }

        // ---------------------------------------------------------------
        // Shared per-type data extraction
        // ---------------------------------------------------------------
        String msgId_str = getDataOrEmpty(raw, "msgId");
        // These msg* fields describe a chat message and its sender. Only type 9 forwards all of
        // them; type 29 uses msgMessage, and type 100 uses the sender's full name and id.
        String msgFromUserId_str = getDataOrEmpty(raw, "msgFromUserId");
        String msgFromUserState_str = getDataOrEmpty(raw, "msgFromUserState");
        String msgFromUserVerify_str = getDataOrEmpty(raw, "msgFromUserVerify");
        String msgFromUserUsername = getDataOrEmpty(raw, "msgFromUserUsername");
        String msgFromUserFullname = getDataOrEmpty(raw, "msgFromUserFullname");
        String msgFromUserPhotoUrl = getDataOrEmpty(raw, "msgFromUserPhotoUrl");
        String msgMessage = getDataOrEmpty(raw, "msgMessage");

        // This log runs before the switch, so every payload with a valid type prints its message
        // id and text, including types that never use them.
        Log.d("msgMessage", "msgID :" + msgId_str + " msgtxt= " + msgMessage);

        String msgImgUrl = getDataOrEmpty(raw, "msgImgUrl");
        String msgCreateAt_str = getDataOrEmpty(raw, "msgCreateAt");
        String msgDate = getDataOrEmpty(raw, "msgDate");
        String msgTimeAgo = getDataOrEmpty(raw, "msgTimeAgo");
        getDataOrEmpty(raw, "msgRemoveAt");

        // roomId is empty when absent. Types 101 to 103 forward it unchanged even when empty,
        // while type 100 builds a fallback name from the chat id.
        String roomId = getDataOrEmpty(raw, "roomId");
        getDataOrEmpty(raw, "roomType");

        // Default notification sound
        Uri defaultSound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/chat_double_ping");
        // This sound and these audio attributes are shared by every channel registered as
        // "beechat_notification_v2"; the call branch builds its own. The sound is the raw resource
        // chat_double_ping in this package. Android fixes a channel's sound when the channel is
        // first created, so editing these values does not change the sound on devices that already
        // have the channel.
        AudioAttributes soundAudioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        // Each notification case follows the same order: check the account, update an App counter,
        // build the notification, wrap the target activity in a back stack, register the channel,
        // then notify. The channel must exist before notify, or on Android 8 and later the alert
        // is not shown.
        switch (type) {

            // -----------------------------------------------------------
            case 8:
                // -----------------------------------------------------------
                if ((App.getInstance().getId() != 0) && (Long.toString(App.getInstance().getId()).equals(accountId))) {

                    // This case runs only when the signed-in id is non-zero and its decimal text
                    // equals accountId exactly. For example, id 42 matches "42" but not "042" or "
                    // 42". The builder's channel id must match the one registered just before
                    // notify.
                    final z_2 builder = new z_2(context, "beechat_notification_v2");
                    builder.u.icon = R.drawable.beech_ic;
                    builder.e(from);
                    builder.d(msg);

                    // Tapping opens MainActivity. CLEAR_TOP with SINGLE_TOP reuses a MainActivity
                    // already at the top of its task instead of stacking a new copy on it.
                    final Intent sdintent = new Intent(context, MainActivity.class);
                    sdintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // sdstackBuilder receives MainActivity.class and then the target intent. The
                    // value d returns for the PendingIntent flags is stored in builder.g; the same
                    // three steps repeat in every notification case.
                    T_2 sdstackBuilder = new T_2(context);
                    sdstackBuilder.b(MainActivity.class);
                    sdstackBuilder.a(sdintent);
                    builder.g = sdstackBuilder.d(PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    // Registering a channel that already exists does not reset its sound or
                    // importance. This call is cheap to repeat on every message, and only the
                    // first registration sets the sound.
                    notificationManager.createNotificationChannel(ComposerUtils.createChannel("beechat_notification_v2", channelName, NotificationManager.IMPORTANCE_HIGH, defaultSound, soundAudioAttributes));
                    builder.i(defaultSound);
                    builder.f(2);

                    builder.c(true);
                    // Every branch that uses id 0 replaces whatever notification is already shown
                    // under id 0, so only the latest of these alerts stays in the shade.
                    notificationManager.notify(0, builder.a());
                }
                break;

            // -----------------------------------------------------------
            case 9:
                // -----------------------------------------------------------
                if (App.getInstance().getId() != 0) {

                    // A missing or non-numeric accountId fails to parse and leaves 0, which can
                    // never equal the non-zero id checked above, so such payloads are dropped.
                    // Because the value is parsed rather than compared as text, "042" still
                    // matches id 42.
                    long accountIdMsg = 0;
                    try {
                        accountIdMsg = Long.parseLong(accountId);
                    } catch (Exception ignore) {
                    }

                    if (accountIdMsg == App.getInstance().getId()) {

                        // chatId stays 0 when id is empty or not an int. In that case the message
                        // is relayed only if the current chat id is also 0.
                        int chatId = 0;
                        try {
                            chatId = Integer.parseInt(id);
                        } catch (Exception ignore) {
                        }

                        // getCurrentChatId decides between relaying the message into the open chat
                        // and raising a notification. The two paths exclude each other, so an open
                        // chat never gets both.
                        if (App.getInstance().getCurrentChatId() == chatId) {

                            // App is open in the same chat — relay the message by broadcast
                            Intent intent = new Intent("ru.ifsoft.chat.chat");
                            // Limiting the broadcast to this package keeps it inside the app. A
                            // receiver reading these extras must use the same keys and types:
                            // msgId, msgFromUserState, msgFromUserVerify and msgCreateAt go in as
                            // int, and msgFromUserId goes in as long.
                            intent.setPackage(context.getPackageName());
                            // task 0 and status 100 are sent as fixed values on every chat, seen
                            // and typing broadcast in this class.
                            intent.putExtra("task", 0);
                            intent.putExtra("status", 100);

                            // Each numeric field defaults to 0 when empty or unparseable, so a
                            // partial payload is still relayed rather than dropped.
                            int msgIdValue = 0;
                            try {
                                msgIdValue = Integer.parseInt(msgId_str);
                            } catch (Exception ignore) {
                            }
                            intent.putExtra("msgId", msgIdValue);

                            long msgFromUserIdValue = 0;
                            try {
                                msgFromUserIdValue = Long.parseLong(msgFromUserId_str);
                            } catch (Exception ignore) {
                            }
                            intent.putExtra("msgFromUserId", msgFromUserIdValue);

                            int msgFromUserStateValue = 0;
                            try {
                                msgFromUserStateValue = Integer.parseInt(msgFromUserState_str);
                            } catch (Exception ignore) {
                            }
                            intent.putExtra("msgFromUserState", msgFromUserStateValue);

                            int msgFromUserVerifyValue = 0;
                            try {
                                msgFromUserVerifyValue = Integer.parseInt(msgFromUserVerify_str);
                            } catch (Exception ignore) {
                            }
                            intent.putExtra("msgFromUserVerify", msgFromUserVerifyValue);

                            intent.putExtra("msgFromUserUsername", msgFromUserUsername);
                            intent.putExtra("msgFromUserFullname", msgFromUserFullname);
                            intent.putExtra("msgFromUserPhotoUrl", msgFromUserPhotoUrl);
                            intent.putExtra("msgMessage", msgMessage);
                            intent.putExtra("msgImgUrl", msgImgUrl);

                            // msgCreateAt is read as an int. A value above 2147483647, such as
                            // "2147483648", fails to parse and is sent as 0.
                            int msgCreateAtValue = 0;
                            try {
                                msgCreateAtValue = Integer.parseInt(msgCreateAt_str);
                            } catch (Exception ignore) {
                            }
                            intent.putExtra("msgCreateAt", msgCreateAtValue);

                            intent.putExtra("msgDate", msgDate);
                            intent.putExtra("msgTimeAgo", msgTimeAgo);
                            // This path only broadcasts to the open chat; nothing is shown in the
                            // notification shade.
                            context.sendBroadcast(intent);

                        } else {

                            // App is not showing this chat — count it and notify
                            if (App.getInstance().getMessagesCount() == 0) {
                                // Only a zero message count is raised, to 1; any other count is
                                // left unchanged, so repeated messages do not add up here.
                                App.getInstance().setMessagesCount(1);
                            }

                            // The counter step above runs even when message alerts are off. Only
                            // the notification depends on getAllowMessagesGCM() returning exactly
                            // 1.
                            if (App.getInstance().getAllowMessagesGCM() == 1) {

                                final z_2 builder = new z_2(context, "beechat_notification_v2");
                                builder.u.icon = R.drawable.beech_ic;
                                builder.e(from);
                                // The body is a fixed string resource rather than the message
                                // text, so message content never appears in this notification.
                                builder.d(context.getString(R.string.message_new));

                                final Intent sdintent = new Intent(context, MainActivity.class);
                                sdintent.putExtra("pageId", 5); // open chat tab
                                sdintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                T_2 sdstackBuilder = new T_2(context);
                                sdstackBuilder.b(MainActivity.class);
                                sdstackBuilder.a(sdintent);
                                // PendingIntent.FLAG_IMMUTABLE is added only on API level S and
                                // later. Older versions get FLAG_UPDATE_CURRENT alone.
                                int msg_flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                                        ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                                        : PendingIntent.FLAG_UPDATE_CURRENT;
                                // FLAG_UPDATE_CURRENT lets the newest tap intent replace the
                                // extras of a matching pending intent, so pageId 5 is current even
                                // if an older one still exists.
                                builder.g = sdstackBuilder.d(msg_flag);

                                final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                                NotificationChannel channel = ComposerUtils.createChannel("beechat_notification_v2", channelName, NotificationManager.IMPORTANCE_HIGH, defaultSound, soundAudioAttributes);
                                // setSound repeats the sound that createChannel was already given.
                                // Either way it only takes effect on a channel that does not yet
                                // exist on the device.
                                channel.setSound(defaultSound, soundAudioAttributes);
                                notificationManager.createNotificationChannel(channel);

                                builder.i(defaultSound);
                                builder.f(2);
                                builder.c(true);
                                // This alert shares id 0 with the like, friend and notification
                                // alerts, so it replaces any of them still on screen, and they
                                // replace it.
                                notificationManager.notify(0, builder.a());
                            }
                        }
                    }
                }
                break;

            // -----------------------------------------------------------
            case 2:
                // Only a non-zero signed-in id is checked here; accountId is not compared, so any
                // signed-in user gets this alert, with the payload's msg as body.
                if (App.getInstance().getId() != 0) {

                    final z_2 builder = new z_2(context, "beechat_notification_v2");

                    builder.u.icon = R.drawable.beech_ic;
                    builder.e(from);
                    builder.d(msg);

                    final Intent sdintent = new Intent(context, MainActivity.class);
                    sdintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    T_2 sdstackBuilder = new T_2(context);
                    sdstackBuilder.b(MainActivity.class);
                    sdstackBuilder.a(sdintent);
                    builder.g = sdstackBuilder.d(PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    notificationManager.createNotificationChannel(ComposerUtils.createChannel("beechat_notification_v2", channelName, NotificationManager.IMPORTANCE_HIGH, defaultSound, soundAudioAttributes));
                    builder.i(defaultSound);
                    builder.f(2);

                    builder.c(true);
                    notificationManager.notify(0, builder.a());
                }
                break;

            // -----------------------------------------------------------
            case 3:
                // -----------------------------------------------------------
                if ((App.getInstance().getId() != 0) && (Long.toString(App.getInstance().getId()).equals(accountId))) {

                    // The notifications counter rises by one for every matching like, whether or
                    // not the alert is shown. For example, it goes from 4 to 5 even with like
                    // alerts turned off.
                    App.getInstance().setNotificationsCount(App.getInstance().getNotificationsCount() + 1);

                    // Only the value 1 allows the alert; any other value suppresses it.
                    if (App.getInstance().getAllowLikesGCM() == 1) {

                        final z_2 builder = new z_2(context, "beechat_notification_v2");

                        builder.u.icon = R.drawable.beech_ic;
                        builder.e(from);
                        // The body is a fixed string resource, and the tap intent below carries
                        // pageId 6.
                        builder.d(context.getString(R.string.like_new));

                        final Intent sdintent = new Intent(context, MainActivity.class);
                        sdintent.putExtra("pageId", 6); // open notifications tab
                        sdintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        T_2 sdstackBuilder = new T_2(context);
                        sdstackBuilder.b(MainActivity.class);
                        sdstackBuilder.a(sdintent);
                        builder.g = sdstackBuilder.d(PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                        notificationManager.createNotificationChannel(ComposerUtils.createChannel("beechat_notification_v2", channelName, NotificationManager.IMPORTANCE_HIGH, defaultSound, soundAudioAttributes));
                        builder.i(defaultSound);
                        builder.f(2);

                        builder.c(true);
                        notificationManager.notify(0, builder.a());
                    }
                }
                break;

            // -----------------------------------------------------------
            case 10:
            case 18:
                // -----------------------------------------------------------
                if ((App.getInstance().getId() != 0) && (Long.toString(App.getInstance().getId()).equals(accountId))) {

                    // Types 10 and 18 share this branch, so both raise the notifications counter
                    // by one and show the same body. No allow setting is checked, so a matching
                    // account always gets the alert.
                    App.getInstance().setNotificationsCount(App.getInstance().getNotificationsCount() + 1);

                    final z_2 builder = new z_2(context, "beechat_notification_v2");

                    builder.u.icon = R.drawable.beech_ic;
                    builder.e(from);
                    builder.d(context.getString(2131952139));

                    final Intent sdintent = new Intent(context, MainActivity.class);
                    sdintent.putExtra("pageId", 6); // open notifications tab
                    sdintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    T_2 sdstackBuilder = new T_2(context);
                    sdstackBuilder.b(MainActivity.class);
                    sdstackBuilder.a(sdintent);
                    builder.g = sdstackBuilder.d(PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    notificationManager.createNotificationChannel(ComposerUtils.createChannel("beechat_notification_v2", channelName, NotificationManager.IMPORTANCE_HIGH, defaultSound, soundAudioAttributes));
                    builder.i(defaultSound);
                    builder.f(2);

                    builder.c(true);
                    notificationManager.notify(0, builder.a());
                }
                break;

            // -----------------------------------------------------------
            case 7:
                // -----------------------------------------------------------
                if ((App.getInstance().getId() != 0) && (Long.toString(App.getInstance().getId()).equals(accountId))) {

                    // The steps are the same as for types 10 and 18, with a different body string.
                    // It also raises the notifications counter and opens pageId 6, without
                    // checking any allow setting.
                    App.getInstance().setNotificationsCount(App.getInstance().getNotificationsCount() + 1);

                    final z_2 builder = new z_2(context, "beechat_notification_v2");
                    builder.u.icon = R.drawable.beech_ic;
                    builder.e(from);
                    builder.d(context.getString(2131952142));

                    final Intent sdintent = new Intent(context, MainActivity.class);
                    // pageId 6 is the same target used by every type that raises the notifications
                    // counter.
                    sdintent.putExtra("pageId", 6);
                    sdintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    T_2 sdstackBuilder = new T_2(context);
                    sdstackBuilder.b(MainActivity.class);
                    sdstackBuilder.a(sdintent);
                    builder.g = sdstackBuilder.d(PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(ComposerUtils.createChannel("beechat_notification_v2", channelName, NotificationManager.IMPORTANCE_HIGH, defaultSound, soundAudioAttributes));
                    builder.i(defaultSound);
                    builder.f(2);

                    builder.c(true);
                    notificationManager.notify(0, builder.a());
                }
                break;

            // -----------------------------------------------------------
            case 6:
            case 19:
                // -----------------------------------------------------------
                if ((App.getInstance().getId() != 0) && (Long.toString(App.getInstance().getId()).equals(accountId))) {

                    // Types 6 and 19 share this branch; each matching payload adds one to the
                    // notifications counter before the alert is built.
                    App.getInstance().setNotificationsCount(App.getInstance().getNotificationsCount() + 1);

                    final z_2 builder = new z_2(context, "beechat_notification_v2");

                    builder.u.icon = R.drawable.beech_ic;
                    builder.e(from);
                    builder.d(context.getString(2131952138));

                    final Intent sdintent = new Intent(context, MainActivity.class);
                    sdintent.putExtra("pageId", 6);
                    sdintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    T_2 sdstackBuilder = new T_2(context);
                    sdstackBuilder.b(MainActivity.class);
                    sdstackBuilder.a(sdintent);
                    builder.g = sdstackBuilder.d(PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    notificationManager.createNotificationChannel(ComposerUtils.createChannel("beechat_notification_v2", channelName, NotificationManager.IMPORTANCE_HIGH, defaultSound, soundAudioAttributes));
                    builder.i(defaultSound);
                    builder.f(2);

                    builder.c(true);
                    notificationManager.notify(0, builder.a());
                }
                break;

            // -----------------------------------------------------------
            case 20:
                // -----------------------------------------------------------
                if ((App.getInstance().getId() != 0) && (Long.toString(App.getInstance().getId()).equals(accountId))) {

                    // This follows the same count-then-notify pattern as the other pageId 6 types,
                    // and only the body string differs.
                    App.getInstance().setNotificationsCount(App.getInstance().getNotificationsCount() + 1);

                    final z_2 builder = new z_2(context, "beechat_notification_v2");

                    builder.u.icon = R.drawable.beech_ic;
                    builder.e(from);
                    builder.d(context.getString(2131952145));

                    final Intent sdintent = new Intent(context, MainActivity.class);
                    sdintent.putExtra("pageId", 6);
                    sdintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    T_2 sdstackBuilder = new T_2(context);
                    sdstackBuilder.b(MainActivity.class);
                    sdstackBuilder.a(sdintent);
                    builder.g = sdstackBuilder.d(PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    notificationManager.createNotificationChannel(ComposerUtils.createChannel("beechat_notification_v2", channelName, NotificationManager.IMPORTANCE_HIGH, defaultSound, soundAudioAttributes));
                    builder.i(defaultSound);
                    builder.f(2);

                    builder.c(true);
                    notificationManager.notify(0, builder.a());
                }
                break;

            // -----------------------------------------------------------
            case 14:
                // -----------------------------------------------------------
                if ((App.getInstance().getId() != 0) && (Long.toString(App.getInstance().getId()).equals(accountId))) {

                    // This also counts and alerts without an allow check; only the body string
                    // sets it apart from types 7 and 20.
                    App.getInstance().setNotificationsCount(App.getInstance().getNotificationsCount() + 1);

                    final z_2 builder = new z_2(context, "beechat_notification_v2");

                    builder.u.icon = R.drawable.beech_ic;
                    builder.e(from);
                    builder.d(context.getString(2131952144));

                    final Intent sdintent = new Intent(context, MainActivity.class);
                    sdintent.putExtra("pageId", 6);
                    sdintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    T_2 sdstackBuilder = new T_2(context);
                    sdstackBuilder.b(MainActivity.class);
                    sdstackBuilder.a(sdintent);
                    builder.g = sdstackBuilder.d(PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    notificationManager.createNotificationChannel(ComposerUtils.createChannel("beechat_notification_v2", channelName, NotificationManager.IMPORTANCE_HIGH, defaultSound, soundAudioAttributes));
                    builder.i(defaultSound);
                    builder.f(2);

                    builder.c(true);
                    notificationManager.notify(0, builder.a());
                }
                break;

            // -----------------------------------------------------------
            case 25:
                // -----------------------------------------------------------
                if ((App.getInstance().getId() != 0) && (Long.toString(App.getInstance().getId()).equals(accountId))) {

                    // The match counter is separate from the notifications counter, and it rises
                    // even when match alerts are disabled.
                    App.getInstance().setNewMatchesCount(App.getInstance().getNewMatchesCount() + 1);

                    // Only the value 1 allows the match alert; the counter above has already
                    // changed either way.
                    if (App.getInstance().getAllowMatchesGCM() == 1) {

                        final z_2 builder = new z_2(context, "beechat_notification_v2");

                        builder.u.icon = R.drawable.beech_ic;
                        builder.e(from);
                        builder.d(context.getString(R.string.match_new));

                        // Tapping opens MatchesActivity with the extra gcm set to true. Its back
                        // stack is built from MatchesActivity rather than MainActivity.
                        final Intent sdintent = new Intent(context, MatchesActivity.class);
                        sdintent.putExtra("gcm", true);
                        sdintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        T_2 sdstackBuilder = new T_2(context);
                        sdstackBuilder.b(MatchesActivity.class);
                        sdstackBuilder.a(sdintent);
                        builder.g = sdstackBuilder.d(PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                        notificationManager.createNotificationChannel(ComposerUtils.createChannel("beechat_notification_v2", channelName, NotificationManager.IMPORTANCE_HIGH, defaultSound, soundAudioAttributes));
                        builder.i(defaultSound);
                        builder.f(2);

                        builder.c(true);
                        notificationManager.notify(0, builder.a());
                    }
                }
                break;

            // -----------------------------------------------------------
            case 12:
                // -----------------------------------------------------------
                if ((App.getInstance().getId() != 0) && (Long.toString(App.getInstance().getId()).equals(accountId))) {

                    // Friend events raise their own counter and have no allow check, so a matching
                    // payload always produces an alert.
                    App.getInstance().setNewFriendsCount(App.getInstance().getNewFriendsCount() + 1);

                    final z_2 builder = new z_2(context, "beechat_notification_v2");

                    builder.u.icon = R.drawable.beech_ic;
                    builder.e(from);
                    builder.d(context.getString(R.string.friend_new));

                    // Tapping opens FriendsActivity with gcm set to true, with FriendsActivity as
                    // the back stack root.
                    final Intent sdintent = new Intent(context, FriendsActivity.class);
                    sdintent.putExtra("gcm", true);
                    sdintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    T_2 sdstackBuilder = new T_2(context);
                    sdstackBuilder.b(FriendsActivity.class);
                    sdstackBuilder.a(sdintent);
                    builder.g = sdstackBuilder.d(PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    notificationManager.createNotificationChannel(ComposerUtils.createChannel("beechat_notification_v2", channelName, NotificationManager.IMPORTANCE_HIGH, defaultSound, soundAudioAttributes));
                    builder.i(defaultSound);
                    builder.f(2);

                    builder.c(true);
                    notificationManager.notify(0, builder.a());
                }
                break;

            // -----------------------------------------------------------
            case 29:
                // -----------------------------------------------------------
                if ((App.getInstance().getId() != 0) && (Long.toString(App.getInstance().getId()).equals(accountId))) {

                    // The guests counter rises first; the alert further down depends on
                    // getAllowGuestsGCM() returning exactly 1.
                    App.getInstance().setGuestsCount(App.getInstance().getGuestsCount() + 1);

                    if (App.getInstance().getAllowGuestsGCM() == 1) {

                        final z_2 builder = new z_2(context, "beechat_notification_v2");

                        builder.u.icon = R.drawable.beech_ic;
                        builder.e(from);
                        // The body is the payload's msgMessage text. An empty msgMessage gives an
                        // alert that shows only the title.
                        builder.d(msgMessage);

                        // Tapping opens GuestsActivity with gcm set to true, with GuestsActivity
                        // as the back stack root.
                        final Intent sdintent = new Intent(context, GuestsActivity.class);
                        sdintent.putExtra("gcm", true);
                        sdintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        T_2 sdstackBuilder = new T_2(context);
                        sdstackBuilder.b(GuestsActivity.class);
                        sdstackBuilder.a(sdintent);
                        builder.g = sdstackBuilder.d(PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                        notificationManager.createNotificationChannel(ComposerUtils.createChannel("beechat_notification_v2", channelName, NotificationManager.IMPORTANCE_HIGH, defaultSound, soundAudioAttributes));
                        builder.i(defaultSound);
                        builder.f(2);

                        builder.c(true);
                        // Id 7 keeps the guest alert apart from the id 0 alerts, so they do not
                        // replace it; a later guest alert does.
                        notificationManager.notify(7, builder.a());
                    }
                }
                break;

            // -----------------------------------------------------------
            case 1001:
                // -----------------------------------------------------------
                if ((App.getInstance().getId() != 0) && (Long.toString(App.getInstance().getId()).equals(accountId))) {

                    // This follows the same account check and counter step as the other pageId 6
                    // types, with its own body string.
                    App.getInstance().setNotificationsCount(App.getInstance().getNotificationsCount() + 1);

                    final z_2 builder = new z_2(context, "beechat_notification_v2");

                    builder.u.icon = R.drawable.beech_ic;
                    builder.e(from);
                    builder.d(context.getString(2131952146));

                    final Intent sdintent = new Intent(context, MainActivity.class);
                    sdintent.putExtra("pageId", 6); // open notifications tab
                    sdintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    T_2 sdstackBuilder = new T_2(context);
                    sdstackBuilder.b(MainActivity.class);
                    sdstackBuilder.a(sdintent);
                    builder.g = sdstackBuilder.d(PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    notificationManager.createNotificationChannel(ComposerUtils.createChannel("beechat_notification_v2", channelName, NotificationManager.IMPORTANCE_HIGH, defaultSound, soundAudioAttributes));
                    builder.i(defaultSound);
                    builder.f(2);

                    builder.c(true);
                    notificationManager.notify(0, builder.a());
                }
                break;

            // -----------------------------------------------------------
            case 1002:
                // -----------------------------------------------------------
                if ((App.getInstance().getId() != 0) && (Long.toString(App.getInstance().getId()).equals(accountId))) {

                    // This follows the same pattern as type 1001; only the body string differs.
                    App.getInstance().setNotificationsCount(App.getInstance().getNotificationsCount() + 1);

                    final z_2 builder = new z_2(context, "beechat_notification_v2");

                    builder.u.icon = R.drawable.beech_ic;
                    builder.e(from);
                    builder.d(context.getString(2131952147));

                    final Intent sdintent = new Intent(context, MainActivity.class);
                    sdintent.putExtra("pageId", 6); // open notifications tab
                    sdintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    T_2 sdstackBuilder = new T_2(context);
                    sdstackBuilder.b(MainActivity.class);
                    sdstackBuilder.a(sdintent);
                    builder.g = sdstackBuilder.d(PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    notificationManager.createNotificationChannel(ComposerUtils.createChannel("beechat_notification_v2", channelName, NotificationManager.IMPORTANCE_HIGH, defaultSound, soundAudioAttributes));
                    builder.i(defaultSound);
                    builder.f(2);

                    builder.c(true);
                    notificationManager.notify(0, builder.a());
                }
                break;

           case 1005:
                // -----------------------------------------------------------
                if ((App.getInstance().getId() != 0) && (Long.toString(App.getInstance().getId()).equals(accountId))) {

                    App.getInstance().setNotificationsCount(App.getInstance().getNotificationsCount() + 1);
                    // The App state is changed before any notification work, so it is kept even if
                    // building or posting the alert throws.
                    App.getInstance().setAccountModerateAt(1);

                    final z_2 builder = new z_2(context, "beechat_notification_v2");

                    builder.u.icon = R.drawable.beech_ic;
                    builder.e(from);
                    builder.d(context.getString(R.string.cool_new_2));

                    final Intent sdintent = new Intent(context, MainActivity.class);
                    sdintent.putExtra("pageId", 6); // open notifications tab
                    sdintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    T_2 sdstackBuilder = new T_2(context);
                    sdstackBuilder.b(MainActivity.class);
                    sdstackBuilder.a(sdintent);
                    builder.g = sdstackBuilder.d(PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    notificationManager.createNotificationChannel(ComposerUtils.createChannel("beechat_notification_v2", channelName, NotificationManager.IMPORTANCE_HIGH, defaultSound, soundAudioAttributes));
                    builder.i(defaultSound);
                    builder.f(2);

                    builder.c(true);
                    notificationManager.notify(0, builder.a());
                }
                break;
            
            case 1006:
                // -----------------------------------------------------------
                if ((App.getInstance().getId() != 0) && (Long.toString(App.getInstance().getId()).equals(accountId))) {

                    // This follows the same pattern as type 1001, with its own body string.
                    App.getInstance().setNotificationsCount(App.getInstance().getNotificationsCount() + 1);

                    final z_2 builder = new z_2(context, "beechat_notification_v2");

                    builder.u.icon = R.drawable.beech_ic;
                    builder.e(from);
                    builder.d(context.getString(2131952152));

                    final Intent sdintent = new Intent(context, MainActivity.class);
                    sdintent.putExtra("pageId", 6); // open notifications tab
                    sdintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    T_2 sdstackBuilder = new T_2(context);
                    sdstackBuilder.b(MainActivity.class);
                    sdstackBuilder.a(sdintent);
                    builder.g = sdstackBuilder.d(PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    notificationManager.createNotificationChannel(ComposerUtils.createChannel("beechat_notification_v2", channelName, NotificationManager.IMPORTANCE_HIGH, defaultSound, soundAudioAttributes));
                    builder.i(defaultSound);
                    builder.f(2);

                    builder.c(true);
                    notificationManager.notify(0, builder.a());
                }
                break;

           // -----------------------------------------------------------
            case 100: {
                // -----------------------------------------------------------
                Log.d("FCM_CALL", "Incoming call FCM received for roomId: " + roomId);

                // CallActivity reads these extras from both the direct start and the
                // notification's pending intent, because both use this same intent object.
                Intent callIntent = new Intent(context, CallActivity.class);
                // An empty msgFromUserFullname is replaced by a fixed caller name, so the extra is
                // never empty.
                String callerName = msgFromUserFullname.isEmpty() ? "BeeChat Call" : msgFromUserFullname;
                callIntent.putExtra("callerName", callerName);
                
                // Set chatId, toUserId, roomId
                int chatId = 0;
                try {
                    // chatId stays 0 when id is empty or not an int.
                    chatId = Integer.parseInt(id);
                } catch (Exception ignore) {}
                callIntent.putExtra("chatId", chatId);
                
                long toUserId = msgFromUserId_str.isEmpty() ? 0 : Long.parseLong(msgFromUserId_str);
                callIntent.putExtra("toUserId", toUserId);
                
                // Without a roomId the room name is built from the chat id
                String finalRoomId = roomId.isEmpty() ? ("room_chat_" + id) : roomId;
                // For example, with no roomId and id "15" the room is "room_chat_15"; when id is
                // also empty it is "room_chat_".
                callIntent.putExtra("roomId", finalRoomId);
                
                // Mark as incoming call from FCM
                callIntent.putExtra("isIncoming", true);
                
                // Extract callerId from FCM payload for reportUserId
                String callerIdStr = getDataOrEmpty(raw, "callerId");
                // callerId is read here rather than with the shared fields. reportUserId stays 0
                // when callerId is absent or not a number, so "" and "x12" both send 0.
                long reportUserId = 0;
                try {
                    if (!callerIdStr.isEmpty()) {
                        reportUserId = Long.parseLong(callerIdStr);
                    }
                } catch (NumberFormatException e) {
                    // a non-numeric callerId leaves reportUserId at 0
                }
                callIntent.putExtra("reportUserId", reportUserId);

                // NEW_TASK is needed because the activity is started from the application context,
                // which is not an Activity. CLEAR_TOP with SINGLE_TOP reuses a CallActivity
                // already on top.
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // Request code 0 with FLAG_UPDATE_CURRENT means a second call payload updates the
                // extras of the same pending intent, so the notification opens the latest caller
                // and room.
                PendingIntent callIntegerPendingIntent = PendingIntent.getActivity(
                        context,
                        0,
                        callIntent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                );

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // When no default ringtone URI is returned, the default notification sound is used
                // instead.
                Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                if (ringtoneUri == null) {
                    ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }

                // A separate channel with ringtone usage gives calls their own sound and settings,
                // apart from message alerts. Like the message channel, its sound is fixed once the
                // channel exists on the device.
                NotificationChannel channel = ComposerUtils.createChannel(
                        "beechat_call_channel",
                        "Incoming Calls",
                        NotificationManager.IMPORTANCE_HIGH,
                        ringtoneUri,
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build()
                );
                // Vibration is enabled before the channel is registered, because later changes to
                // an existing channel's vibration are not applied.
                channel.enableVibration(true);
                notificationManager.createNotificationChannel(channel);

                // The call notification uses "beechat_call_channel", which must match the id
                // registered just above.
                z_2 callUIBuilder = new z_2(context, "beechat_call_channel");
                callUIBuilder.u.icon = R.drawable.notification_call_icon_2;
                callUIBuilder.e(context.getString(R.string.notification_title_incoming_call));
                // The body is a formatted string that takes the caller's full name, or a fixed
                // string resource when the name is empty.
                callUIBuilder.d(context.getString(R.string.notification_body_incoming_call,
                        msgFromUserFullname.isEmpty() ? context.getString(2131951828) : msgFromUserFullname));
                callUIBuilder.k = 2; // High priority
                callUIBuilder.o = "call";

                // Full-screen intent, flag 128 is high priority
                callUIBuilder.h = callIntegerPendingIntent;
                callUIBuilder.g(128, true);

                callUIBuilder.c(true);
                callUIBuilder.i(ringtoneUri);

                // getMyMemoryState fills a RunningAppProcessInfo for this process, and its
                // importance decides whether a notification is needed.
                ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
                ActivityManager.getMyMemoryState(myProcess);

                // The notification with id 999 is posted only when the process is not in the
                // foreground; in the foreground the direct start below is used alone.
                if(myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                    notificationManager.notify(999, callUIBuilder.a());
                }

                // Also try to start the call screen directly
                try {
                    // The direct start is tried in every case. When the system refuses it, the
                    // exception is only logged, and the notification, if one was posted, stays the
                    // way in.
                    context.startActivity(callIntent);
                } catch (Exception e) {
                    Log.e("FCM_CALL", "Failed to start activity from background: " + e.getMessage());
                }

                break;
            }

            // -----------------------------------------------------------
            case 101:
                // -----------------------------------------------------------
                Intent joinRoomEvent = new Intent("BeeChat:FCM_EVENT");
                // All three room events use the "BeeChat:FCM_EVENT" action and differ only in the
                // "type" extra string, so a receiver for that action must branch on it. No account
                // or sign-in check runs for types 101 to 103.
                joinRoomEvent.putExtra("type", "join_room");
                joinRoomEvent.putExtra("roomId", roomId);
                // Unlike the chat, seen and typing intents, this one is handed to c_2.a(context).c
                // and not to Context.sendBroadcast, and it carries no package restriction.
                c_2.a(context).c(joinRoomEvent);
                break;

            // -----------------------------------------------------------
            case 102:
                // -----------------------------------------------------------
                Intent leaveRoomEvent = new Intent("BeeChat:FCM_EVENT");
                // Only the "type" string differs from the join event; roomId is forwarded as is,
                // even when empty.
                leaveRoomEvent.putExtra("type", "leave_room");
                leaveRoomEvent.putExtra("roomId", roomId);
                c_2.a(context).c(leaveRoomEvent);
                break;

            // -----------------------------------------------------------
            case 103:
                {
                // This sends the same action and roomId extra as the join and leave events, with
                // "update_chat" as its type string.
                Intent updateChat = new Intent("BeeChat:FCM_EVENT");
                updateChat.putExtra("type", "update_chat");
                updateChat.putExtra("roomId", roomId);
                c_2.a(context).c(updateChat);
                // type is always 103 in this block.
                Log.d("update_chat ", "Broadcast update_chat for roomId=" + roomId + " type = " + type);
                }
                break;

            // -----------------------------------------------------------
            case 15:
                if (App.getInstance().getId() != 0) {
                    // As in type 9, an unparseable accountId leaves 0, which can never match the
                    // non-zero signed-in id.
                    long msgSeenAccountId = 0;

                    try {
                        msgSeenAccountId = Long.parseLong(accountId);
                    } catch (NumberFormatException e) {
                    }

                    if (msgSeenAccountId == App.getInstance().getId()) {
                        Log.e("SEEN", "IN LISTENER");

                        // The seen signal carries no message data. It is relayed only when the
                        // open chat id equals the parsed id and is dropped otherwise.
                        int currentChatId = App.getInstance().getCurrentChatId();
                        int msgSeenChatId = 0;

                        try {
                            // msgSeenChatId stays 0 when id is empty or not an int, so it then
                            // matches only a current chat id of 0.
                            msgSeenChatId = Integer.parseInt(id);
                        } catch (Exception ignore) {
                        }

                        if (currentChatId == msgSeenChatId) {
                            Intent intent = new Intent("ru.ifsoft.chat.seen");
                            intent.setPackage(context.getPackageName());
                            intent.putExtra("task", 0);
                            intent.putExtra("status", 100);
                            context.sendBroadcast(intent);
                        }
                        break;
                    }
                }
                // falls through when the account does not match

            // -----------------------------------------------------------
            case 27:
                // -----------------------------------------------------------
                Log.d("FCM", "TYPING_START raw=" + raw);
                if (App.getInstance().getId() != 0) {
                    // As in the other parsed checks, a missing or non-numeric accountId leaves 0
                    // and fails the comparison below.
                    long typingAccountId = 0;
                    try {
                        typingAccountId = Long.parseLong(accountId);
                    } catch (Exception ignore) {
                    }

                    if (typingAccountId == App.getInstance().getId()) {
                        Log.d("FCM", "pass acc check");

                        // Using -1 instead of 0 as the default means a missing or non-numeric id
                        // matches only a current chat id of -1, not one of 0.
                        int chatIdTyping = -1;
                        try {
                            chatIdTyping = Integer.parseInt(id);
                        } catch (Exception ignore) {
                        }

                        if (App.getInstance().getCurrentChatId() == chatIdTyping) {
                            Log.d("FCM", "pass chatId check \u0e42\u0086\u2019 send broadcast");
                            // Typing start and typing end use separate actions, so each receiver
                            // handles one state. Only task and status are sent; the broadcast does
                            // not say who is typing.
                            Intent intent = new Intent("ru.ifsoft.chat.typing_start");
                            intent.setPackage(context.getPackageName());
                            intent.putExtra("task", 0);
                            intent.putExtra("status", 100);
                            context.sendBroadcast(intent);
                        }
                    }
                }
                break;

            // -----------------------------------------------------------
            case 28:
                // -----------------------------------------------------------
                Log.d("FCM", "TYPING_END raw=" + raw);
                if (App.getInstance().getId() != 0) {
                    // This mirrors type 27 step for step; only the broadcast action differs.
                    long typingAccountIdEnd = 0;
                    try {
                        typingAccountIdEnd = Long.parseLong(accountId);
                    } catch (Exception ignore) {
                    }

                    if (typingAccountIdEnd == App.getInstance().getId()) {
                        Log.d("FCM", "pass acc check");

                        // The -1 default works as in type 27: an unparseable id matches only a
                        // current chat id of -1.
                        int chatIdTypingEnd = -1;
                        try {
                            chatIdTypingEnd = Integer.parseInt(id);
                        } catch (Exception ignore) {
                        }

                        if (App.getInstance().getCurrentChatId() == chatIdTypingEnd) {
                            Log.d("FCM", "pass chatId check \u0e42\u0086\u2019 send broadcast");
                            // This is the counterpart of "ru.ifsoft.chat.typing_start", limited to
                            // this package in the same way.
                            Intent intent = new Intent("ru.ifsoft.chat.typing_end");
                            intent.setPackage(context.getPackageName());
                            intent.putExtra("task", 0);
                            intent.putExtra("status", 100);
                            context.sendBroadcast(intent);
                        }
                    }
                }
                break;

            // -----------------------------------------------------------
            case 1: {
                // -----------------------------------------------------------
                z_2 builder = new z_2(context, "beechat_notification_v2");
                // No account check runs here. The body is the payload's msg, and this alert is
                // shown to signed-out users too.
                builder.u.icon = R.drawable.beech_ic;
                builder.e(from);
                builder.d(msg);

                Intent sdintent;

                // A zero signed-in id sends the tap to AppActivity; any other id sends it to
                // MainActivity.
                if (App.getInstance().getId() != 0) {
                    sdintent = new Intent(context, MainActivity.class);
                } else {
                    sdintent = new Intent(context, AppActivity.class);
                }

                sdintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                T_2 sdstackBuilder = new T_2(context);
                sdstackBuilder.b(MainActivity.class);
                sdstackBuilder.a(sdintent);
                builder.g = sdstackBuilder.d(PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.createNotificationChannel(ComposerUtils.createChannel("beechat_notification_v2", channelName, NotificationManager.IMPORTANCE_HIGH, defaultSound, soundAudioAttributes));
                builder.i(defaultSound);
                builder.f(2);

                builder.c(true);
                // This alert shares id 0 with the other general alerts, so the newest one replaces
                // the one on screen.
                notificationManager.notify(0, builder.a());
                break;
            }

        }
    }

    @Override
    public final void onDeletedMessages() {
        // Firebase calls this when pending messages were deleted on the server. Here it only
        // writes a log line and changes no App state.
        Log.e("Message", "Could not parse malformed JSON: " + "\"" + "Deleted messages on server" + "\"");
    }

    @Override
    public final void onMessageSent(String s) {
        // This is called with the id of a sent upstream message, which is only logged.
        Log.e("Message", "Could not parse malformed JSON: " + "\"" + "Upstream message sent. Id=" + s + "\"");
    }

    @Override
    public final void onNewToken(String token) {
        Log.d("TAG", "Refreshed token received");
        // The token is only stored through App.setGcmToken; this method sends nothing over the
        // network itself.
        App.getInstance().setGcmToken(token);
    }
}
