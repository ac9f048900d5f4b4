/*
 * Thin composable wrapper that passes a string, an icon value, a Boolean, a no-argument callback
 * and a Modifier unchanged to SelectionScreens.iconOptionButton.
 */
package app.quickmatch

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import g0.e_2

@Composable
fun ActionButtonContent(cancelScheduledAction: String, onRegister: e_2, ageCheckEnabled: Boolean, billingGateLaunch: () -> Unit, duplicateOverlay: Modifier) {
    SelectionScreens.iconOptionButton(cancelScheduledAction,
        onRegister, ageCheckEnabled, billingGateLaunch, duplicateOverlay)
}
