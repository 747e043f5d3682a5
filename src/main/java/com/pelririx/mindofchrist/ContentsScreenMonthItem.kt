package com.pelririx.mindofchrist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * One row of the contents list. It is selected only when its month number n equals tm.
 */
class ContentsScreenMonthItem(
    private val items: List<MonthMeta>,
    private val tm: Int,
    private val onMonth: (Int) -> Unit
) {

    @Composable
    fun LazyItemScope.invoke(i: Int) {
        // i must be a valid index into items. An index out of range throws.
        val meta: MonthMeta = items[i]

        val selected = meta.n == tm

        // Keeps the click handler until onMonth or the month changes
        // Rebuilding the handler only here means an unchanged row passes MonthRow the same lambda
        // instance on each recomposition.
        val onClick = remember(onMonth, meta) { MonthClickAction(onMonth, meta) }
        MonthRow(meta, selected, onClick)
    }
}
