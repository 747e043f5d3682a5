/*
 * Fixed ARGB colours for a light paper theme and a matching night theme; the top two hex digits
 * are alpha, so Line, the card colours and their night counterparts are translucent.
 */
package com.pelririx.mindofchrist

import androidx.compose.ui.graphics.Color

/** Shared brand palette. */
object BookColors {
    val PaperTop = Color(0xFFFDF9F6)
    val PaperMid = Color(0xFFF7EFEA)
    val PaperBot = Color(0xFFF2E6E0)
    val Ink = Color(0xFF2A1F1D)
    val Soft = Color(0xFF6B5550)
    val Accent = Color(0xFF8C1A2A)
    val Gold = Color(0xFFA3762F)
    val Line = Color(0x298C1A2A)
    val CardTop = Color(0xD9FFFFFF)
    val CardBot = Color(0xB3FAEBE7)

    // Night-mode palette.
    val NightTop = Color(0xFF12100F)
    val NightMid = Color(0xFF17130F)
    val NightBot = Color(0xFF1B1512)
    val NightInk = Color(0xFFEDE4DC)
    val NightSoft = Color(0xFFA1908A)
    val NightAccent = Color(0xFFE0868F)
    val NightGold = Color(0xFFD8B15F)
    val NightLine = Color(0x33D9A0A8)
    val NightCardTop = Color(0x14FFFFFF)
    val NightCardBot = Color(0x0AFFFFFF)
}
