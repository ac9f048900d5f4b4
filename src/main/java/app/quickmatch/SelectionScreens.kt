/*
 * Builds a match-search screen in Jetpack Compose. billingGate holds all the state: the search
 * flag, the chosen gender and mode, and a counter. It shows either selectionContent or
 * searchingRadar depending on that state. selectionContent and both option buttons keep no state
 * of their own; they draw the values passed in and report taps through callbacks, and billingGate
 * turns those taps into state writes that recompose the screen. In video mode a search first asks
 * for the camera permission. A search ends after 30 seconds, on cancel, or when billingGate leaves
 * composition.
 */
package app.quickmatch

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChatBubble
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import kotlinx.coroutines.delay

/**
 * Pill-shaped toggle with no state of its own: the caller decides `selected` and changes it in
 * `onClick`. Selection shows as a 2 dp accent border, highlight colors and semibold text, against
 * a 1 dp outline border when unselected. The 22 dp corner radius is half the 44 dp height, so the
 * ends are fully round.
 */
@Composable
fun optionButton(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier
) {
    val borderColor = if (selected) Color(0xFFFFAA00) else MaterialTheme.colorScheme.outline
    // The Surface gets no shape of its own here, so the clip is what rounds its background. The
    // clip comes before clickable so the ripple stays inside the rounded outline.
    Surface(
        modifier = modifier
            .height(44.dp)
            .clip(RoundedCornerShape(22.dp))
            .clickable { onClick() }
            .border(if (selected) 2.dp else 1.dp, borderColor, RoundedCornerShape(22.dp)),
        color = if (selected) selectedBackgroundColor() else MaterialTheme.colorScheme.surface
    ) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(
                text = text,
                color = if (selected) selectedTextColor() else MaterialTheme.colorScheme.onSurface,
                fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal
            )
        }
    }
}

/**
 * Emits its children straight into the caller's layout without a container of its own, so the
 * stacking, centering and scrolling come from billingGate's Column. Each button is marked selected
 * by comparing exact strings: "male", "female" or "both" for gender, and "chat" or "video" for
 * mode. Any other value leaves no button in its group highlighted.
 */
@Composable
fun selectionContent(
    onlineCount: Int,
    selectedGender: String,
    onGenderSelected: (String) -> Unit,
    selectedMode: String,
    onModeSelected: (String) -> Unit,
    onStartClick: () -> Unit
) {
    Surface(
        modifier = Modifier.size(88.dp),
        shape = CircleShape,
        color = Color(0xFFFFAA00),
        shadowElevation = 8.dp
    ) {
        Box(contentAlignment = Alignment.Center) {
            Icon(imageVector = Icons.Filled.Person, contentDescription = null, tint = Color.White)
        }
    }
    Spacer(modifier = Modifier.height(16.dp))
    Text(
        text = stringResource(2131952722),
        color = MaterialTheme.colorScheme.onBackground,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.headlineMedium
    )
    Spacer(modifier = Modifier.height(8.dp))
    Text(
        text = stringResource(2131952718),
        color = Color(0xFF64748B),
        textAlign = TextAlign.Center,
        lineHeight = 20.sp,
        style = MaterialTheme.typography.bodyMedium
    )
    Spacer(modifier = Modifier.height(12.dp))
    Surface(
        shape = RoundedCornerShape(16.dp),
        color = selectedBackgroundColor(),
        border = BorderStroke(1.dp, Color(0xFFFFC107))
    ) {
        // Shows the raw counter from billingGate, which ticks up once a second while this screen
        // is composed.
        Text(
            text = onlineCount.toString(),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            color = selectedTextColor(),
            fontWeight = FontWeight.SemiBold
        )
    }
    Spacer(modifier = Modifier.height(24.dp))
    Text(
        text = stringResource(2131952732),
        color = MaterialTheme.colorScheme.onBackground,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.titleMedium
    )
    Spacer(modifier = Modifier.height(10.dp))
    // Weights 1, 1 and 1.2 split the width left after two 8 dp gaps in shares of 1/3.2, 1/3.2 and
    // 1.2/3.2, so the third button is 20% wider than each of the others.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        optionButton(
            text = stringResource(2131952726),
            selected = selectedGender == "male",
            onClick = { onGenderSelected("male") },
            modifier = Modifier.weight(1f)
        )
        optionButton(
            text = stringResource(2131952725),
            selected = selectedGender == "female",
            onClick = { onGenderSelected("female") },
            modifier = Modifier.weight(1f)
        )
        optionButton(
            text = stringResource(2131952724),
            selected = selectedGender == "both",
            onClick = { onGenderSelected("both") },
            modifier = Modifier.weight(1.2f)
        )
    }
    Spacer(modifier = Modifier.height(24.dp))
    Text(
        text = stringResource(2131952733),
        color = MaterialTheme.colorScheme.onBackground,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.titleMedium
    )
    Spacer(modifier = Modifier.height(10.dp))
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Both mode tiles have weight 1, so they share the row equally after the 12 dp gap.
        iconOptionButton(
            text = stringResource(2131952727),
            icon = Icons.Filled.ChatBubble,
            selected = selectedMode == "chat",
            onClick = { onModeSelected("chat") },
            modifier = Modifier.weight(1f)
        )
        iconOptionButton(
            text = stringResource(2131952728),
            icon = Icons.Filled.Videocam,
            selected = selectedMode == "video",
            onClick = { onModeSelected("video") },
            modifier = Modifier.weight(1f)
        )
    }
    Spacer(modifier = Modifier.height(36.dp))
    // The container color is picked from the system dark-theme setting because this color is set
    // by hand rather than taken from the color scheme.
    Button(
        onClick = onStartClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        shape = RoundedCornerShape(28.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = if (isSystemInDarkTheme()) Color(0xFF4A3A12) else Color(0xFFFFE7A3)
        ),
        elevation = ButtonDefaults.buttonElevation(defaultElevation = 6.dp)
    ) {
        Icon(imageVector = Icons.Filled.Search, contentDescription = null)
    }
    Spacer(modifier = Modifier.height(32.dp))
}

