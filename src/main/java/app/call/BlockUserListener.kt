/*
 * Handles a choice in a dialog about one profile. Indices below 4 go to ApiClient.report; any
 * other index posts a blacklist request, shows a confirmation toast and calls onDone.
 */
package app.call

import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import app.ads.AdManager
import app.net.ApiClient
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import th.tortanix.beechat.R
import th.tortanix.beechat.app.App

class BlockUserListener(
    private val context: Context,
    private val profileId: Long,
    private val onDone: () -> Any?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Choices below 4 go to ApiClient, any other choice blacklists the profile
        if (which < 4) {
            // For example, which = 2 becomes report(2, profileId). Negative button constants such
            // as BUTTON_POSITIVE (-1) also land here, while 4 and above take the blacklist path.
            ApiClient(context).sendReport(which, profileId)
        } else {
            val requestBody =
                FormBody.Builder()
                    .add("accountId", App.getInstance().getId().toString())
                    .add("accessToken", App.getInstance().getAccessToken())
                    .add("profileId", profileId.toString())
                    .add("reason", "call")
                    .build()
            val request =
                Request.Builder()
                    .url(App.apiUrl("https://api.example/api/v2/method/blacklist.add.inc.php"))
                    .post(requestBody)
                    .build()
            val client = OkHttpClient()
            // The request runs asynchronously on a client built for this click. The toast and
            // onDone below run at once and do not wait for its result.
            client.newCall(request).enqueue(AdManager(16))

            Toast.makeText(context, context.getString(R.string.already_added), Toast.LENGTH_SHORT)
                .show()

            onDone()
        }
    }
}
