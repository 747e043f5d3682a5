/*
 * Shared helpers for the Robolectric tests. They give the application context, launch MainActivity
 * with optional deep-link extras, and capture the window as a bitmap. They can also insert a
 * reading for today's real date into Book's private day cache when the sample book has none.
 */
package com.pelririx.mindofchrist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider

/**
 * The context is fetched on each access rather than stored, so each test gets its own application.
 */
val ctx: Context get() = ApplicationProvider.getApplicationContext()

/** Starts MainActivity as the launcher or a deep link would. */
fun launch(m: Int? = null, d: Int? = null): ActivityScenario<MainActivity> {
    // A null month or day is simply not added, which matches a plain launcher start.
    val intent = Intent(ctx, MainActivity::class.java)
    if (m != null) intent.putExtra(MainActivity.EXTRA_MONTH, m)
    if (d != null) intent.putExtra(MainActivity.EXTRA_DAY, d)
    return ActivityScenario.launch(intent)
}

/** The sample book has few days; gives today a reading when it has none, and returns it. */
fun todayEntry(): Entry {
    // If Book already has a reading for today, it is returned and the cache is untouched.
    val (m, d) = Book.today()
    Book.entry(ctx, m, d)?.let { return it }
    // This reaches Book's private daysCache field by reflection, read as a map keyed "month-day",
    // such as "1-2".
    val cache = Book::class.java.getDeclaredField("daysCache").apply { isAccessible = true }
    @Suppress("UNCHECKED_CAST")
    val days = cache.get(Book) as MutableMap<String, Entry>
    val e = Entry(d, "Test reading for today", "Proverbs 3:5", "Test verse for today.", "Truth.", "", "", "", "")
    // The new entry is stored under today's key, so later Book.entry calls for today return it.
    days["$m-$d"] = e
    return e
}

/** What the activity's window shows (needs Robolectric's native graphics). */
fun screenshot(a: Activity): Bitmap {
    // The bitmap matches the decor view's size, and the whole view tree is drawn into it.
    val view = a.window.decorView
    return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
}
