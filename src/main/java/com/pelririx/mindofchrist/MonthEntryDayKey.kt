/*
 * Keys an entry by its day, so days must be unique within a list.
 */
package com.pelririx.mindofchrist

internal object MonthEntryDayKey : (Entry) -> Any {
    override fun invoke(entry: Entry): Any {
        return entry.day
    }
}
