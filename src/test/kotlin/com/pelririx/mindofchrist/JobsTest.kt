/*
 * Drives the app end to end under Robolectric. Each test starts MainActivity through launch, then
 * checks the Compose tree, what Store saved, and what the shadow AlarmManager, NotificationManager
 * and activity recorded. Helpers find nodes by text, scroll lazy lists, build the reader's
 * masthead text, sample one pixel to tell night from day, and read a node's font family from its
 * text layout. Tests rely on the sample book's January and December readings. They call todayEntry
 * first when they need a reading for the real current date.
 */
package com.pelririx.mindofchrist

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ActivityScenario
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog

/** One test a job, through MainActivity as the app joins its parts. */
@RunWith(RobolectricTestRunner::class)
class JobsTest {
    /**
     * The empty rule does not start an activity; each test starts its own through launch and still
     * uses this rule to query Compose nodes.
     */
    @get:Rule val ui = createEmptyComposeRule()

    private fun tap(text: String) = ui.onNodeWithText(text).performClick()
    private fun scrollTap(text: String) = ui.onNodeWithText(text).performScrollTo().performClick()
    /**
     * A LazyColumn only composes rows near the viewport, so "December" has to be scrolled into the
     * tree before onNodeWithText can find it.
     */
    private fun listTo(text: String) = ui.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))
    private fun shows(text: String) = ui.onNodeWithText(text).assertExists()
    /**
     * This builds the reader's masthead for a day, such as "JANUARY  ·  DAY 2", with two spaces
     * around the dot.
     */
    private fun masthead(m: Int, d: Int) = "${Book.monthMeta(ctx, m)!!.name}  ·  Day $d".uppercase()
    private fun pageIsDark(scenario: ActivityScenario<MainActivity>): Boolean {
        // Waiting for idle lets a theme change reach the screen before the pixel is sampled.
        ui.waitForIdle()
        var dark = false
        // A red channel under 128 at (4, 120) counts as the dark page. This needs native graphics
        // mode to draw real pixels.
        scenario.onActivity { dark = Color.red(screenshot(it).getPixel(4, 120)) < 128 }
        return dark
    }
    private fun fontOf(text: String) = mutableListOf<TextLayoutResult>().also {
        // The GetTextLayoutResult action fills the list it is given, and the font is read from the
        // first layout's style.
        ui.onNodeWithText(text).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(it)
    }[0].layoutInput.style.fontFamily
    private fun alarms() = shadowOf(ctx.getSystemService(AlarmManager::class.java))

    /**
     * Night theme and the reminder are saved before launch, so the first screen must already be
     * dark and an alarm must be set. With no extras, launch opens today's reading.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun startOpensTodayInTheSavedThemeAndSchedules() {
        val e = todayEntry()
        val (m, d) = Book.today()
        Store(ctx).apply { themeMode = 2; reminderOn = true }
        assertTrue(pageIsDark(launch()))
        shows(masthead(m, d)); shows(e.title); shows("TODAY")
        assertTrue(alarms().scheduledAlarms.isNotEmpty())
    }

    @Test fun deepLinkOpensThatDay() {
        // Month 1 and day 2 arrive as intent extras, like the notification's tap.
        launch(1, 2)
        shows(masthead(1, 2)); shows("Sample reading for January 2")
    }

    @Test fun readsTheDayAndMarksIt() {
        launch(1, 1)
        shows(masthead(1, 1)); shows("Sample reading for January 1")
        shows("Day 1 of ${Book.totalDays(ctx)}  ·  Sample theme 1")
        shows("“Sample verse text for January 1.”"); shows("— Proverbs 1:1")
        // Section labels are checked in upper case, while the Section objects hold them in mixed
        // case.
        for (label in listOf("PROVERB TRUTH", "JESUS IN ACTION", "FORGED WISDOM", "THE NO LIMITS CHALLENGE", "PRAYER")) shows(label)
        shows("A second sample paragraph.")
        assertTrue(Store(ctx).isRead(1, 1))
        launch(3, 5)
        // The sample book has no March 5, so the reader shows its not-found text.
        ui.onNodeWithText("That reading could not be found.").assertExists()
    }

    @Test fun pagesAcrossTheYearEnd() {
        launch(1, 1)
        // Going back from January 1 wraps to December 31, and next wraps back again.
        scrollTap("← PREVIOUS"); shows(masthead(12, 31)); shows("Sample reading for December 31")
        scrollTap("NEXT →"); shows("Sample reading for January 1")
        scrollTap("NEXT →"); shows("Sample reading for January 2")
    }

    @Test fun journalIsSavedPerDay() {
        launch(1, 1)
        // Typing is saved to Store at once, without any save button.
        ui.onNode(hasSetTextAction()).performScrollTo().performTextInput("Kept my word")
        assertEquals("Kept my word", Store(ctx).journal(1, 1))
        // Journals are per day: January 2 shows none, and returning to January 1 shows the text
        // again.
        scrollTap("NEXT →"); ui.onNodeWithText("Kept my word").assertDoesNotExist()
        scrollTap("← PREVIOUS"); shows("Kept my word")
    }

    @Test fun sharesTheReadingAsText() {
        val scenario = launch(1, 1)
        // Sharing starts a chooser whose EXTRA_INTENT is a plain-text ACTION_SEND carrying
        // Book.shareText for that day.
        scrollTap("SHARE THIS READING")
        scenario.onActivity {
            val chooser = shadowOf(it).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            @Suppress("DEPRECATION")
            val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, send.action)
            assertEquals("text/plain", send.type)
            assertEquals(Book.shareText(ctx, 1, 1, Book.entry(ctx, 1, 1)!!), send.getStringExtra(Intent.EXTRA_TEXT))
        }
    }

    @Test fun contentsListsTheMonthsWithProgress() {
        // todayEntry runs first because the TODAY tap at the end needs a reading for the real
        // date.
        todayEntry()
        launch(1, 1)
        tap("CONTENTS")
        // The count is 1 because launching on January 1 marked only that day read.
        shows("The Mind of Christ"); shows("1 of ${Book.totalDays(ctx)} days read")
        shows("January"); shows("Sample title for January")
        listTo("December"); listTo("INTRODUCTION"); shows("SETTINGS")
        tap("TODAY"); shows(masthead(Book.today().first, Book.today().second))
    }

    @Test fun monthListsItsDaysAndOpensOne() {
        launch(1, 1)
        tap("JANUARY")
        shows("SAMPLE THEME 1"); shows("Sample title for January"); shows("with Sample philosopher 1")
        // ✓ appears because January 1 was read on launch. Proverbs 1:2 is January 2's verse
        // reference.
        shows("Sample reading for January 1"); shows("Proverbs 1:2"); shows("  ✓")
        tap("Sample reading for January 2")
        shows(masthead(1, 2))
    }

    @Test fun footerOpensTheIntroduction() {
        launch(1, 1)
        tap("CONTENTS"); listTo("INTRODUCTION"); tap("INTRODUCTION")
        shows("Introduction"); shows("HOW TO USE THIS DEVOTIONAL")
        // The Introduction heading must be set in the Scripture family.
        assertEquals(Scripture, fontOf("Introduction"))
    }

    /**
     * Exact alarms are denied, so the toggle must still schedule an alarm, ask for
     * POST_NOTIFICATIONS, and show the late-delivery warning. Then the test sets 13:07 in the time
     * picker, chooses night, sets the text scale through the slider's SetProgress action, and
     * finally switches the reminder off, which must cancel the alarm.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun settingsAreSavedAndActOnTheReminder() {
        val scenario = launch(1, 1)
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        scrollTap("SETTINGS")
        ui.onNode(isToggleable()).performClick()
        assertTrue(Store(ctx).reminderOn)
        scenario.onActivity {
            assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(it).lastRequestedPermission.requestedPermissions[0])
        }
        assertTrue(alarms().scheduledAlarms.isNotEmpty())
        shows("The reminder may arrive late")
        scrollTap("CHANGE")
        val dialog = ShadowDialog.getLatestDialog() as TimePickerDialog
        dialog.updateTime(13, 7)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // 13:07 is shown as "1:07 pm", while Store keeps 13 and 7.
        shows("1:07 pm")
        assertEquals(13 to 7, Store(ctx).run { reminderHour to reminderMinute })
        assertFalse(pageIsDark(scenario))
        scrollTap("NIGHT")
        assertEquals(2, Store(ctx).themeMode)
        assertTrue(pageIsDark(scenario))
        ui.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).performSemanticsAction(SemanticsActions.SetProgress) { it(1.3f) }
        assertEquals(1.3f, Store(ctx).textScale, 0.01f)
        ui.onNode(isToggleable()).performScrollTo().performClick()
        assertFalse(Store(ctx).reminderOn)
        assertTrue(alarms().scheduledAlarms.isEmpty())
    }

    /**
     * The receiver, called with an empty intent, must re-arm for 06:30 and post exactly one
     * notification. That notification carries today's title and verse and opens MainActivity with
     * today's month and day.
     */
    @Test fun reminderReArmsAndNotifiesToday() {
        val e = todayEntry()
        val (m, d) = Book.today()
        Store(ctx).apply { reminderOn = true; reminderHour = 6; reminderMinute = 30 }
        ReminderReceiver().onReceive(ctx, Intent())
        val at = Calendar.getInstance().apply { timeInMillis = alarms().peekNextScheduledAlarm()!!.triggerAtMs }
        assertEquals(6 to 30, at.get(Calendar.HOUR_OF_DAY) to at.get(Calendar.MINUTE))
        val n = shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(e.title, shadowOf(n).contentTitle)
        assertTrue(shadowOf(n).contentText.contains(e.verseText))
        val open = shadowOf(n.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        assertEquals(m to d, open.getIntExtra(MainActivity.EXTRA_MONTH, 0) to open.getIntExtra(MainActivity.EXTRA_DAY, 0))
    }

    /**
     * TIME_CHANGED and a null intent must leave no alarm. BOOT_COMPLETED and MY_PACKAGE_REPLACED
     * must schedule, each time reading the hour saved at that moment, so changing it from 6 to 8
     * moves the alarm.
     */
    @Test fun bootReschedulesOnItsTwoActionsOnly() {
        val store = Store(ctx).apply { reminderOn = true; reminderHour = 6 }
        val hour = { Calendar.getInstance().apply { timeInMillis = alarms().peekNextScheduledAlarm()!!.triggerAtMs }.get(Calendar.HOUR_OF_DAY) }
        BootReceiver().onReceive(ctx, Intent(Intent.ACTION_TIME_CHANGED))
        BootReceiver().onReceive(ctx, null)
        assertTrue(alarms().scheduledAlarms.isEmpty())
        BootReceiver().onReceive(ctx, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(6, hour())
        store.reminderHour = 8
        BootReceiver().onReceive(ctx, Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        assertEquals(8, hour())
    }

    /**
     * Navigation goes reader, contents, January, January 2. System back returns to the month, the
     * Back icon returns to contents, and "BACK" returns to the first reader. System back there
     * finishes the activity instead of popping.
     */
    @Test fun backPopsTheStackButNotTheFirstScreen() {
        val scenario = launch(1, 1)
        tap("CONTENTS"); tap("January"); tap("Sample reading for January 2")
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        shows("with Sample philosopher 1")
        ui.onNodeWithContentDescription("Back").performClick()
        shows("Sample title for January")
        tap("BACK"); shows(masthead(1, 1))
        scenario.onActivity {
            it.onBackPressedDispatcher.onBackPressed()
            assertTrue(it.isFinishing)
        }
    }
}
