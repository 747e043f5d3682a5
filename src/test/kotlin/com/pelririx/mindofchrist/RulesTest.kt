/*
 * Tests the date arithmetic, text splitting, deep-link bounds, time display and alarm timing that
 * the app's screens rely on. Book's rules are checked directly, and the deep-link and time-display
 * cases go through launch and the Compose tree. Alarm timing is read from the shadow AlarmManager
 * and measured against the real clock.
 */
package com.pelririx.mindofchrist

import android.app.AlarmManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules and branches that the jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @get:Rule val ui = createEmptyComposeRule()

    /**
     * The sample book's year has 365 days with a 28-day February, so moving from March 1 back
     * lands on February 28.
     */
    @Test fun prevAndNextCrossMonthAndYearEnds() {
        assertEquals(12 to 31, Book.prev(ctx, 1, 1))
        assertEquals(2 to 28, Book.prev(ctx, 3, 1))
        assertEquals(1 to 4, Book.prev(ctx, 1, 5))
        assertEquals(1 to 1, Book.next(ctx, 12, 31))
        assertEquals(3 to 1, Book.next(ctx, 2, 28))
        assertEquals(1 to 6, Book.next(ctx, 1, 5))
    }

    @Test fun dayOfYearAndLeapDay() {
        assertEquals(1, Book.dayOfYear(ctx, 1, 1))
        // February 5 is day 31 + 5 = 36.
        assertEquals(36, Book.dayOfYear(ctx, 2, 5))
        assertEquals(365, Book.dayOfYear(ctx, 12, 31))
        // February 29 returns the very same Entry object as February 28, so leap years have no
        // separate reading.
        assertSame(Book.entry(ctx, 2, 28), Book.entry(ctx, 2, 29))
    }

    @Test fun sectionsLeaveBlanksOutAndParasSplitOnBlankLines() {
        val labels = Book.sections(Book.entry(ctx, 1, 2)!!).map { it.label }
        // January 2 has no Forged Wisdom text, so that section is left out while the others keep
        // their order.
        assertEquals(listOf("Proverb Truth", "Jesus in Action", "The No Limits Challenge", "Prayer"), labels)
        // A single newline stays inside a paragraph. A run of two or more newlines splits, with no
        // empty paragraph between.
        assertEquals(listOf("a\nb", "c"), Book.paras("a\nb\n\n\nc"))
    }

    @Test fun deepLinkOutOfBoundsOpensToday() {
        todayEntry()
        val (m, d) = Book.today()
        val head = "${Book.monthMeta(ctx, m)!!.name}  ·  Day $d".uppercase()
        // use closes each scenario before the next launch. Month 13 and day 0 both fall back to
        // today's masthead.
        launch(13, 1).use { ui.onNodeWithText(head).assertExists() }
        launch(1, 0).use { ui.onNodeWithText(head).assertExists() }
    }

    @Test fun settingsShowsTwelveHourTime() {
        Store(ctx).apply { reminderOn = true; reminderHour = 0; reminderMinute = 5 }
        // Hour 0 is shown as 12 am.
        launch(1, 1).use { ui.onNodeWithText("SETTINGS").performScrollTo().performClick(); ui.onNodeWithText("12:05 am").assertExists() }
        Store(ctx).reminderHour = 12; Store(ctx).reminderMinute = 0
        // Hour 12 is shown as 12 pm.
        launch(1, 1).use { ui.onNodeWithText("SETTINGS").performScrollTo().performClick(); ui.onNodeWithText("12:00 pm").assertExists() }
    }

    @Test fun scheduleChoosesTodayOrTomorrowAndCancelsWhenOff() {
        val alarms = shadowOf(ctx.getSystemService(AlarmManager::class.java))
        val store = Store(ctx).apply { reminderOn = true }
        // This sets the reminder to now plus shift minutes, schedules, and returns whole minutes
        // until the alarm. For example, at 10:15:40 a shift of 2 sets 10:17:00, which is 80
        // seconds away and gives 1.
        fun aheadMinutes(shift: Int): Long {
            val at = Calendar.getInstance().apply { add(Calendar.MINUTE, shift) }
            store.reminderHour = at.get(Calendar.HOUR_OF_DAY); store.reminderMinute = at.get(Calendar.MINUTE)
            Reminders.schedule(ctx)
            return (alarms.peekNextScheduledAlarm()!!.triggerAtMs - System.currentTimeMillis()) / 60_000
        }
        assertTrue(aheadMinutes(2) in 0..2)
        // A time two minutes past is moved to tomorrow, so it lies between 23 and 24 hours ahead.
        assertTrue(aheadMinutes(-2) in 23 * 60L..24 * 60L)
        store.reminderOn = false
        Reminders.schedule(ctx)
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }
}
