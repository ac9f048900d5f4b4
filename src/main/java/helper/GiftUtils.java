/*
 * Static helpers for gift screens: one opens SendGiftActivity for a recipient id, and two map a
 * numeric status code or a JSON "status" field to string resource ids, falling back to one fixed
 * id for any value they do not recognise.
 */
package helper;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

import constants.AppConstants;

import th.tortanix.beechat.SendGiftActivity;

public abstract class GiftUtils implements AppConstants {

    /**
     * Does nothing for a null activity or a non-positive recipient id; otherwise the recipient id
     * and vip=true are passed as extras.
     */
    public static void openSendGift(final FragmentActivity activity, long giftTo){
        if (activity != null && giftTo > 0) {
            Intent intent = new Intent(activity, SendGiftActivity.class);
            intent.putExtra("giftTo", giftTo);
            intent.putExtra("vip", true);
            activity.startActivity(intent);
        }
    }

    // returns string resource ids
    public static int getErrorStringRes(int statusCode) {
        switch (statusCode) {
            case 450: return 2131952051;
            case 451: return 2131952050;
            case 452: return 2131952049;
            case 453: return 2131952052;
            case 410: return 2131951808;
            case 411: return 2131951810;
            default : return 2131951811;
        }
    }

    // returns string resource ids
    public static int getGiftStatusStringRes(JSONObject json) {
        // A missing status is treated as "gifted", which lands in the final branch along with
        // every other unrecognised value.
        String status = json.optString("status", "gifted");
        if ("self".equals(status)) {
            return 2131952058;
        } else if ("none".equals(status)) {
            return 2131952055;
        } else {
            return 2131952059;
        }
    }
}
