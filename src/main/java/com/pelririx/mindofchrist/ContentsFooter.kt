/*
 * Draws the closing block of the contents list: spacing, a horizontal rule, two centred text links
 * split by a thin vertical bar, and a small centred publication line. The owner supplies the
 * colour skin and the two callbacks, and each callback goes only to its own FootLink, so
 * navigation stays with the caller.
 */
package com.pelririx.mindofchrist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Contents footer: divider, Introduction/Settings links, and the publication line. */
class ContentsFooter(
    private val skin: BookSkin,
    private val onAbout: () -> Unit,
    private val onSettings: () -> Unit,
) {
    /**
     * Declared as an extension on LazyItemScope, so it can only be called inside a lazy list item
     * block with this object in scope.
     */
    @Composable
    fun LazyItemScope.invoke() {
        Spacer(Modifier.height(28.dp))
        BookRule()
        Spacer(Modifier.height(6.dp))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            FootLink("Introduction", onAbout)
            // A 1 by 16 dp box in the skin's line colour is the separator, and the Row's vertical
            // centring lines it up with both links.
            Box(Modifier.width(1.dp).height(16.dp).background(skin.line))
            FootLink("Settings", onSettings)
        }
        Spacer(Modifier.height(10.dp))
        // Full width with centred alignment and 24 dp side padding makes the line wrap onto
        // centred lines on narrow screens.
        Text("Published by Example Press  ·  Copyright © 2026 by Alex Writer",
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
            color = skin.soft, fontSize = 11.sp, fontFamily = Body, textAlign = TextAlign.Center)
        Spacer(Modifier.height(28.dp))
    }
}
