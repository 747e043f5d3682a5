/*
 * Turns a per-item content-type function into the index-based form that lazy lists take.
 */
package com.pelririx.mindofchrist

class MonthItemType<T>(private val contentType: (T) -> Any?, private val items: List<T>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}
