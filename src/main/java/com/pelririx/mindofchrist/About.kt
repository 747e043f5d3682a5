/*
 * Renders two full-screen Compose pages and their helpers: an introduction made of fixed text, and
 * a settings page for the daily reminder, theme and reading size. The settings page copies
 * reminder and text-scale values from Store into local Compose state on first composition. Each
 * control then writes the local state and the matching Store property together, and the reminder
 * controls call Reminders.schedule after the store is updated. Theme mode is not stored here: the
 * caller passes the current mode in and receives changes through onThemeMode. ModeChip draws one
 * theme option, and formatTime turns a 24-hour time into 12-hour text.
 */
package com.pelririx.mindofchrist

import android.app.TimePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The book's front matter. */
@Composable
fun AboutScreen(onBack: () -> Unit) {
    val c = LocalBook.current
    val scroll = rememberScrollState()
    // The bar is emitted outside the scrolling Column, so it is not part of the content that
    // scrolls.
    BackBar("Introduction", onBack)
    // Padding comes after verticalScroll, so the side margins belong to the scrolled content
    // rather than shrinking the scroll viewport.
    Column(Modifier.fillMaxWidth().verticalScroll(scroll).padding(horizontal = 24.dp)) {
        Spacer(Modifier.height(28.dp))
        Text(
            "The Mind of Christ",
            Modifier.fillMaxWidth(),
            color = c.ink,
            fontSize = 30.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = Scripture,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(8.dp))
        Text(
            "A 365-Day Proverbs Devotional  ·  Jordan Avery",
            Modifier.fillMaxWidth(),
            color = c.soft,
            fontSize = 12.sp,
            fontFamily = Body,
            textAlign = TextAlign.Center
        )

        Spacer(Modifier.height(28.dp))
        // Clip comes before background so the fill takes the rounded shape, and the border uses
        // the same shape so its outline matches; padding comes last, so it only insets the text.
        Column(
            Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(2.dp))
                .background(c.card)
                .border(1.dp, c.line, RoundedCornerShape(2.dp))
                .padding(22.dp)
        ) {
            BookLabel("Dedication")
            Spacer(Modifier.height(10.dp))
            Text(
                "To every man who refuses to settle, who trains his mind under Scripture, and who walks humbly with God — this book is for you.",
                color = c.ink,
                fontSize = 17.sp,
                fontStyle = FontStyle.Italic,
                fontFamily = Scripture,
                lineHeight = 27.sp
            )
        }

        Spacer(Modifier.height(34.dp))
        BookRule()
        Spacer(Modifier.height(22.dp))
        BookLabel("How to use this devotional")
        Spacer(Modifier.height(6.dp))
        // Destructuring needs each HOW_TO_USE entry to provide three components; the first can be
        // of any type, because it is only shown through string interpolation.
        for ((n, title, text) in Book.HOW_TO_USE) {
            Spacer(Modifier.height(20.dp))
            Row(verticalAlignment = Alignment.Top) {
                // The number sits in a fixed 30dp column, so every title and body starts at the
                // same indent whatever width the number has.
                Text(
                    "$n",
                    Modifier.width(30.dp),
                    color = c.gold,
                    fontSize = 19.sp,
                    fontFamily = Scripture,
                )
                Column {
                    Text(
                        title,
                        color = c.ink,
                        fontSize = 15.5.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = Body,
                    )
                    Spacer(Modifier.height(6.dp))
                    Text(
                        text,
                        color = c.ink.copy(alpha = 0.85f),
                        fontSize = 15.sp,
                        fontFamily = Body,
                        lineHeight = 25.sp
                    )
                }
            }
        }

        Spacer(Modifier.height(34.dp))
        BookRule()
        Spacer(Modifier.height(22.dp))
        BookLabel("The charge")
        Spacer(Modifier.height(12.dp))
        // No spacer is placed between charge lines, so they are set apart only by the 30sp line
        // height.
        for (line in Book.CLOSING_CHARGE) {
            Text(
                line,
                color = c.ink,
                fontSize = 18.sp,
                fontStyle = FontStyle.Italic,
                fontFamily = Scripture,
                lineHeight = 30.sp,
            )
        }

        Spacer(Modifier.height(34.dp))
        BookRule()
        Spacer(Modifier.height(22.dp))

        // Copyright block.
        val copy = listOf(
            "Copyright © 2026 by Jordan Avery",
            "All rights reserved. No part of this publication may be reproduced, distributed, stored in a retrieval system, or transmitted in any form or by any means without prior written permission of the publisher, except for brief quotations used in reviews or scholarly citation.",
            "Scripture quotations are from the ESV® Bible (The Holy Bible, English Standard Version®), copyright © 2001 by Crossway, a publishing ministry of Good News Publishers. Used by permission. All rights reserved.",
            "Stoic quotations are drawn from public domain translations unless otherwise noted.",
            "Published by Cedar Row Press",
            "Printed in the United States of America · First Edition",
        )
        // A 10dp spacer follows every line, the last one included, so the page ends with 10dp plus
        // the 28dp below.
        for (line in copy) {
            Text(line, color = c.soft, fontSize = 11.5.sp, fontFamily = Body, lineHeight = 18.sp)
            Spacer(Modifier.height(10.dp))
        }
        Spacer(Modifier.height(28.dp))
    }
}

