/*
 * Draws a full-size vertical status cell with an icon above a text label, where a single Boolean
 * switches the icon tint and the label's colour and weight together between two looks. Both
 * children read ambient theme values, so they recompose when those values change.
 */
package app.quickmatch

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight

@Composable
fun StatusTextContent(toggleFullscreenAction: Boolean, smokeAction: ImageVector, fontFamily: String) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The null contentDescription makes accessibility services treat the icon as decorative,
        // so the text label below carries the meaning.
        Icon(
            smokeAction,
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = Color(if (toggleFullscreenAction) 0xFFFFAB00 else 0xFF94A3B8)
        )
        Spacer(modifier = Modifier.height(6.dp))
        // When the flag is true the colour comes from the current theme value, otherwise from a
        // fixed literal, and the weight switches between two font weights.
        Text(fontFamily,
            color = if (toggleFullscreenAction) MaterialTheme.colorScheme.onSurface else Color(0xFF64748B),
            fontWeight = if (toggleFullscreenAction) FontWeight.SemiBold else FontWeight.Normal,
            style = MaterialTheme.typography.bodyMedium)
    }
}
