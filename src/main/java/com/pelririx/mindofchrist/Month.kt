/*
 * Shows one month's days. MonthScreen loads the month's metadata and entries from Book, then lists
 * a header item followed by one row per entry. DayRow draws a single day with its marks. Today's
 * month and day and the Store go to the row builder, so the today, read and journal marks come
 * from the date and saved state at composition time.
 */
package com.pelririx.mindofchrist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** One month: its header, then a row per day that has an entry. */
@Composable
fun MonthScreen(month: Int, store: Store, onOpenDay: (Int, Int) -> Unit, onBack: () -> Unit) {
    val ctx = LocalContext.current
    // meta may be null, and both the header builder and the back bar below accept that.
    val meta = Book.monthMeta(ctx, month)
    val entries = Book.monthEntries(ctx, month)
    // Today is destructured once here, so every row compares against the same month and day.
    val (tm, td) = Book.today()
    val header = MonthHeaderItem(meta, LocalBook.current)
    val row = MonthItem(entries, month, tm, td, store, onOpenDay)
    // With no metadata the back bar title is empty rather than missing.
    BackBar(meta?.name ?: "", onBack)
    LazyColumn(Modifier.fillMaxWidth()) {
        item { with(header) { invoke() } }
        // Rows are indexed by position in entries, and the key and content-type builders read the
        // same list.
        items(entries.size, MonthKey(MonthEntryDayKey, entries), MonthItemType(MonthContentType, entries)) { with(row) { invoke(it) } }
    }
}

/** A day in a month: number, title and verse, with marks for today, read and a journal entry. */
@Composable
fun DayRow(day: Int, title: String, verseRef: String, isToday: Boolean, read: Boolean, hasJournal: Boolean, onClick: () -> Unit) {
    val b = LocalBook.current
    // Today's row is picked out with the line colour behind it.
    Row(
        Modifier.fillMaxWidth().background(if (isToday) b.line else Color.Transparent)
            .clickable(onClick = onClick).padding(horizontal = 24.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed 40dp number column keeps titles aligned whether the day has one digit or two.
        Text("$day", Modifier.width(40.dp), color = b.gold, fontSize = 19.sp, fontFamily = Scripture)
        Column(Modifier.weight(1f)) {
            Text(title, color = b.ink, fontSize = 16.sp, fontFamily = Scripture)
            Text(verseRef, color = b.soft, fontSize = 12.sp, fontFamily = Body)
        }
        // The marks follow the text column in a fixed order: the Today label, then ✎ for a saved
        // journal, then ✓ for read. The two leading spaces separate each glyph from what precedes
        // it.
        if (isToday) BookLabel("Today")
        if (hasJournal) Text("  ✎", color = b.soft, fontSize = 14.sp)
        if (read) Text("  ✓", color = b.accent, fontSize = 14.sp)
    }
}
