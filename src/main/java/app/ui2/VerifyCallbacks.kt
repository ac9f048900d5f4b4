/*
 * Drives phone-number verification for ProfileFragment2 through one callback type that implements
 * every step's interface. onSuccess launches the sign-in PendingIntent through the fragment's
 * pickLauncher. onActivityResult reads the phone number, shows progress and queues a
 * SetVerifiedBadgeRequest whose listeners are new instances of this class. onResponse or
 * onErrorResponse then dismiss progress and report the outcome, while onFailure and any caught
 * exception end in the fragment's error dialog.
 */
package app.ui2

import android.app.Activity
import android.app.PendingIntent
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.IntentSenderRequest

import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

import org.json.JSONObject

import th.tortanix.beechat.app.App

class VerifyCallbacks(val fragment: ProfileFragment2) :
    ActivityResultCallback<Any?>,
    OnSuccessListener<Any?>,
    OnFailureListener,
    App.AdRewardListener,
    Response.Listener<JSONObject>,
    Response.ErrorListener {

    /**
     * A non-OK result returns silently, while a null result throws inside the try and shows the
     * error dialog instead.
     */
    override fun onActivityResult(activityResult: Any?) {
        val result = activityResult as ActivityResult?
        val adListener = fragment
        try {
            if (result!!.resultCode != Activity.RESULT_OK) return
        } catch (e: Exception) {
            e.printStackTrace()
            adListener.showErrorDialog()
            return
        }
        val data = result!!.data
        if (data == null) return
        try {
            val phoneNumber =
                Identity.getSignInClient(adListener.requireActivity())
                    .getPhoneNumberFromIntent(
                        data
                    )
            // A null or empty number counts as failure, so no request is queued.
            if (phoneNumber == null || phoneNumber.isEmpty()
            ) {
                adListener.showErrorDialog()
                return
            }

            // The progress dialog is shown only if it exists, is not already showing and the
            // fragment is attached.
            if (adListener.progressDialog != null &&
                !adListener.progressDialog.isShowing()
            ) {
                if (adListener.isAdded()) {
                    adListener.progressDialog.show()
                }
            }
            App.getInstance().addToRequestQueue(
                SetVerifiedBadgeRequest(
                    VerifyCallbacks(adListener),
                    VerifyCallbacks(adListener), phoneNumber
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            adListener.showErrorDialog()
        }
    }

    /**
     * The dialog is dismissed whether or not the fragment is attached, but the toast needs an
     * attached fragment.
     */
    override fun onErrorResponse(error: VolleyError) {
        val profileFragment = fragment
        if (profileFragment.progressDialog != null &&
            profileFragment.progressDialog.isShowing()
        ) {
            profileFragment.progressDialog.dismiss()
        }
        if (profileFragment.isAdded()) {
            Toast.makeText(
                profileFragment.activity,
                profileFragment.getString(2131952518),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onResponse(o: JSONObject?) {
        val response = o as JSONObject
        val profileFragment = fragment
        if (profileFragment.progressDialog != null &&
            profileFragment.progressDialog.isShowing()
        ) {
            profileFragment.progressDialog.dismiss()
        }
        if (profileFragment.isAdded()) {
            // A missing error key defaults to true, so only an explicit false marks the account
            // verified and, when the key is present, updates the free message count.
            if (!response.optBoolean("error", true)) {
                App.getInstance().setVerify(1)
                if (response.has("free_messages_count")) {
                    App.getInstance().setFreeMessagesCount(
                        response
                            .optInt("free_messages_count")
                    )
                }
                Toast.makeText(
                    profileFragment.activity,
                    profileFragment.getString(2131951920),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // Codes 420, 421 and 422 each select their own message; a missing code defaults to
                // 100 and takes the generic message.
                val error: Int =
                    response.optInt("error_code", 100)
                val errorMessage2: String?
                errorMessage2 = when (error) {
                    420 -> {
                        // Account is already verified, update local status
                        App.getInstance().setVerify(1)

                        profileFragment.getString(
                            2131952423
                        )
                    }

                    421 -> {
                        profileFragment.getString(
                            2131953104
                        )
                    }

                    422 -> {
                        profileFragment.getString(
                            2131953102
                        )
                    }

                    else -> {
                        // Default error message
                        profileFragment.getString(
                            2131952530
                        )
                    }
                }
                Toast.makeText(
                    profileFragment.activity, errorMessage2, Toast.LENGTH_LONG
                ).show()
            }
            // The buttons are refreshed after both success and error, once the verify status may
            // have changed.
            profileFragment.refreshButtons()
        }
    }

    /**
     * The reward result is used only to refresh the fragment's buttons; its value is not read.
     */
    override fun onResult(success: Boolean) {
        fragment.refreshButtons()
    }

    override fun onSuccess(o: Any?) {
        val intent = o as PendingIntent?
        val adListener = fragment
        // The request carries no fill-in intent and zero flag mask and values; a null intent or a
        // launch failure shows the error dialog.
        try {
            adListener.pickLauncher.launch(
                IntentSenderRequest.Builder(intent!!.getIntentSender())
                    .setFillInIntent(null).setFlags(0, 0).build()
            )
        } catch (e: Exception) {
            e.printStackTrace()
            adListener.showErrorDialog()
        }
    }

    override fun onFailure(e: Exception) {
        val adListener = fragment
        e.printStackTrace()
        adListener.showErrorDialog()
    }
}