/**
 * Reminder and reading-size values come from store, while theme mode is hoisted: this screen only
 * shows themeMode and reports taps, and the caller stores it.
 */
@Composable
fun SettingsScreen(
    store: Store,
    themeMode: Int,
    onThemeMode: (Int) -> Unit,
    onBack: () -> Unit
) {
    val ctx = LocalContext.current
    // The safe cast yields null when the context is not a MainActivity, and the ?. call below then
    // skips the notification permission request.
    val activity = ctx as? MainActivity
    val c = LocalBook.current
    val scroll = rememberScrollState()
    // remember has no keys, so these four values are read from store only once; afterwards the
    // screen relies on each control writing both the state and the store.
    var on by remember { mutableStateOf(store.reminderOn) }
    var hour by remember { mutableIntStateOf(store.reminderHour) }
    var minute by remember { mutableIntStateOf(store.reminderMinute) }
    var scale by remember { mutableFloatStateOf(store.textScale) }

    BackBar("Settings", onBack)

    Column(Modifier.fillMaxWidth().verticalScroll(scroll).padding(horizontal = 24.dp)) {
        Spacer(Modifier.height(26.dp))

        // ── Reminder ──────────────────────────────────────────────────
        BookLabel("Daily reminder")
        Spacer(Modifier.height(10.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("Remind me to read", color = c.ink, fontSize = 16.sp, fontWeight = FontWeight.Medium, fontFamily = Body)
                Spacer(Modifier.height(4.dp))
                Text("A quiet notification with the day's verse.", color = c.soft, fontSize = 13.sp, fontFamily = Body, lineHeight = 19.sp)
            }
            // On both toggle directions the store is written before Reminders.schedule is called.
            // The permission request happens only when the switch is turned on.
            Switch(
                checked = on,
                onCheckedChange = { v ->
                    on = v; store.reminderOn = v
                    if (v) activity?.requestNotificationPermission()
                    Reminders.schedule(ctx)
                },
                colors = SwitchDefaults.colors(
                    checkedThumbColor = c.onAccent,
                    checkedTrackColor = c.accent
                )
            )
        }

        // The time row and the exact-alarm notice appear only while the reminder is on.
        if (on) {
            Spacer(Modifier.height(16.dp))
            Row(
                Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(2.dp))
                    .background(c.card)
                    .border(1.dp, c.line, RoundedCornerShape(2.dp))
                    .clickable {
                        // The dialog opens at the current hour and minute with a 12-hour clock.
                        // Only a confirmed time runs the callback, which updates state, then
                        // store, then reschedules; cancelling changes nothing.
                        TimePickerDialog(ctx, { _, h, m ->
                            hour = h; minute = m
                            store.reminderHour = h; store.reminderMinute = m
                            Reminders.schedule(ctx)
                        }, hour, minute, false).show()
                    }
                    .padding(horizontal = 18.dp, vertical = 18.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(Modifier.weight(1f)) {
                    Text("Time", color = c.soft, fontSize = 12.sp, fontFamily = Body)
                    Spacer(Modifier.height(4.dp))
                    // For example, hour 7 and minute 5 show as "7:05 am".
                    Text(formatTime(hour, minute), color = c.ink, fontSize = 24.sp, fontFamily = Scripture)
                }
                Text("CHANGE", color = c.accent, fontSize = 11.sp, fontWeight = FontWeight.SemiBold, fontFamily = Body, letterSpacing = 1.6.sp)
            }

            // This check runs during composition and its result is not held in state, so the
            // notice reflects the permission as of the latest recomposition.
            if (!Reminders.canScheduleExact(ctx)) {
                Spacer(Modifier.height(12.dp))
                Column(
                    Modifier.fillMaxWidth()
                        .clip(RoundedCornerShape(2.dp))
                        .border(1.dp, c.gold.copy(alpha = 0.5f), RoundedCornerShape(2.dp))
                        .clickable {
                            // The exact-alarm settings intent exists only from API 31, so on older
                            // versions a tap on the notice does nothing.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                // runCatching discards any exception from startActivity, such as
                                // when no activity can handle the intent, so a tap cannot crash
                                // the screen.
                                runCatching {
                                    // The package: URI points the system settings page at this
                                    // app's own entry.
                                    ctx.startActivity(
                                        Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:${ctx.packageName}"))
                                    )
                                }
                            }
                        }
                        .padding(16.dp)
                ) {
                    Text("The reminder may arrive late", color = c.ink, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, fontFamily = Body)
                    Spacer(Modifier.height(5.dp))
                    Text(
                        "Android is batching this app's alarms to save battery, so the reminder can drift. Tap to allow exact alarms.",
                        color = c.soft, fontSize = 13.sp, fontFamily = Body, lineHeight = 19.sp
                    )
                }
            }
        }

        Spacer(Modifier.height(30.dp))
        BookRule()
        Spacer(Modifier.height(22.dp))

        // ── Appearance ────────────────────────────────────────────────
        BookLabel("Appearance")
        Spacer(Modifier.height(12.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // Modes are passed as integers: 0 for System, 1 for Day and 2 for Night. A chip is
            // highlighted when themeMode equals its value.
            ModeChip("System", themeMode == 0) { onThemeMode(0) }
            ModeChip("Day", themeMode == 1) { onThemeMode(1) }
            ModeChip("Night", themeMode == 2) { onThemeMode(2) }
        }

        Spacer(Modifier.height(26.dp))
        BookLabel("Reading size")
        Spacer(Modifier.height(6.dp))
        // The preview size scales a 22sp base, so a scale of 1.15 gives 25.3sp.
        Text("Aa", color = c.ink, fontSize = (22f * scale).sp, fontFamily = Scripture)
        // Three steps split the 0.6-wide range into four equal gaps of 0.15, giving five stops:
        // 0.85, 1.0, 1.15, 1.30 and 1.45. Every change, including those during a drag, is written
        // to store.textScale at once.
        Slider(
            value = scale,
            onValueChange = { scale = it; store.textScale = it },
            valueRange = 0.85f..1.45f,
            steps = 3,
            colors = SliderDefaults.colors(thumbColor = c.accent, activeTrackColor = c.accent.copy(alpha = 0.75f), inactiveTrackColor = c.line)
        )
        Text("Takes effect the next time a reading is opened.", color = c.soft, fontSize = 12.sp, fontFamily = Body)

        Spacer(Modifier.height(30.dp))
        BookRule()
        Spacer(Modifier.height(22.dp))

        // ── Privacy + version ─────────────────────────────────────────
        BookLabel("Privacy")
        Spacer(Modifier.height(10.dp))
        Text(
            "All 365 readings are stored inside this app. Your journal, your streak and your settings never leave this device — the app has no internet permission and makes no network requests at all.",
            color = c.ink.copy(alpha = 0.85f), fontSize = 14.5.sp, fontFamily = Body, lineHeight = 24.sp
        )

        Spacer(Modifier.height(26.dp))
        Text(
            "The Mind of Christ · v1.0.0\nCopyright © 2026 by Jordan Avery",
            Modifier.fillMaxWidth(),
            color = c.soft,
            fontSize = 11.sp,
            fontFamily = Body,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp
        )
        Spacer(Modifier.height(30.dp))
    }
}

