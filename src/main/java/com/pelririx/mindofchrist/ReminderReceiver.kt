package com.pelririx.mindofchrist

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * When the daily alarm fires we (1) re-arm it for the next day and (2) post the reminder notification.
 */
class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(ctx: Context, intent: Intent?) {
        // Re-arm the alarm before posting the notification.
        Reminders.schedule(ctx)
        // If posting the notification throws, tomorrow's alarm is already set.
        Reminders.notifyToday(ctx)
    }
}
