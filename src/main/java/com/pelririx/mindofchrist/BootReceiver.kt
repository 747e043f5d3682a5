package com.pelririx.mindofchrist

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

// Re-registers the reminder after the phone restarts or after the app is updated.
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(ctx: Context, intent: Intent?) {
        // A null intent or any other action falls through, so nothing gets scheduled.
        when (intent?.action) {
            Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED ->
                Reminders.schedule(ctx)
        }
    }
}
