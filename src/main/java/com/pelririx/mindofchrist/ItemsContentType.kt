/*
 * Maps a list index to the content type of that item.
 */
package com.pelririx.mindofchrist

class ItemsContentType(private val contentType: (Any?) -> Any?, private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
