/*
 * Thin composable wrapper that passes a string, an icon value, a Boolean, a no-argument callback
 * and a Modifier unchanged to SelectionScreens.iconOptionButton.
 */
package app.quickmatch

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

@Composable
fun ActionButtonContent(cancelScheduledAction: String, onRegister: ImageVector, ageCheckEnabled: Boolean, billingGateLaunch: () -> Unit, duplicateOverlay: Modifier) {
    iconOptionButton(cancelScheduledAction,
        onRegister, ageCheckEnabled, billingGateLaunch, duplicateOverlay)
}
