package com.pelririx.mindofchrist

// Default content type for list items: none.
val NullContentType: (Any?) -> Any? = { null }
