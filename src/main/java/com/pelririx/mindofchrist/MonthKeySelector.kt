package com.pelririx.mindofchrist

// Key for the month rows of the contents list.
val MonthKeySelector = { it: MonthMeta -> it.n }
