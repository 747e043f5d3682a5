/*
 * Draws the opening block of the contents list: a centred title, subtitle, short rule, motto,
 * byline and a reading-progress display. The skin sets every colour. Progress is the only part
 * that depends on data rather than fixed text, and it gets the store together with the total day
 * count from Book.totalDays(context). Like the footer, it is an extension on LazyItemScope, so it
 * must be called from inside a lazy list item block.
 */
package com.pelririx.mindofchrist

import android.content.Context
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
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Contents header: title, subtitle, rule, motto, byline, and the Progress over all days. */
class ContentsHeader(
    private val skin: BookSkin,
    private val store: Store,
    private val context: Context,
) {
    @Composable
    fun LazyItemScope.invoke() {
        Spacer(Modifier.height(30.dp))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A 40 sp line height on 34 sp text leaves room between lines if the title wraps on a
            // narrow screen.
            Text("The Mind of Christ", color = skin.ink, fontSize = 34.sp,
                fontWeight = FontWeight.SemiBold, fontFamily = Scripture, textAlign = TextAlign.Center, lineHeight = 40.sp)
            Spacer(Modifier.height(10.dp))
            Text("A 365-Day Proverbs Devotional", color = skin.soft, fontSize = 12.sp,
                fontFamily = Body, letterSpacing = 2.sp, textAlign = TextAlign.Center)
            Spacer(Modifier.height(16.dp))
            // The rule spans 40% of the padded column width. For example, a 360 dp screen minus 48
            // dp of padding leaves 312 dp, which gives a rule of about 125 dp.
            BookRule(Modifier.fillMaxWidth(0.4f))
            Spacer(Modifier.height(16.dp))
            // Lowering the ink's alpha to 0.85 sets the motto slightly apart from the
            // full-strength title.
            Text("Train the mind. Submit the heart. Live without limits.", color = skin.ink.copy(alpha = 0.85f),
                fontSize = 17.sp, fontStyle = FontStyle.Italic, fontFamily = Scripture, textAlign = TextAlign.Center, lineHeight = 26.sp)
            Spacer(Modifier.height(6.dp))
            Text("by Alex Writer", color = skin.soft, fontSize = 13.sp, fontFamily = Body)
            Spacer(Modifier.height(24.dp))
            // Book.totalDays is evaluated each time this block recomposes, and Progress uses it as
            // the whole it measures the store's progress against.
            Progress(store, Book.totalDays(context))
            Spacer(Modifier.height(28.dp))
        }
    }
}
