/*
 * Sets up an edge-to-edge window, schedules reminders and hosts the Compose UI, choosing light or
 * dark colours from a stored theme mode index. It reads an optional month and day from the
 * launching intent and hands them to App. App keeps a back stack of Screen values in a snapshot
 * list. The top entry picks the screen to draw. go pushes a screen, replace swaps the top one, and
 * back pops while always keeping the root.
 */
package com.pelririx.mindofchrist

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat

class MainActivity : ComponentActivity() {
    // Launcher for the Android 13+ notification permission the daily reminders need.
    private val askNotifications =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // The callback receives whether the permission was granted. Reminders are scheduled
            // only on a grant; a denial does nothing.
            if (it) Reminders.schedule(this)
        }

    fun requestNotificationPermission() {
        // Below API 33 there is no runtime notification permission, so nothing is asked. The
        // dialog is also skipped when the permission is already granted, so repeated calls are
        // harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            askNotifications.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Draw behind transparent system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Transparent bars let the content show through.
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        // Re-schedule the daily alarm every launch.
        Reminders.schedule(this)
        setContent {
            // remember keeps a single Store across recompositions of this content. A recreated
            // activity builds a new one.
            val store = remember { Store(this) }
            // modeIndex is Compose state seeded from the store. Changing it recomposes the theme
            // and the bar icon colours below.
            var modeIndex by remember { mutableStateOf(store.themeMode) }
            val deviceDark = isSystemInDarkTheme()
            // Mode 1 forces light and 2 forces dark. Any other value, for example 0, follows the
            // device setting.
            val dark = when (modeIndex) { 1 -> false; 2 -> true; else -> deviceDark }
            // Keep the status/nav bar icons readable against the themed background.
            val insets = WindowCompat.getInsetsController(window, window.decorView)
            // Light bar appearance means dark icons, so it is turned on only when the theme is
            // light.
            insets.isAppearanceLightStatusBars = !dark
            insets.isAppearanceLightNavigationBars = !dark
            MindOfChristTheme(dark) {
                // Deep link: open the reader on the requested month and day.
                val openTarget = intent?.let {
                    // A missing extra reads as 0. That fails the check below, so a plain launch
                    // yields null and the app opens on today.
                    val m = it.getIntExtra(EXTRA_MONTH, 0)
                    val d = it.getIntExtra(EXTRA_DAY, 0)
                    // Only the month is range-checked; the day only has to be at least 1. For
                    // example, (13, 5) and (3, 0) are rejected, but (2, 40) passes.
                    if (m in 1..12 && d >= 1) m to d else null
                }
                // The callback updates the state for an immediate recomposition and also writes
                // the new mode back to the store.
                App(store, modeIndex, {
                    modeIndex = it; store.themeMode = it
                }, openTarget)
            }
        }
    }

    /**
     * Intent extra keys used to deep-link into a given month and day.
     */
    companion object {
        const val EXTRA_MONTH = "moc.month"
        const val EXTRA_DAY = "moc.day"
    }
}

/**
 * The screens of the app's back stack: a day page, a month, the contents,
 * the about screen and the settings screen.
 */
private sealed interface Screen {
    /**
     * Data classes compare by value, so two Day entries for the same date are equal.
     */
    data class Day(val m: Int, val d: Int) : Screen
    data class Month(val m: Int) : Screen
    data object Contents : Screen
    data object About : Screen
    data object Settings : Screen
}

@Composable
fun App(
    store: Store,
    themeMode: Int,
    onThemeMode: (Int) -> Unit,
    initial: Pair<Int, Int>?,
) {
    val colors = LocalBook.current
    // Open on the given day, or on today when none is given.
    val start = initial ?: Book.today()

    // The back stack; it starts on the opening day.
    val stack = remember { mutableStateListOf<Screen>(Screen.Day(start.first, start.second)) }
    // The stack is remembered, so initial only seeds the first entry. A later recomposition with a
    // different initial does not reset it.
    val current = stack.last()
    // On the root screen the handler is disabled, and the back press is left to the system.
    BackHandler(enabled = stack.size > 1) { back(stack) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.page),
        contentAlignment = Alignment.TopStart,
    ) {
        // Inset the content to the system bars.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.systemBars),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Binding current to screen lets the Day and Month branches smart-cast to read their
            // fields.
            when (val screen = current) {
                is Screen.Day -> DayScreen(
                    m = screen.m,
                    d = screen.d,
                    store = store,
                    onMonth = { go(stack, Screen.Month(it)) },
                    onContents = { go(stack, Screen.Contents) },
                    onSettings = { go(stack, Screen.Settings) },
                    onGoDay = { m, d -> replace(stack, Screen.Day(m, d)) },
                )
                // Open today swaps the Contents entry for today's day page instead of stacking it.
                // hasBack lets the screen know whether a back action has anywhere to go.
                Screen.Contents -> ContentsScreen(
                    store = store,
                    onOpenMonth = { go(stack, Screen.Month(it)) },
                    onOpenToday = {
                        val (m, d) = Book.today()
                        replace(stack, Screen.Day(m, d))
                    },
                    onOpenAbout = { go(stack, Screen.About) },
                    onOpenSettings = { go(stack, Screen.Settings) },
                    onBack = { back(stack) },
                    hasBack = stack.size > 1,
                )
                is Screen.Month -> MonthScreen(
                    month = screen.m,
                    store = store,
                    onOpenDay = { m, d -> go(stack, Screen.Day(m, d)) },
                    onBack = { back(stack) },
                )
                Screen.About -> AboutScreen(onBack = { back(stack) })
                Screen.Settings -> SettingsScreen(
                    store = store,
                    themeMode = themeMode,
                    onThemeMode = onThemeMode,
                    onBack = { back(stack) },
                )
            }
        }
    }
}

/**
 * Pushes a screen on top of the stack, so back returns to the screen that was showing.
 */
private fun go(stack: SnapshotStateList<Screen>, screen: Screen) {
    stack.add(screen)
}

/**
 * Overwrites the top entry and keeps the depth. For example, [Day(1,1), Month(1), Contents]
 * becomes [Day(1,1), Month(1), Day(m,d)].
 */
private fun replace(stack: SnapshotStateList<Screen>, screen: Screen) {
    stack[stack.lastIndex] = screen
}

/**
 * The root entry is never removed, so the stack never empties and stack.last() in App cannot fail.
 */
private fun back(stack: SnapshotStateList<Screen>) {
    if (stack.size > 1) stack.removeAt(stack.lastIndex)
}
