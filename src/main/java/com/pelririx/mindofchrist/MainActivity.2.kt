package com.pelririx.mindofchrist

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * The screens of the app's back stack: a day page, a month, the contents,
 * the about screen and the settings screen.
 */
private sealed interface Screen {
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
    val current = stack.last()
    // With a single screen left the handler is disabled, so the system back action takes its
    // default course instead of emptying the stack.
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
            // Screen is sealed, so this when is exhaustive; a new screen type needs its own branch
            // here.
            when (val screen = current) {
                is Screen.Day -> DayScreen(
                    month = screen.m,
                    day = screen.d,
                    store = store,
                    onOpenMonth = { go(stack, Screen.Month(it)) },
                    onOpenContents = { go(stack, Screen.Contents) },
                    onOpenSettings = { go(stack, Screen.Settings) },
                    onDayChange = { m, d -> replace(stack, Screen.Day(m, d)) },
                )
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

private fun go(stack: SnapshotStateList<Screen>, screen: Screen) {
    stack.add(screen)
}

private fun replace(stack: SnapshotStateList<Screen>, screen: Screen) {
    // Swaps the top entry instead of pushing, so paging from day to day does not grow the stack;
    // back then returns to the screen below, not the previous day.
    stack[stack.lastIndex] = screen
}

private fun back(stack: SnapshotStateList<Screen>) {
    // Keeps at least one screen, so stack.last() above never throws on an empty list.
    if (stack.size > 1) stack.removeAt(stack.lastIndex)
}
