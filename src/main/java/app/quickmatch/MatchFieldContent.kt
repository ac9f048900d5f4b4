/*
 * Thin composable wrapper that forwards its six arguments unchanged, in the same order, to
 * SelectionScreens.selectionContent, with no state or layout of its own.
 */
package app.quickmatch

import app.call.CallTask
import androidx.compose.runtime.Composable

@Composable
fun MatchFieldContent(
    context: Int,
    uiState: String,
    initialMessage: (String) -> Unit,
    audioPlayer: String,
    joinRequest: (String) -> Unit,
    usernameInput: CallTask
) {
    selectionContent(context,
        uiState, initialMessage, audioPlayer, joinRequest, usernameInput)
}