/**
 * Taller tile variant of optionButton with an icon above the label. It uses the same selection
 * rules: a 2 dp accent border and the highlight colors when selected, a 1 dp outline border
 * otherwise.
 */
@Composable
fun iconOptionButton(
    text: String,
    icon: ImageVector,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier
) {
    val borderColor = if (selected) Color(0xFFFFAA00) else MaterialTheme.colorScheme.outline
    Surface(
        modifier = modifier
            .height(84.dp)
            .clip(RoundedCornerShape(16.dp))
            .clickable { onClick() }
            .border(if (selected) 2.dp else 1.dp, borderColor, RoundedCornerShape(16.dp)),
        color = if (selected) selectedBackgroundColor() else MaterialTheme.colorScheme.surface
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // One color is computed and shared so the icon tint and the label always match.
            val contentColor = if (selected) selectedTextColor() else MaterialTheme.colorScheme.onSurface
            Icon(imageVector = icon, contentDescription = null, tint = contentColor)
            Text(
                text = text,
                color = contentColor,
                fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal
            )
        }
    }
}

/**
 * State holder and switch for the whole screen. The search flag starts false, gender starts as
 * "both", mode as "chat", and the counter at 0. All of these live only as long as this call stays
 * in composition.
 */
@Composable
fun billingGate() {
    val context = LocalContext.current
    var isSearching by remember { mutableStateOf(false) }
    var selectedGender by remember { mutableStateOf("both") }
    var selectedMode by remember { mutableStateOf("chat") }
    var onlineCount by remember { mutableStateOf(0) }

    // Registered during composition so it can be launched later from a click. Only a granted
    // result starts the search; a denial leaves the selection screen as it was.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            isSearching = true
        }
    }

    // Runs for as long as billingGate is composed and is cancelled when it leaves. With a 1 s
    // delay before each increment, the counter reads 5 after about five seconds.
    LaunchedEffect(Unit) {
        while (true) {
            delay(1_000)
            onlineCount++
        }
    }

    // Keyed on the flag, so every change cancels the previous run. If the user cancels at 10 s,
    // the pending 30 s delay is dropped and no stale reset fires. Each new search gets a fresh 30
    // s timeout.
    LaunchedEffect(isSearching) {
        if (isSearching) {
            delay(30_000)
            isSearching = false
        }
    }

    // The dispose lambda below is created only once. Reading through this updated state gives it
    // the flag's value at disposal time, not the false it had on first composition.
    val latestIsSearching by rememberUpdatedState(isSearching)
    DisposableEffect(Unit) {
        onDispose {
            if (latestIsSearching) {
                isSearching = false
            }
        }
    }

    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(horizontal = 24.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Which screen appears is decided only by the flag. Both screens get the same live
            // counter.
            if (isSearching) {
                searchingRadar(
                    onlineCount = onlineCount,
                    onCancel = { isSearching = false }
                )
            } else {
                selectionContent(
                    onlineCount = onlineCount,
                    selectedGender = selectedGender,
                    onGenderSelected = { selectedGender = it },
                    selectedMode = selectedMode,
                    onModeSelected = { selectedMode = it },
                    onStartClick = {
                        // Video mode needs the camera before the search starts
                        if (selectedMode == "video" &&
                            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) !=
                            PackageManager.PERMISSION_GRANTED
                        ) {
                            // Searching starts only from the launcher callback above, once the
                            // result comes back granted.
                            permissionLauncher.launch(Manifest.permission.CAMERA)
                        } else {
                            // Reached in chat mode, where no permission is checked, or in video
                            // mode when the camera is already granted.
                            isSearching = true
                        }
                    }
                )
            }
        }
    }
}

