/*
 * Maps a list index to the key of that item.
 */
package com.pelririx.mindofchrist

class ItemsKeyLambda(private val key: (Any?) -> Any?, private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = key(items[i])
}
