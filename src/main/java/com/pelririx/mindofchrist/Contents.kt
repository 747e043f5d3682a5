/*
 * Draws the table of contents, plus the progress line and the month rows it lists. ContentsScreen
 * reads the palette from LocalBook and the month list from Book. It builds a header, a month-row
 * renderer and a footer once per composition, then places them in a LazyColumn under the Chrome
 * bar. Progress turns Store's saved read count into a label and a filled bar, and MonthRow draws
 * one clickable month whose colours depend on whether it is selected.
 */
package com.pelririx.mindofchrist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The table of contents: header with progress, a row per month, then the footer links. */
@Composable
fun ContentsScreen(
    store: Store,
    onOpenMonth: (Int) -> Unit,
    onOpenToday: () -> Unit,
    onOpenAbout: () -> Unit,
    onOpenSettings: () -> Unit,
    onBack: () -> Unit,
    hasBack: Boolean,
) {
    val ctx = LocalContext.current
    val b = LocalBook.current
    // The same months list feeds the row renderer and the key and content-type builders below, so
    // a LazyColumn index means the same month to all three.
    val months = Book.months(ctx)
    val header = ContentsHeader(b, store, ctx)
    // Today's month is the first element of the (month, day) pair from Book.today() and goes to
    // the row builder together with the tap callback.
    val row = ContentsScreenMonthItem(months, Book.today().first, onOpenMonth)
    val footer = ContentsFooter(b, onOpenAbout, onOpenSettings)
    // The left label is "Back" only when hasBack is true and null otherwise. The right slot always
    // carries "Today" and onOpenToday.
    Chrome(if (hasBack) "Back" else null, onBack, "Contents", "Today", onOpenToday)
    LazyColumn(Modifier.fillMaxWidth()) {
        item { with(header) { invoke() } }
        // There is one lazy item per month index, and the index `it` is passed straight to the row
        // renderer.
        items(months.size, MonthKey(MonthKeySelector, months), MonthItemType(NullContentType, months)) { with(row) { invoke(it) } }
        // The spacer sits as its own item between the last month and the footer.
        item { ContentsItemSpacer() }
        item { with(footer) { invoke() } }
    }
}

/** Days read out of total, in words and as a thin bar. */
@Composable
fun Progress(store: Store, total: Int) {
    val b = LocalBook.current
    // readCount counts saved read keys, so it only ever reflects days marked through
    // Store.markRead.
    val read = store.readCount
    Text("$read of $total days read", color = b.soft, fontFamily = Body, fontSize = 12.sp, letterSpacing = 1.sp)
    Spacer(Modifier.height(8.dp))
    Box(Modifier.fillMaxWidth(0.6f).height(2.dp).background(b.line)) {
        // The inner bar fills read/total of the outer bar, which is itself 60% of the width. For
        // example, 73 of 365 gives 0.2, so the accent covers a fifth of the line. A count above
        // total is clamped at 1 and never spills past the line.
        Box(Modifier.fillMaxWidth((read.toFloat() / total).coerceIn(0f, 1f)).height(2.dp).background(b.accent))
    }
}

/** A month in the contents: its name, then its title; the selected month is set in the accent. */
@Composable
fun MonthRow(meta: MonthMeta, selected: Boolean, onClick: () -> Unit) {
    val b = LocalBook.current
    // A selected month gets the line colour as its background; other months stay transparent.
    Row(
        Modifier.fillMaxWidth().background(if (selected) b.line else Color.Transparent)
            .clickable(onClick = onClick).padding(horizontal = 24.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed 120dp name column keeps every title starting at the same x position. A null
        // weight leaves unselected names at the default weight.
        Text(
            meta.name, Modifier.width(120.dp), color = if (selected) b.accent else b.ink,
            fontSize = 19.sp, fontWeight = if (selected) FontWeight.SemiBold else null, fontFamily = Scripture
        )
        // weight(1f) gives the title and theme whatever width the name column leaves.
        Column(Modifier.weight(1f)) {
            Text(meta.title, color = b.ink.copy(alpha = 0.85f), fontSize = 14.sp, fontFamily = Body)
            Text(meta.theme, color = b.soft, fontSize = 12.sp, fontFamily = Body)
        }
    }
}
