/*
 * Renders one day's reading as a single scrolling page. It looks up the month metadata and entry
 * through Book and shows a not-found message if either is missing; otherwise it lays out the
 * masthead, verse card, sections, journal, share action, previous/next pager and footer. Store
 * supplies the text scale and journal text, and receives the last-opened day, read marks and
 * journal edits. The current date is held in state and refreshed on each resume, so the Today
 * label follows the calendar. Navigation leaves only through the callbacks passed in.
 */
package com.pelririx.mindofchrist

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/** The reading page. Journal persists per day. */
@Composable
fun DayScreen(m: Int, d: Int, store: Store, onMonth: (Int) -> Unit, onContents: () -> Unit, onSettings: () -> Unit, onGoDay: (Int, Int) -> Unit) {
    val ctx = LocalContext.current
    val b = LocalBook.current
    // Read once when DayScreen enters composition, so a later change to store.textScale reaches
    // this screen only when it is composed afresh. Every scaled size below multiplies by it, so a
    // scale of 1.2 turns the 30sp title into 36sp.
    val scale = remember { store.textScale }
    val mm = Book.monthMeta(ctx, m)
    val e = Book.entry(ctx, m, d)
    // "Today" reflects the real date and refreshes when the app returns to the foreground.
    var today by remember { mutableStateOf(Book.today()) }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on the lifecycle, so the observer is set up again if the owner changes. The block's
    // last expression must be the effect's disposal result, and here it is built from the same
    // lifecycle and observer.
    DisposableEffect(lifecycle) {
        val obs = LifecycleEventObserver { _, ev ->
            if (ev == Lifecycle.Event.ON_RESUME) today = Book.today()
        }
        lifecycle.addObserver(obs)
        LifecycleObserverDisposable(lifecycle, obs)
    }
    // today is a (month, day) pair, and only an exact match on both marks this page as today. For
    // example, (3, 14) matches only m = 3, d = 14.
    val isToday = today.first == m && today.second == d

    // Runs once for each distinct (m, d). It sits before the missing-entry check, so even a day
    // with no entry is recorded as last opened and marked read.
    LaunchedEffect(m, d) { store.setLastOpened(m to d); store.markRead(m, d) }

    // If either lookup returns null, the screen ends here with only the Contents chrome and a
    // message. Nothing below, including the scroll state, is created.
    if (mm == null || e == null) {
        Chrome("Contents", onContents)
        Box(Modifier.fillMaxWidth().padding(40.dp), contentAlignment = Alignment.Center) {
            Text("That reading could not be found.", color = b.soft, fontFamily = Body)
        }
        return
    }

    val scroll = rememberScrollState()
    // The scroll state is not keyed on the day. Without this reset, moving to another day would
    // keep the previous page's scroll offset.
    LaunchedEffect(m, d) { scroll.scrollTo(0) }

    // The month name leads back to that month. The "Today" label is passed only when the shown day
    // matches the live date; otherwise null is passed.
    Chrome(mm.name, { onMonth(m) }, if (isToday) "Today" else null, "Contents", onContents)
    Column(
        Modifier.fillMaxWidth().verticalScroll(scroll).padding(horizontal = 22.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(34.dp))
        // Masthead
        BookLabel("${mm.name}  ·  Day $d", modifier = Modifier.fillMaxWidth(), align = TextAlign.Center)
        Spacer(Modifier.height(14.dp))
        // The title scales with the reader's text size: 30sp type on 36sp lines at scale 1, or
        // 36sp on 43.2sp at scale 1.2.
        SelectionContainer { Text(
            e.title, color = b.ink, fontSize = (30 * scale).sp, fontWeight = FontWeight.SemiBold,
            fontFamily = Scripture, textAlign = TextAlign.Center, lineHeight = (36 * scale).sp,
            modifier = Modifier.fillMaxWidth()
        ) }
        Spacer(Modifier.height(14.dp))
        // Shows the day's position in the whole book, such as "Day 45 of" the total from Book,
        // followed by the month's theme. This line stays at 11sp whatever the scale.
        Text(
            "Day ${Book.dayOfYear(ctx, m, d)} of ${Book.totalDays(ctx)}  ·  ${mm.theme}",
            color = b.soft, fontFamily = Body, fontSize = 11.sp, letterSpacing = 1.9.sp,
            textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth()
        )
        Spacer(Modifier.height(30.dp))

        // Scripture
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(2.dp))
                .background(b.card)
                .border(1.dp, b.line, RoundedCornerShape(2.dp))
                .padding(horizontal = 24.dp, vertical = 30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Curly quotes are added here, so verseText is shown between them exactly as stored.
            SelectionContainer { Text(
                "“${e.verseText}”",
                color = b.ink,
                fontSize = (20 * scale).sp, fontStyle = FontStyle.Italic, fontFamily = Scripture,
                lineHeight = (32 * scale).sp, textAlign = TextAlign.Center
            ) }
            Spacer(Modifier.height(18.dp))
            BookRule(Modifier.fillMaxWidth(0.7f))
            Spacer(Modifier.height(18.dp))
            Text("— ${e.verseRef}", color = b.accent, fontFamily = Body, fontSize = 13.sp, letterSpacing = 0.8.sp)
        }

        // Sections — rule + glyph + label, then the paragraphs
        Book.sections(e).forEach { sec ->
            Spacer(Modifier.height(36.dp))
            // Each section gets its own rule, then its glyph at 70% accent alpha beside the
            // section label.
            BookRule()
            Spacer(Modifier.height(22.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(sec.glyph, color = b.accent.copy(alpha = 0.7f), fontSize = 13.sp)
                Spacer(Modifier.width(9.dp))
                BookLabel(sec.label)
            }
            Spacer(Modifier.height(14.dp))
            // One SelectionContainer per section lets a single drag-select span all of that
            // section's paragraphs. Book.paras splits them from the body, and they are stacked
            // 15dp apart.
            SelectionContainer { Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.spacedBy(15.dp)) {
                // Voiced sections use full ink and italic Scripture type. All other sections use
                // normal Body type at 87% ink.
                Book.paras(sec.body).forEach { p ->
                    Text(
                        p,
                        color = if (sec.voiced) b.ink else b.ink.copy(alpha = 0.87f),
                        fontSize = (17.5 * scale).sp,
                        fontStyle = if (sec.voiced) FontStyle.Italic else FontStyle.Normal,
                        fontFamily = if (sec.voiced) Scripture else Body,
                        lineHeight = (30 * scale).sp
                    )
                }
            } }
        }

        Spacer(Modifier.height(38.dp))
        BookRule()
        Spacer(Modifier.height(22.dp))

        // Journal — a quiet working notebook, saved per day
        Journal(m, d, store, scale)

        // Share today's reading
        Spacer(Modifier.height(30.dp))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
            // Clipping before clickable keeps the press ripple inside the rounded shape. Padding
            // after clickable makes the whole padded area part of the tap target.
            Text(
                "SHARE THIS READING",
                color = b.accent,
                fontFamily = Body, fontSize = 11.sp, letterSpacing = 1.9.sp, fontWeight = FontWeight.SemiBold,
                modifier = Modifier.clip(RoundedCornerShape(2.dp)).clickable {
                    // Builds a plain-text send intent. Its subject is the entry title and its body
                    // comes from Book.shareText for this day.
                    val send = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_SUBJECT, "${e.title} — The Mind of Christ")
                        putExtra(Intent.EXTRA_TEXT, Book.shareText(ctx, m, d, e))
                    }
                    // Wrapped in a chooser so the user picks the target app each time rather than
                    // a remembered default.
                    ctx.startActivity(Intent.createChooser(send, "Share"))
                }.padding(horizontal = 16.dp, vertical = 12.dp)
            )
        }

        Spacer(Modifier.height(24.dp))
        BookRule()
        // Previous / next pager
        val (pm, pd) = Book.prev(ctx, m, d)
        // prev and next both return (month, day) pairs. Any step into a neighbouring month is
        // decided inside Book, not here.
        val (nm, nd) = Book.next(ctx, m, d)
        Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // A month with no metadata yields an empty name, which leaves a space followed by the
            // day number. Both links take weight 1f, so they split the row equally on either side
            // of the 1dp divider.
            PagerLink("← Previous", "${Book.monthMeta(ctx, pm)?.name ?: ""} $pd", Alignment.Start, modifier = Modifier.weight(1f)) { onGoDay(pm, pd) }
            Box(Modifier.width(1.dp).height(64.dp).background(b.line))
            PagerLink("Next →", "${Book.monthMeta(ctx, nm)?.name ?: ""} $nd", Alignment.End, modifier = Modifier.weight(1f)) { onGoDay(nm, nd) }
        }
        BookRule()
        Spacer(Modifier.height(22.dp))
        // Translation attribution + copyright
        Text(
            "Scripture quotations are from the ESV® Bible (The Holy Bible, English Standard Version®), copyright © 2001 by Crossway, a publishing ministry of Good News Publishers. Used by permission. All rights reserved.",
            color = b.soft, fontFamily = Body, fontSize = 11.sp, lineHeight = 17.sp, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth()
        )
        Spacer(Modifier.height(10.dp))
        Text("Copyright © 2026 by Alex Morgan", color = b.soft, fontFamily = Body, fontSize = 11.sp, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
        Spacer(Modifier.height(10.dp))
        // Padding comes after clickable, so the full 12dp vertical margin above and below also
        // responds to taps.
        Text(
            "SETTINGS", color = b.accent, fontFamily = Body, fontSize = 11.sp, letterSpacing = 1.9.sp, fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth().clickable(onClick = onSettings).padding(vertical = 12.dp)
        )
        Spacer(Modifier.height(28.dp))
    }
}

