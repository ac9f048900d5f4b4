/*
 * Draws an icon with 24 dp padding, tinted with the active colour when enabled and the inactive
 * colour otherwise; the text becomes the icon's content description.
 */
package app.call

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

class LabelContent(
    private val enabled: Boolean,
    private val activeColor: Color,
    private val inactiveColor: Color,
    private val icon: ImageVector,
    private val text: String,
) {
    @Composable
    operator fun invoke() {
        Icon(icon, text, Modifier.padding(24.dp), if (enabled) activeColor else inactiveColor)
    }
}
