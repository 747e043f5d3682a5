/*
 * Click handler that passes its captured month and the entry's day to onDay.
 */
package com.pelririx.mindofchrist

internal class MonthDayClick(private val onDay: (Int, Int) -> Unit, private val m: Int, private val e: Entry) :
    () -> Unit {

    override fun invoke() {
        onDay(m, e.day)
    }
}
