package com.pelririx.mindofchrist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A null meta renders empty theme and title text and hides the philosopher line.
 */
internal class MonthHeaderItem(private val meta: MonthMeta?, private val skin: BookSkin) :
    (LazyItemScope, Composer, Int) -> Unit {

    override fun invoke(lazyItemScope: LazyItemScope, composer: Composer, changed: Int) {
        Spacer(Modifier.height(24.dp), composer, 6)
        Column(
            Modifier.fillMaxWidth().padding(horizontal = 24.dp), Arrangement.Top,
            Alignment.Start,
            { _: ColumnScope, _: Composer, _: Int ->
                BookLabel(this.meta?.theme ?: "", null, null, composer, 0, 6)
                Spacer(Modifier.height(8.dp), composer, 6)
                // The title is 27sp with a 33sp line height, which leaves room for wrapped titles.
                Text(
                    this.meta?.title ?: "", null, this.skin.ink,
                    27.sp, null, FontWeight.SemiBold, Scripture, 0L, null, null,
                    33.sp, 0, false, 0, 0, null, null, composer, 199680, 6, 129938
                )
                // The optional line sits in its own group, so start and end stay paired whether or
                // not it is shown.
                composer.startReplaceableGroup(339515983)
                // The philosopher line appears only when one is named
                if (!this.meta?.philosopher.isNullOrBlank()) {
                    Spacer(Modifier.height(7.dp), composer, 6)
                    // The blank check above means the name here is non-null, so a name N renders
                    // as "with N".
                    Text(
                        "with " + this.meta?.philosopher, null, this.skin.soft,
                        13.sp, null, null, Body, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, composer, 3072, 0, 130994
                    )
                }
                composer.endReplaceableGroup()
            },
            composer, 0, 0
        )
        // 24dp of space sits above the header and 22dp below it, before the rule.
        Spacer(Modifier.height(22.dp), composer, 6)
        BookRule(null, composer, 0, 1)
    }
}
