/*
 * Draws the heading at the top of a month's list: a theme label, the title in the skin's ink
 * colour, an optional philosopher line, then a rule. A null meta still renders, with an empty
 * label and title, so the spacing stays the same.
 */
package com.pelririx.mindofchrist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * meta may be null, and every read of it goes through ?. so nothing throws.
 */
internal class MonthHeaderItem(private val meta: MonthMeta?, private val skin: BookSkin) {

    @Composable
    fun LazyItemScope.invoke() {
        Spacer(Modifier.height(24.dp))
        Column(
            Modifier.fillMaxWidth().padding(horizontal = 24.dp), Arrangement.Top,
            Alignment.Start
        ) {
            // A missing theme or title becomes an empty string rather than failing.
            BookLabel(meta?.theme ?: "")
            Spacer(Modifier.height(8.dp))
            Text(
                meta?.title ?: "", color = skin.ink,
                fontSize = 27.sp, fontWeight = FontWeight.SemiBold, fontFamily = Scripture,
                lineHeight = 33.sp
            )
            // The philosopher line appears only when one is named
            if (!meta?.philosopher.isNullOrBlank()) {
                Spacer(Modifier.height(7.dp))
                // meta is non-null here, because isNullOrBlank returned false for its philosopher.
                Text(
                    "with " + meta?.philosopher, color = skin.soft,
                    fontSize = 13.sp, fontFamily = Body
                )
            }
        }
        Spacer(Modifier.height(22.dp))
        BookRule()
    }
}