/**
 * Stacks a small uppercased caption over a larger label, aligned to the start or end by align. The
 * caller's modifier comes first, so a weight it carries applies before the click handler and
 * padding. The whole padded column is the tap target.
 */
@Composable
private fun PagerLink(eyebrow: String, label: String, align: Alignment.Horizontal, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val b = LocalBook.current
    Column(
        modifier.clickable(onClick = onClick).padding(horizontal = 4.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = align
    ) {
        Text(eyebrow.uppercase(), color = b.soft, fontFamily = Body, fontSize = 10.sp, letterSpacing = 1.8.sp)
        Spacer(Modifier.height(6.dp))
        Text(label, color = b.ink, fontFamily = Scripture, fontSize = 18.sp)
    }
}

/**
 * Shows the day's journal field between a label, a prompt and a local-storage note. The text lives
 * in local state that starts from store.journal for (m, d). Each edit updates that state and
 * writes straight through to store, with no separate save step.
 */
@Composable
private fun Journal(m: Int, d: Int, store: Store, scale: Float) {
    val b = LocalBook.current
    // Keyed on (m, d) so that moving to another day reloads that day's stored text. Without the
    // key, the previous day's text would stay in the field, and the next keystroke would save it
    // under the new day.
    var text by remember(m, d) { mutableStateOf(store.journal(m, d)) }
    BookLabel("Journal")
    Spacer(Modifier.height(6.dp))
    Text(
        "Write. Confess where needed. Clarify thoughts. Commit to action.",
        color = b.soft, fontFamily = Body, fontSize = 13.sp, lineHeight = 20.sp
    )
    Spacer(Modifier.height(14.dp))
    // onValueChange writes every keystroke to store. Clearing the field therefore stores an empty
    // string for that day. The placeholder and the input both scale with the text size, for
    // example 16sp at scale 1 and 24sp at scale 1.5.
    OutlinedTextField(
        value = text,
        onValueChange = { text = it; store.setJournal(m, d, it) },
        minLines = 4,
        placeholder = { Text("Your reflection for today", color = b.soft.copy(alpha = 0.7f), fontFamily = Body, fontSize = (16 * scale).sp) },
        shape = RoundedCornerShape(2.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            focusedBorderColor = b.accent.copy(alpha = 0.55f),
            unfocusedBorderColor = b.line,
            cursorColor = b.accent
        ),
        textStyle = TextStyle(color = b.ink, fontFamily = Body, fontSize = (16 * scale).sp, lineHeight = (26 * scale).sp),
        modifier = Modifier.fillMaxWidth()
    )
    Spacer(Modifier.height(8.dp))
    Text("Saved on this device only.", color = b.soft.copy(alpha = 0.8f), fontFamily = Body, fontSize = 11.sp)
}
