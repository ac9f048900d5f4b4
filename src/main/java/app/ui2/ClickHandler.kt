/*
 * Runs one of several actions when a dialog button is clicked, with kind choosing the action and
 * target cast to the type that action needs. Kinds 0 and 1 clear the chosen media on a post
 * fragment, 2 finishes an activity, 3 and 4 open privacy settings, 5 stores a verify method, 6
 * runs a Runnable, and any other kind opens this app's system settings page.
 */
package app.ui2

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

import app.chat.ImageGridAdapter
import com.linecorp.linesdk.openchat.OpenChatCategory
import com.linecorp.linesdk.openchat.ui.OpenChatInfoFragment
import com.linecorp.linesdk.openchat.ui.OpenChatInfoViewModel
import th.tortanix.beechat.AppActivity
import th.tortanix.beechat.PrivacySettingsActivity

/**
 * A target that does not match its kind fails with ClassCastException only when the button is
 * clicked.
 */
class ClickHandler(val target: Any, val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val self: Any = target
        when (kind) {
            // Restores the cover image and clears filePath, mediaType and hasMedia together, so
            // all four agree that no media is chosen. The post button is disabled if it exists,
            // and then the dialog is cancelled.
            0 -> {
                val a: ComposeFragment = self as ComposeFragment
                a.photoView.setImageResource(th.tortanix.beechat.R.drawable.fragment_prepare_cover_photo)
                a.filePath = ""
                a.mediaType = 0
                a.hasMedia = false
                if (a.postButton != null) {
                    a.postButton.setEnabled(false)
                }
                dialog.cancel()
            }

            // Performs the same reset as kind 0, here on the photo fragment.
            1 -> {
                val f = self as PhotoPostFragment
                f.photoView.setImageResource(th.tortanix.beechat.R.drawable.fragment_prepare_cover_photo)
                f.filePath = ""
                f.mediaType = 0
                f.hasMedia = false
                if (f.postButton != null) {
                    f.postButton!!.setEnabled(false)
                }
                dialog.cancel()
            }

            2 -> {
                val a2: AppActivity = self as AppActivity
                a2.finish()
            }

            3 -> {
                val f2: MainTabsFragment =
                    self as MainTabsFragment
                f2.startActivity(
                    Intent(f2.getActivity(), PrivacySettingsActivity::class.java)
                )
            }

            4 -> {
                val a3: ImageGridAdapter =
                    self as ImageGridAdapter
                a3.activity.startActivity(
                    Intent(
                        a3.activity,
                        PrivacySettingsActivity::class.java
                    )
                )
            }

            5 -> {
                val vmHolder: OpenChatInfoFragment =
                    self as OpenChatInfoFragment
                val methods = OpenChatCategory.values()
                var method: OpenChatCategory?
                method = if (which >= 0) {
                    if (which <= methods.size - 1) {
                        methods[which]
                    } else {
                        OpenChatCategory.NotSelected
                    }
                } else {
                    OpenChatCategory.NotSelected
                }
                val data: OpenChatInfoViewModel = vmHolder.viewModel
                // The choice is published through the view model's category LiveData, not
                // stored on the holder.
                data.category.value = method
            }

            6 -> {
                val runnable: Runnable = self as Runnable
                runnable.run()
            }

            else -> {
                // Builds a package URI from the activity's own package name and starts the system
                // app-details screen with it.
                val a4: Activity = self as Activity
                val uri =
                    Uri.fromParts("package", a4.packageName, null)
                val intent =
                    Intent(
                        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        uri
                    )
                intent.addFlags(268435456)
                a4.startActivity(intent)
            }
        }
    }
}
