package com.pelririx.mindofchrist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer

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
        val composer = currentComposer
        // i must be a valid index into items. An index out of range throws.
        val meta: MonthMeta = items[i]
        composer.startReplaceableGroup(1710723623)

        val selected = meta.n == tm

        // Keeps the click handler until onMonth or the month changes
        composer.startReplaceableGroup(-914644957)
        val invalid = composer.changed(onMonth) or composer.changed(meta)
        var rememberedValue = composer.rememberedValue()
        // Rebuilding the handler only here means an unchanged row passes MonthRow the same lambda
        // instance on each recomposition.
        if (invalid || rememberedValue === Composer.Empty) {
            rememberedValue = MonthClickAction(onMonth, meta)
            composer.updateRememberedValue(rememberedValue)
        }
        @Suppress("UNCHECKED_CAST")
        val onClick = rememberedValue as () -> Unit
        composer.endReplaceableGroup()
        MonthRow(meta, selected, onClick)
        composer.endReplaceableGroup()
    }
}
