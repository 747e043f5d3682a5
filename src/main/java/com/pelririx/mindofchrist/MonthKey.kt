/*
 * Turns a per-item key function into an index lookup; an index out of range throws.
 */
package com.pelririx.mindofchrist

class MonthKey<T>(private val key: (T) -> Any, private val items: List<T>) : (Int) -> Any {
    override fun invoke(i: Int): Any {
        return key(items[i])
    }
}
