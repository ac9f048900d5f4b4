/*
 * Lays out the quick-match screen inside the scaffold padding as a vertically scrollable column,
 * which shows either the searching radar or the selection form depending on the searching flag.
 * All inputs are Compose states owned by the caller, so the lambdas here write straight back into
 * them and trigger recomposition.
 */
package app.quickmatch

import app.call.CallTask
import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll

@Composable
fun ChatScreenContent(
    isSearching: MutableState<Boolean>,
    desiredName: MutableState<String>,
    bannerUrl: MutableState<String>,
    currentUserCount: MutableState<Int>,
    context: Context,
    countUpdateLauncher: ActivityResultLauncher<Array<String>>,
    paddingValues: PaddingValues
) {
    Box(modifier = Modifier.fillMaxSize().padding(paddingValues), contentAlignment = Alignment.TopCenter) {
        Column(
            modifier = Modifier.fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Reading isSearching.value subscribes this composable to the flag, so flipping it
            // swaps the branches, and the radar's callback sets it to false to return to the form.
            if (isSearching.value) {
                searchingRadar(currentUserCount.value) { isSearching.value = false }
            } else {
                selectionContent(
                    currentUserCount.value,
                    desiredName.value,
                    { desiredName.value = it },
                    bannerUrl.value,
                    { bannerUrl.value = it },
                    CallTask(context, countUpdateLauncher, bannerUrl, isSearching)
                )
            }
        }
    }
}
