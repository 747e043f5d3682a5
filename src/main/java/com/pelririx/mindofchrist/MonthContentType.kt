package com.pelririx.mindofchrist

/**
 * Every item shares one null content type, so all rows share one reuse pool.
 */
object MonthContentType : (Any?) -> Void? {
    override fun invoke(obj: Any?): Void? {
        return null
    }
}
