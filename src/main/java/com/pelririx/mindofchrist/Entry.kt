package com.pelririx.mindofchrist

/** One daily devotional: ties a biblical proverb to a real action of Jesus. */
data class Entry(
    val day: Int,
    val title: String,
    val verseRef: String,
    val verseText: String,
    val proverbTruth: String,
    val jesusInAction: String,
    val forgedWisdom: String,
    val challenge: String,
    val prayer: String,
)
