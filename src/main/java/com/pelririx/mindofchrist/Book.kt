/*
 * Holds the book's fixed front-matter text and serves daily devotional entries loaded from two
 * JSON assets. months() and days() each parse their file once, cache the result in the object's
 * private fields, and every lookup, navigation and sharing function reads through them. Days are
 * keyed by "month-day" strings, and both entry() and today() fold February 29 onto February 28.
 * dayOfYear, prev and next rely on the order and day counts in months.json.
 */
package com.pelririx.mindofchrist

import android.content.Context
import java.util.Calendar
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONObject

/** Book metadata and page content. */
object Book {
    const val TITLE = "The Mind of Christ"
    const val SUBTITLE = "A 365-Day Proverbs Devotional"
    const val STRAPLINE = "Train the mind. Submit the heart. Live without limits."
    const val AUTHOR = "Jordan Whitfield"
    const val PUBLISHER = "Published by No Limits Publishing"
    const val COPYRIGHT = "Copyright © 2026 by Jordan Whitfield"
    const val DEDICATION = "To every man who refuses to settle, who trains his mind under Scripture, and who walks humbly with God — this book is for you."
    const val SCRIPTURE_CREDIT = "Scripture quotations are from the ESV® Bible (The Holy Bible, English Standard Version®), copyright © 2001 by Crossway, a publishing ministry of Good News Publishers. Used by permission. All rights reserved."
    const val STOIC_CREDIT = "Stoic quotations are drawn from public domain translations unless otherwise noted."
    const val RIGHTS = "All rights reserved. No part of this publication may be reproduced, distributed, stored in a retrieval system, or transmitted in any form or by any means without prior written permission of the publisher, except for brief quotations used in reviews or scholarly citation."
    const val EDITION = "Printed in the United States of America · First Edition"

    val CLOSING_CHARGE = listOf(
        "Wisdom requires humility.",
        "Growth requires discipline.",
        "Transformation requires surrender.",
    )

    /**
     * Each Triple holds the step number, its heading and its body text, in reading order.
     */
    val HOW_TO_USE: List<Triple<Int, String, String>> = listOf(
        Triple(1, "Read the Proverb Slowly", "Begin by reading the full Proverb passage aloud if possible. Read it once for familiarity. Read it again for emphasis. Read it a third time for conviction. Proverbs are concise but dense. Every word carries weight."),
        Triple(2, "Consider Christ", "Each entry connects the Proverb to Christ, because wisdom is not abstract. Ask yourself: What does this reveal about Christ’s character? How did He fulfill this wisdom perfectly? You are not striving to earn righteousness. You are training from it."),
        Triple(3, "Reflect on the Stoic Insight", "The brief Stoic quotation is not doctrine. It is discipline reinforcement. Let it sharpen focus and challenge emotional impulsiveness. But always filter it through Scripture. Discipline serves the gospel. It does not replace it."),
        Triple(4, "Execute the No Limits Challenge", "Every day includes a direct action step. Do not skip it. Wisdom without obedience becomes information. Wisdom practiced becomes formation. Even small acts of obedience compound over time."),
        Triple(5, "Journal Honestly", "Write. Confess where needed. Clarify thoughts. Commit to action. You are training your mind to think under Scripture. Discipline in reflection produces clarity in living."),
        Triple(6, "Stay Consistent", "Missed a day? Continue. Do not binge-read to catch up. Do not quit because of interruption. Return. Resume. Continue. Spiritual maturity is built through repetition."),
        Triple(7, "Pray Briefly and Directly", "End each day with prayer. Not long. Not performative. Direct. Training the mind without prayer produces pride. Training with prayer produces dependence."),
    )

    private var monthsCache: List<MonthMeta>? = null
    private var daysCache: Map<String, Entry>? = null

    /**
     * Reads the whole asset into memory and decodes it as UTF-8; use closes the stream even when
     * reading throws.
     */
    private fun readAsset(ctx: Context, path: String): String =
        ctx.applicationContext.assets.open(path).use { it.readBytes().toString(Charsets.UTF_8) }

    @Synchronized
    fun months(ctx: Context): List<MonthMeta> {
        // If parsing throws, the cache stays null and the next call tries again.
        monthsCache?.let { return it }
        val arr = JSONArray(readAsset(ctx, "moc/months.json"))
        val list = (0 until arr.length()).map {
            val o = arr.getJSONObject(it)
            // getInt and getString throw when n, name, theme, title or days is missing, while
            // philosopher and pillar fall back to empty strings.
            MonthMeta(o.getInt("n"), o.getString("name"), o.getString("theme"),
                o.getString("title"), o.optString("philosopher"), o.optString("pillar"), o.getInt("days"))
        }
        monthsCache = list
        return list
    }

