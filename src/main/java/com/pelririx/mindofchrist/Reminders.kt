/*
 * Arms the one daily reminder alarm and posts the notification it leads to. schedule reads the
 * switch and time from Store, then either cancels the alarm or sets a single RTC_WAKEUP alarm
 * aimed at ReminderReceiver. Every call builds an equal broadcast PendingIntent (request code 0,
 * same target, FLAG_UPDATE_CURRENT), so a new call replaces the earlier alarm and cancel finds it.
 * Both set and setExact fire once, so the next day's alarm must be armed again after each firing.
 * notifyToday looks up today's entry in Book and posts notification 1, whose tap opens
 * MainActivity on that day.
 */
package com.pelririx.mindofchrist

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import java.util.Calendar

/** The daily reminder: one alarm at the saved time, and the notification it posts. */
object Reminders {
    private const val CHANNEL = "daily"

    /**
     * Equal intents with request code 0 identify the same PendingIntent, so schedule's set and
     * cancel always act on the same alarm.
     */
    private fun alarmIntent(ctx: Context): PendingIntent = PendingIntent.getBroadcast(
        ctx, 0, Intent(ctx, ReminderReceiver::class.java),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )

    fun schedule(ctx: Context) {
        // The settings are read fresh from Store on every call, so a change takes effect the next
        // time schedule runs.
        val store = Store(ctx)
        val alarms = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // When the reminder is off, the pending alarm is cancelled and nothing new is set.
        if (!store.reminderOn) {
            alarms.cancel(alarmIntent(ctx))
            return
        }
        // The next reminderHour:reminderMinute: today while that time is still ahead, else tomorrow.
        val now = Calendar.getInstance()
        val at = (now.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, store.reminderHour)
            set(Calendar.MINUTE, store.reminderMinute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            // If the time is now or already past, the alarm moves to tomorrow. For example, at
            // 07:30 a 07:00 reminder becomes 07:00 tomorrow, and at exactly 07:00:00.000 it does
            // too, because after() is false for equal times.
            if (!after(now)) add(Calendar.DAY_OF_YEAR, 1)
        }
        // Without the exact-alarm permission the system may deliver the alarm late.
        if (canScheduleExact(ctx)) alarms.setExact(AlarmManager.RTC_WAKEUP, at.timeInMillis, alarmIntent(ctx))
        else alarms.set(AlarmManager.RTC_WAKEUP, at.timeInMillis, alarmIntent(ctx))
    }

    fun notifyToday(ctx: Context) {
        val (m, d) = Book.today()
        // e is null when Book has no reading for today. The title then falls back to Book.TITLE
        // and the text to null.
        val e = Book.entry(ctx, m, d)
        val nm = NotificationManagerCompat.from(ctx)
        // This channel is created on every call; Android keeps an existing channel with the same
        // id rather than adding another.
        nm.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName("Daily reminder").build()
        )
        // A tap opens the reader on that day through MainActivity's deep link.
        val open = Intent(ctx, MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_MONTH, m)
            .putExtra(MainActivity.EXTRA_DAY, d)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The text is the quoted verse, then an em dash, then its reference.
        val verse = e?.let { "“${it.verseText}” — ${it.verseRef}" }
        val n = NotificationCompat.Builder(ctx, CHANNEL)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(e?.title ?: Book.TITLE)
            .setContentText(verse)
            .setAutoCancel(true)
            .setContentIntent(
                PendingIntent.getActivity(ctx, 0, open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            )
            .build()
        // The fixed id 1 means a new day's notification replaces one still showing. Because the
        // activity PendingIntent is updated in place, the tap always carries the latest month and
        // day.
        nm.notify(1, n)
    }

    // Exact alarms need the user's leave from Android 12 on.
    fun canScheduleExact(ctx: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S || (ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager).canScheduleExactAlarms()
}
