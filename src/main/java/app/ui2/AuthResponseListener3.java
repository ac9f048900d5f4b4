/*
 * Completes registration for RegisterActivity through RegisterCallback. When App.authorize accepts
 * the reply, an optional photo post is queued and MainActivity is started. Otherwise App's error
 * code picks the feedback, and codes 300 and 301 send the pager back to its first page. The
 * progress dialog is hidden in every case, after either branch.
 */
package app.ui2;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

import th.tortanix.beechat.MainActivity;
import th.tortanix.beechat.RegisterActivity;
import th.tortanix.beechat.app.App;

public final class AuthResponseListener3 implements Response.Listener<JSONObject> {
    public final RegisterCallback fragment;

    @Override // com.android.volley.Response.Listener
    public final void onResponse(JSONObject response) {
        JSONObject json = response;
        if (App.getInstance().authorize(json)) {
            RegisterActivity registerActivity = this.fragment.activity;
            String photoUrl = registerActivity.photoUrl;
            // A null or empty photoUrl skips the photo post, but MainActivity is still started.
            if (photoUrl != null && !photoUrl.isEmpty()) {
                String imgUrl = registerActivity.photoUrl;
                if (imgUrl != null && !imgUrl.isEmpty()) {
                    // The post is queued on Volley before the activity switch, with
                    // CallbackDispatcher2 instances built from 11 and 12 as its listeners, so
                    // registration does not wait for the upload to finish.
                    PhotoPostRequest2 photoPostRequest2 = new PhotoPostRequest2(new CallbackDispatcher2(11), new CallbackDispatcher2(12), registerActivity.getString(2131952533), imgUrl);
                    App.getInstance().addToRequestQueue(photoPostRequest2);
                }
            }
            Intent intent = new Intent(registerActivity, MainActivity.class);
            intent.setFlags(268468224);
            registerActivity.startActivity(intent);
        } else {
            int errorCode = App.getInstance().getErrorCode();
            RegisterCallback registerCallback = this.fragment;
            if (errorCode == 300) {
                registerCallback.activity.viewPager.setCurrentItem(0);
                Toast.makeText(registerCallback.activity, registerCallback.activity.getString(2131951945), 0).show();
            } else if (errorCode == 301) {
                registerCallback.activity.viewPager.setCurrentItem(0);
                Toast.makeText(registerCallback.activity, registerCallback.activity.getString(2131951940), 0).show();
            } else if (errorCode != 500) {
                Log.e("Profile", "Unexpected: " + json);
            } else {
                Toast.makeText(registerCallback.activity, registerCallback.activity.getString(2131952181), 0).show();
            }
        }
        this.fragment.activity.hideProgressDialog();
    }

    public AuthResponseListener3(RegisterCallback registerCallback) {
        this.fragment = registerCallback;
    }
}
