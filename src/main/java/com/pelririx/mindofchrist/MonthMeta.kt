package com.pelririx.mindofchrist

/** Metadata for one monthly book. [n] is the 1-based month number, [days] devotional entries. */
data class MonthMeta(
    val n: Int,
    val name: String,
    val theme: String,
    val title: String,
    val philosopher: String,
    val pillar: String,
    val days: Int,
)
