/*
 * Holds an icon, a label, an enabled flag, three timing values and a click action, and forwards
 * them in order to CallActionButton when invoked as a composable.
 */
package app.call

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

class ContentWrapper(
    private val icon: ImageVector,
    private val text: String,
    private val enabled: Boolean,
    private val iconColor: Color,
    private val activeIconColor: Color,
    private val backgroundColor: Color,
    private val action: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        CallActionButton(icon, text, enabled, iconColor, activeIconColor, backgroundColor, action)
    }
}
