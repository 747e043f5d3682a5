/*
 * A no-argument click handler that passes the month's number to onMonth.
 */
package com.pelririx.mindofchrist

class MonthClickAction(private val onMonth: (Int) -> Unit, private val meta: MonthMeta) : () -> Unit {
    override fun invoke() { onMonth(meta.n) }
}
