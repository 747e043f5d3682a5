package com.pelririx.mindofchrist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class MonthItem(
    private val items: List<Entry>,
    private val m: Int,
    private val tm: Int,
    private val td: Int,
    private val store: Store,
    private val onDay: (Int, Int) -> Unit
) {

    @Composable
    fun LazyItemScope.invoke(i: Int) {
        val entry = items[i]

        // Today is marked only when m equals tm. For example, with m=3, tm=3 and td=14, only day
        // 14 is marked.
        val isToday = m == tm && entry.day == td
        val read = store.isRead(m, entry.day)
        // Read and journal state are queried from store on each composition. A blank journal
        // counts as no journal.
        val hasJournal = store.journal(m, entry.day).isNotBlank()

        // Keeps the click handler until onDay, the month or the entry changes
        // m is part of the check because MonthDayClick captures it. Without it, a handler could
        // report a stale month.
        val onClick = remember(onDay, m, entry) { MonthDayClick(onDay, m, entry) }

        DayRow(entry.day, entry.title, entry.verseRef, isToday, read, hasJournal, onClick)
    }
}
