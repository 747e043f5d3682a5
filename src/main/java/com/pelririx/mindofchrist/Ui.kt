package com.pelririx.mindofchrist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// ----- the monastic accents -----

// Small caps, tracked out, in the illuminated accent: an eyebrow over a passage.
@Composable
fun BookLabel(text: String, modifier: Modifier = Modifier, align: TextAlign? = null) {
    val P = LocalBook.current
    Text(
        text.uppercase(), modifier,
        color = P.accent, fontSize = 11.sp, fontWeight = FontWeight.SemiBold,
        letterSpacing = 2.4.sp, textAlign = align, lineHeight = 16.sp
    )
}

// A rubric: a quiet hairline in the accent that fades out at both ends.
@Composable
fun BookRule(modifier: Modifier = Modifier) {
    val P = LocalBook.current
    Box(
        modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(Brush.horizontalGradient(listOf(Color.Transparent, P.accent.copy(alpha = 0.32f), Color.Transparent)))
    )
}

// A hairline of the page's own weight, to part header from work.
@Composable
fun HairLine(modifier: Modifier = Modifier) {
    Box(modifier.fillMaxWidth().height(1.dp).background(LocalBook.current.line))
}

// ----- chrome: the running head of the page -----

// Small-caps book chrome. The centre naming hangs in the gold; left and right take plain actions.
@Composable
fun Chrome(
    left: String? = null,
    onLeft: (() -> Unit)? = null,
    centre: String? = null,
    right: String? = null,
    onRight: (() -> Unit)? = null
) {
    val P = LocalBook.current
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The two side boxes share the leftover width equally, so the centre title stays centred
        // however wide either action is.
        Box(Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
            // A label without a handler draws nothing, but its box still takes its half of the
            // space.
            if (left != null && onLeft != null) ChromeAction(left, onLeft)
        }
        // The centre takes only its natural width. If it is absent, the two sides simply split the
        // row.
        if (centre != null) {
            Text(
                centre.uppercase(), color = P.gold,
                fontSize = 10.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 2.sp
            )
        }
        Box(Modifier.weight(1f), contentAlignment = Alignment.CenterEnd) {
            if (right != null && onRight != null) ChromeAction(right, onRight)
        }
    }
    // This is emitted after the Row rather than inside it, so the caller's layout places it, below
    // the row in a Column.
    HairLine()
}

@Composable
private fun ChromeAction(label: String, onClick: () -> Unit) {
    val P = LocalBook.current
    Text(
        label.uppercase(),
        Modifier.clip(CircleShape).clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 10.dp),
        color = P.soft, fontSize = 11.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 1.6.sp
    )
}

// A small-caps link at the foot of a page, set like the chrome's actions.
@Composable
fun FootLink(label: String, onClick: () -> Unit) = ChromeAction(label, onClick)

// Standard screen header: back arrow, serif title, optional trailing action, then a hairline.
@Composable
fun BackBar(title: String, onBack: () -> Unit, trailing: (@Composable () -> Unit)? = null) {
    val P = LocalBook.current
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 6.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With 12dp of padding around the 20dp icon, the round touch target is 44dp across.
        Box(
            Modifier.clip(CircleShape).clickable(onClick = onBack).padding(12.dp),
            contentAlignment = Alignment.TopStart
        ) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, "Back", Modifier.size(20.dp), tint = P.soft) }
        Text(
            title, Modifier.weight(1f),
            color = P.ink, fontSize = 19.sp, fontWeight = FontWeight.SemiBold, fontFamily = Scripture
        )
        trailing?.invoke()
    }
    HairLine()
}