/**
 * A selected chip is filled with the accent colour and uses onAccent text; an unselected chip is
 * transparent, has a line-coloured border and uses soft text. clickable comes before padding, so
 * the whole padded area takes taps.
 */
@Composable
private fun ModeChip(label: String, selected: Boolean, onClick: () -> Unit) {
    val c = LocalBook.current
    Box(
        Modifier.clip(RoundedCornerShape(2.dp))
            .background(if (selected) c.accent else Color.Transparent)
            .border(1.dp, if (selected) c.accent else c.line, RoundedCornerShape(2.dp))
            .clickable { onClick() }
            .padding(horizontal = 18.dp, vertical = 12.dp)
    ) {
        Text(
            label.uppercase(),
            color = if (selected) c.onAccent else c.soft,
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = Body,
            letterSpacing = 1.4.sp
        )
    }
}

/**
 * Converts a 24-hour hour and a minute into 12-hour text: (0, 5) gives "12:05 am", (12, 30) gives
 * "12:30 pm" and (13, 7) gives "1:07 pm".
 */
private fun formatTime(h: Int, m: Int): String {
    // Hours 0–11 are am and 12–23 are pm, so noon counts as pm.
    val suffix = if (h < 12) "am" else "pm"
    val hour = when {
        // Midnight maps to 12 and hours after noon drop by 12, while 12 itself stays 12.
        h == 0 -> 12; h > 12 -> h - 12; else -> h
    }
    // %02d pads the minute to two digits, so minute 7 shows as "07".
    return "%d:%02d %s".format(hour, m, suffix)
}