/**
 * Shows three pulsing rings around a search icon, plus the live counter and a cancel button. Like
 * selectionContent, it emits its children straight into the caller's Column.
 */
@Composable
fun searchingRadar(
    onlineCount: Int,
    onCancel: () -> Unit
) {
    // A single infinite transition drives all six animated values, so they share one clock.
    val transition = rememberInfiniteTransition(label = "radar")
    Spacer(modifier = Modifier.height(30.dp))
    Box(
        modifier = Modifier.size(240.dp),
        contentAlignment = Alignment.Center
    ) {
        // Three staggered pulse rings
        for (index in 0..2) {
            // Start offsets of 0, 600 and 1200 ms stagger the rings. The tween delay repeats on
            // every restart, so the rings' cycles last 2000, 2600 and 3200 ms and drift apart over
            // time.
            val delayMillis = index * 600
            // The scale grows the 240 dp box from 0.8 to 2.2 times its size, that is from 192 dp
            // to 528 dp across. It is a drawing transform, so the ring can paint past the box
            // without changing the layout.
            val scale by transition.animateFloat(
                initialValue = 0.8f,
                targetValue = 2.2f,
                animationSpec = infiniteRepeatable(
                    animation = tween(2000, delayMillis, LinearEasing),
                    repeatMode = RepeatMode.Restart
                ),
                label = "scale_$index"
            )
            // Uses the same spec as the scale, so each ring fades from 0.4 to fully transparent
            // exactly as it reaches its largest size. That hides the jump back when the animation
            // restarts.
            val alpha by transition.animateFloat(
                initialValue = 0.4f,
                targetValue = 0.0f,
                animationSpec = infiniteRepeatable(
                    animation = tween(2000, delayMillis, LinearEasing),
                    repeatMode = RepeatMode.Restart
                ),
                label = "alpha_$index"
            )
            // Rings drawn later paint over earlier ones, and all of them sit under the center
            // Surface, which is emitted last.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .scale(scale)
                    .background(Color(0xFFFFAA00).copy(alpha = alpha), CircleShape)
            )
        }
        // Declared after the loop so it draws on top of every ring.
        Surface(
            modifier = Modifier.size(90.dp),
            shape = CircleShape,
            color = Color(0xFFFFAA00),
            shadowElevation = 8.dp
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(imageVector = Icons.Filled.Search, contentDescription = null, tint = Color.White)
            }
        }
    }
    Spacer(modifier = Modifier.height(30.dp))
    Text(
        text = stringResource(2131952731),
        color = MaterialTheme.colorScheme.onSurface,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.headlineSmall
    )
    Spacer(modifier = Modifier.height(12.dp))
    // Passes the counter as a format argument to the string resource, so the text updates on every
    // tick.
    Text(
        text = stringResource(2131952730, onlineCount),
        color = Color(0xFFD97706),
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyLarge
    )
    Spacer(modifier = Modifier.height(40.dp))
    OutlinedButton(
        onClick = onCancel,
        modifier = Modifier.height(56.dp)
    ) {
        Icon(imageVector = Icons.Filled.Close, contentDescription = null)
    }
    Spacer(modifier = Modifier.height(32.dp))
}

/**
 * Reads the system dark-theme setting, so it can only be called during composition. It forms a
 * pair with selectedBackgroundColor, and the two are always used together.
 */
@Composable
fun selectedTextColor(): Color =
    if (isSystemInDarkTheme()) Color(0xFFFCD34D) else Color(0xFF92400E)

/**
 * Background half of the highlight pair, used for selected buttons and the counter badge in both
 * light and dark themes.
 */
@Composable
fun selectedBackgroundColor(): Color =
    if (isSystemInDarkTheme()) Color(0xFF3D3214) else Color(0xFFFFF8E1)
