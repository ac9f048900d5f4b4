/*
 * Quick match tab: hosts the quick-match screen (ChatScreenContent), where the user picks the
 * gender to meet and the mode ("chat" or "video") and starts searching; video asks for the
 * microphone and camera first (CallTask kind 1). While searching, quickMatchLoop joins the
 * server's queue and asks for the status until a match opens ChatActivity or the call screen;
 * cancelling, a match or leaving the tab leaves the queue. quickMatchPoller keeps the count of
 * those waiting up to date.
 */
package quickmatch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import app.quickmatch.ChatScreenContent
import app.quickmatch.quickMatchLoop
import app.quickmatch.quickMatchPoller

class QuickMatchFragment : Fragment() {
    @JvmField val isSearching = mutableStateOf(false)
    /** The gender to meet: "male", "female" or "both". */
    @JvmField val gender = mutableStateOf("both")
    /** "chat" or "video". */
    @JvmField val mode = mutableStateOf("chat")
    @JvmField val queueCount = mutableStateOf(0)
    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A video search starts once both permissions are granted.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
            if (granted.isNotEmpty() && granted.values.all { it }) isSearching.value = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                MaterialTheme {
                    Surface {
                        ChatScreenContent(isSearching, gender, mode, queueCount, requireContext(), permissionLauncher, PaddingValues())
                    }
                }
                // Each change of the flag restarts the loop: searching joins and polls, not
                // searching leaves the queue.
                LaunchedEffect(isSearching.value) {
                    quickMatchLoop(isSearching, queueCount, mode, gender, requireContext())
                }
                LaunchedEffect(Unit) {
                    quickMatchPoller(queueCount)
                }
            }
        }

    override fun onPause() {
        super.onPause()
        isSearching.value = false
    }
}
