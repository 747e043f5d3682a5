/*
 * Builds the app's look from two BookSkin palettes, one for day and one for night, plus a
 * typography set. MindOfChristTheme picks one palette, copies some of its colors into a Material
 * color scheme, and exposes the whole skin through LocalBook. This lets composables read gradients
 * and colors that Material's scheme has no slot for. Readers outside any provider get a fresh day
 * skin.
 */
package com.pelririx.mindofchrist

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Day palette: a three-stop paper gradient with light cards.
fun daySkin() = BookSkin(
    night = false,
    page = Brush.verticalGradient(
        0.00f to BookColors.PaperTop,
        0.55f to BookColors.PaperMid,
        1.00f to BookColors.PaperBot,
    ),
    ink = BookColors.Ink,
    soft = BookColors.Soft,
    accent = BookColors.Accent,
    onAccent = Color.White,
    gold = BookColors.Gold,
    line = BookColors.Line,
    card = Brush.linearGradient(listOf(BookColors.CardTop, BookColors.CardBot)),
    chrome = BookColors.PaperTop,
)

// Night palette: the same structure built from the night colors.
fun nightSkin() = BookSkin(
    night = true,
    page = Brush.verticalGradient(
        0.00f to BookColors.NightTop,
        0.55f to BookColors.NightMid,
        1.00f to BookColors.NightBot,
    ),
    ink = BookColors.NightInk,
    soft = BookColors.NightSoft,
    accent = BookColors.NightAccent,
    onAccent = Color(0xFF1A1210),
    gold = BookColors.NightGold,
    line = BookColors.NightLine,
    card = Brush.linearGradient(listOf(BookColors.NightCardTop, BookColors.NightCardBot)),
    chrome = BookColors.NightTop,
)

/**
 * The lambda runs only when no provider is above the reader, so code outside MindOfChristTheme
 * always sees the day palette.
 */
val LocalBook = compositionLocalOf { daySkin() }

val Scripture = FontFamily.Serif  // serif face for scripture text
val Body = FontFamily.SansSerif   // sans-serif face for body text and controls

/**
 * Only titleLarge and bodyLarge are overridden; every other Material text style keeps its library
 * default.
 */
private val AppTypography = Typography(
    titleLarge = TextStyle(
        fontFamily = Scripture, fontWeight = FontWeight.SemiBold,
        fontSize = 24.sp, lineHeight = 30.sp,
    ),
    bodyLarge = TextStyle(
        fontFamily = Body, fontSize = 17.sp, lineHeight = 29.sp,
    ),
)

/**
 * Night defaults to the system dark setting, and callers may pass a value to force either mode.
 */
@Composable
fun MindOfChristTheme(
    night: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val skin = if (night) nightSkin() else daySkin()
    // A light scheme is used in both modes; the night look comes only from the skin colors passed
    // in, unset roles keep light defaults, and onPrimary stays white rather than taking
    // skin.onAccent.
    val scheme = lightColorScheme(
        primary = skin.accent,
        onPrimary = Color.White,
        background = skin.chrome,
        onBackground = skin.ink,
        surface = skin.chrome,
        onSurface = skin.ink,
    )
    // Wrapping MaterialTheme inside the provider gives content both LocalBook and a Material
    // scheme built from the same skin.
    CompositionLocalProvider(LocalBook provides skin) {
        MaterialTheme(colorScheme = scheme, typography = AppTypography, content = content)
    }
}
