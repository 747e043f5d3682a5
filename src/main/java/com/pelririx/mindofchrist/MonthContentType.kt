/*
 * Gives every item the same null content type, whatever it receives.
 */
package com.pelririx.mindofchrist

object MonthContentType : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        return null
    }
}
