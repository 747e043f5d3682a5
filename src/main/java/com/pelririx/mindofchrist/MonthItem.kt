package com.pelririx.mindofchrist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer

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
        val composer = currentComposer
        val entry = items[i]
        composer.startReplaceableGroup(-1790455050)

        // Today is marked only when m equals tm. For example, with m=3, tm=3 and td=14, only day
        // 14 is marked.
        val isToday = m == tm && entry.day == td
        val entryDay: Int = entry.day
        val entryTitle: String = entry.title
        val entryVerseRef: String = entry.verseRef
        val read = store.isRead(m, entry.day)
        // Read and journal state are queried from store on each composition. A blank journal
        // counts as no journal.
        val hasJournal = store.journal(m, entry.day).isNotBlank()

        // Keeps the click handler until onDay, the month or the entry changes
        composer.startReplaceableGroup(-473388303)
        // m is part of the check because MonthDayClick captures it. Without it, a handler could
        // report a stale month.
        val invalid = composer.changed(onDay) or composer.changed(m) or composer.changed(entry)
        var rememberedValue = composer.rememberedValue()
        if (invalid || rememberedValue === Composer.Empty) {
            rememberedValue = MonthDayClick(onDay, m, entry)
            composer.updateRememberedValue(rememberedValue)
        }
        @Suppress("UNCHECKED_CAST")
        val onClick = rememberedValue as () -> Unit
        composer.endReplaceableGroup()

        DayRow(entryDay, entryTitle, entryVerseRef, isToday, read, hasJournal, onClick)
        composer.endReplaceableGroup()
    }
}
