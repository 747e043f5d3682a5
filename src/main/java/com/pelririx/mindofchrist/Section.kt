package com.pelririx.mindofchrist

/** One titled part of a day's reading; a voiced section is set in italic scripture type. */
data class Section(val label: String, val glyph: String, val body: String, val voiced: Boolean)
