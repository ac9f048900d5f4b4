/*
 * Forwards a count and a callback unchanged to SelectionScreens.searchingRadar.
 */
package app.quickmatch

import androidx.compose.runtime.Composable

@Composable
fun IconActionContent(adjustedCount: Int, showOverlay: () -> Unit) {
    searchingRadar(adjustedCount, showOverlay)
}
