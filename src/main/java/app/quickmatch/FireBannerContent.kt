/*
 * Renders one horizontal banner row with a fire emoji, a small fixed gap and a localized message
 * that carries the count, using weight and style taken from the ambient theme values.
 */
package app.quickmatch

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight

@Composable
fun FireBannerContent(count: Int) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("🔥", fontSize = 16.sp)
        Spacer(modifier = Modifier.width(6.dp))
        // The string resource is formatted with count as its only argument, so the number shown
        // always follows the caller's value, while the text colour is a fixed literal rather than
        // a theme value.
        Text(
            text = stringResource(2131952729, count),
            color = Color(0xFFD97706),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
