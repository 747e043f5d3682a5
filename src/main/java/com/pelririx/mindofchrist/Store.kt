/*
 * Keeps the reader's state in one private SharedPreferences file named "moc". Values are read and
 * written property by property, so separate Store instances built from the same app see the same
 * data. Setters write with apply(), and reads come from the preferences in memory, so a value set
 * here is readable at once. Per-day values use keys built from month and day, such as "read.1-2"
 * and "journal.1-2".
 */
package com.pelririx.mindofchrist

import android.content.Context

/** The reader's settings, journal and read marks, saved on this device only. */
class Store(context: Context) {
    private val prefs = context.getSharedPreferences("moc", Context.MODE_PRIVATE)

    // 1 day, 2 night, anything else follows the device.
    var themeMode: Int
        get() = prefs.getInt("themeMode", 0)
        set(v) = prefs.edit().putInt("themeMode", v).apply()

    /**
     * 1f is the unscaled default; the settings slider stores other factors such as 1.3.
     */
    var textScale: Float
        get() = prefs.getFloat("textScale", 1f)
        set(v) = prefs.edit().putFloat("textScale", v).apply()

    var reminderOn: Boolean
        get() = prefs.getBoolean("reminderOn", false)
        set(v) = prefs.edit().putBoolean("reminderOn", v).apply()

    /**
     * The hour is on a 24-hour clock: 13 is shown as 1 pm and 0 as 12 am. It defaults to 7, so an
     * unset reminder time is 07:00.
     */
    var reminderHour: Int
        get() = prefs.getInt("reminderHour", 7)
        set(v) = prefs.edit().putInt("reminderHour", v).apply()

    var reminderMinute: Int
        get() = prefs.getInt("reminderMinute", 0)
        set(v) = prefs.edit().putInt("reminderMinute", v).apply()

    fun setLastOpened(day: Pair<Int, Int>) =
        prefs.edit().putInt("lastMonth", day.first).putInt("lastDay", day.second).apply()

    /**
     * Only true is ever written under a read key. Marking a day twice rewrites the same key, so
     * readCount counts it once.
     */
    fun markRead(m: Int, d: Int) = prefs.edit().putBoolean("read.$m-$d", true).apply()

    fun isRead(m: Int, d: Int) = prefs.getBoolean("read.$m-$d", false)

    // The number of days marked read, for Progress.
    val readCount: Int
        get() = prefs.all.keys.count { it.startsWith("read.") }

    /**
     * An empty string stands for no journal, so callers never get null.
     */
    fun journal(m: Int, d: Int): String = prefs.getString("journal.$m-$d", "") ?: ""

    fun setJournal(m: Int, d: Int, text: String) = prefs.edit().putString("journal.$m-$d", text).apply()
}