    @Synchronized
    private fun days(ctx: Context): Map<String, Entry> {
        daysCache?.let { return it }
        val obj = JSONObject(readAsset(ctx, "moc/days.json"))
        val map = HashMap<String, Entry>(512)
        val keys = obj.keys()
        while (keys.hasNext()) {
            val k = keys.next()
            val o = obj.getJSONObject(k)
            // Every Entry field uses opt*, so a missing field becomes 0 or "" instead of throwing;
            // a value that is not an object still throws in getJSONObject.
            map[k] = Entry(o.optInt("day"), o.optString("title"), o.optString("verseRef"), o.optString("verseText"),
                o.optString("proverbTruth"), o.optString("jesusInAction"), o.optString("forgedWisdom"),
                o.optString("challenge"), o.optString("prayer"))
        }
        daysCache = map
        return map
    }

    /**
     * Counts keys in days.json, not the day totals from months.json.
     */
    fun totalDays(ctx: Context) = days(ctx).size

    fun monthMeta(ctx: Context, m: Int) = months(ctx).firstOrNull { it.n == m }

    fun entry(ctx: Context, m: Int, d: Int): Entry? {
        // A leap-day request reads the February 28 entry; an absent key yields null.
        val key = if (m == 2 && d == 29) "2-28" else "$m-$d"
        return days(ctx)[key]
    }

    fun monthEntries(ctx: Context, m: Int): List<Entry> {
        val meta = monthMeta(ctx, m) ?: return emptyList()
        // Missing keys are dropped silently, so a 30-day month lacking "4-12" returns 29 entries.
        return (1..meta.days).mapNotNull { days(ctx)["$m-$it"] }
    }

    /**
     * Adds the day counts of the months listed before m in file order, then d clamped to m's
     * length; with Jan 31 and Feb 28 listed first, March 5 gives 31+28+5=64. If m is not found,
     * the total for all months is returned.
     */
    fun dayOfYear(ctx: Context, m: Int, d: Int): Int {
        var sum = 0
        for (mm in months(ctx)) {
            if (mm.n == m) return sum + minOf(d, mm.days)
            sum += mm.days
        }
        return sum
    }

    /**
     * Sections keep this fixed order, blank fields are skipped, and only the challenge and prayer
     * are flagged true.
     */
    fun sections(e: Entry): List<Section> = listOf(
        e.proverbTruth.takeIf { it.isNotBlank() }?.let { Section("Proverb Truth", "◆", it, false) },
        e.jesusInAction.takeIf { it.isNotBlank() }?.let { Section("Jesus in Action", "✝", it, false) },
        e.forgedWisdom.takeIf { it.isNotBlank() }?.let { Section("Forged Wisdom", "⚒", it, false) },
        e.challenge.takeIf { it.isNotBlank() }?.let { Section("The No Limits Challenge", "▲", it, true) },
        e.prayer.takeIf { it.isNotBlank() }?.let { Section("Prayer", "†", it, true) },
    ).filterNotNull()

    /**
     * Only runs of two or more newlines split paragraphs, so "a\n\n\nb" gives ["a","b"] while
     * single newlines stay inside a paragraph.
     */
    fun paras(text: String): List<String> =
        text.split(Regex("\n{2,}")).map { it.trim() }.filter { it.isNotEmpty() }

    fun today(): Pair<Int, Int> {
        val cal = Calendar.getInstance()
        // Calendar.MONTH is zero-based, hence the +1.
        val m = cal.get(Calendar.MONTH) + 1
        var d = cal.get(Calendar.DAY_OF_MONTH)
        if (m == 2 && d == 29) d = 28
        return m to d
    }

    fun prev(ctx: Context, m: Int, d: Int): Pair<Int, Int> =
        if (d > 1) m to d - 1 else {
            val pm = if (m == 1) 12 else m - 1
            pm to (monthMeta(ctx, pm)?.days ?: 1)
        }

    fun next(ctx: Context, m: Int, d: Int): Pair<Int, Int> {
        // An unknown month falls back to today's date; December 31 wraps to January 1.
        val meta = monthMeta(ctx, m) ?: return today()
        return if (d < meta.days) m to d + 1 else (if (m == 12) 1 else m + 1) to 1
    }

    fun shareText(ctx: Context, m: Int, d: Int, e: Entry): String = buildString {
        val meta = monthMeta(ctx, m)
        // A missing month name leaves an empty string before the day number.
        append(e.title).append("\n").append(meta?.name ?: "").append(" ").append(d)
        // The position comes from months.json but the total from days.json, so the two can
        // disagree if the files differ.
        append("  ·  Day ").append(dayOfYear(ctx, m, d)).append(" of ").append(totalDays(ctx))
        append("\n\n“").append(e.verseText).append("”\n— ").append(e.verseRef).append("\n")
        for (s in sections(e)) append("\n").append(s.label.uppercase()).append("\n").append(s.body).append("\n")
        append("\nThe Mind of Christ · Jordan Whitfield\nCopyright © 2026 by Jordan Whitfield")
    }
}
