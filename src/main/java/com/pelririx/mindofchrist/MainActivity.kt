package com.pelririx.mindofchrist

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat

class MainActivity : ComponentActivity() {
    // Launcher for the Android 13+ notification permission the daily reminders need.
    private val askNotifications =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // Scheduling runs only on a grant; a denial schedules nothing here.
            if (it) Reminders.schedule(this)
        }

    fun requestNotificationPermission() {
        // Below Android 13 the permission is not requested at runtime, and an already granted one
        // is not asked for again.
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
        // A color of 0 is fully transparent, letting the content show through the bars.
        window.statusBarColor = 0
        window.navigationBarColor = 0
        // Re-schedule the daily alarm every launch.
        Reminders.schedule(this)
        setContent {
            val store = remember { Store(this) }
            var modeIndex by remember { mutableStateOf(store.themeMode) }
            val deviceDark = isSystemInDarkTheme()
            // Mode 1 forces light and 2 forces dark; any other stored value follows the device.
            val dark = when (modeIndex) { 1 -> false; 2 -> true; else -> deviceDark }
            // Keep the status/nav bar icons readable against the themed background.
            val insets = WindowCompat.getInsetsController(window, window.decorView)
            insets.isAppearanceLightStatusBars = !dark
            insets.isAppearanceLightNavigationBars = !dark
            MindOfChristTheme(dark) {
                // Deep link: open the reader on the requested month and day.
                val openTarget = intent?.let {
                    val m = it.getIntExtra(EXTRA_MONTH, 0)
                    val d = it.getIntExtra(EXTRA_DAY, 0)
                    // Missing extras read as 0 and give null; the day has no upper bound checked
                    // here.
                    if (m in 1..12 && d >= 1) m to d else null
                }
                App(store, modeIndex, {
                    // Updates the state so the UI recomposes, then persists the choice.
                    modeIndex = it; store.themeMode = it
                }, openTarget)
            }
        }
    }

    companion object {
        const val EXTRA_MONTH = "moc.month"
        const val EXTRA_DAY = "moc.day"
    }
}
