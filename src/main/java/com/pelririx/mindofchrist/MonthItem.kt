package com.pelririx.mindofchrist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

class MonthItem(
    private val items: List<Entry>,
    private val m: Int,
    private val tm: Int,
    private val td: Int,
    private val store: Store,
    private val onDay: (Int, Int) -> Unit
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(scope: LazyItemScope, i: Int, composer: Composer, changed: Int) {
        val entry = this.items[i]
        composer.startReplaceableGroup(-1790455050)

        // Today is marked only when m equals tm. For example, with m=3, tm=3 and td=14, only day
        // 14 is marked.
        val isToday = this.m == this.tm && entry.day == this.td
        val entryDay: Int = entry.day
        val entryTitle: String = entry.title
        val entryVerseRef: String = entry.verseRef
        val read = this.store.isRead(this.m, entry.day)
        // Read and journal state are queried from store on each composition. A blank journal
        // counts as no journal.
        val hasJournal = this.store.journal(this.m, entry.day).isNotBlank()

        // Keeps the click handler until onDay, the month or the entry changes
        composer.startReplaceableGroup(-473388303)
        // m is part of the check because MonthDayClick captures it. Without it, a handler could
        // report a stale month.
        val invalid = composer.changed(this.onDay) or composer.changed(this.m) or composer.changed(entry)
        var rememberedValue = composer.rememberedValue()
        if (invalid || rememberedValue === Composer.Empty) {
            rememberedValue = MonthDayClick(this.onDay, this.m, entry)
            composer.updateRememberedValue(rememberedValue)
        }
        @Suppress("UNCHECKED_CAST")
        val onClick = rememberedValue as () -> Unit
        composer.endReplaceableGroup()

        DayRow(entryDay, entryTitle, entryVerseRef, isToday, read, hasJournal, onClick, composer, 0)
        composer.endReplaceableGroup()
    }
}
