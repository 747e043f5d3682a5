package com.pelririx.mindofchrist

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

// Colours and brushes used to paint the book, for either day or night.
data class BookSkin(
    val night: Boolean,
    val page: Brush,
    val ink: Color,
    val soft: Color,
    val accent: Color,
    val onAccent: Color,
    val gold: Color,
    val line: Color,
    val card: Brush,
    val chrome: Color,
)
