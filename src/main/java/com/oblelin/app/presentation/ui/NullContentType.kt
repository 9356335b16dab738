package com.oblelin.app.presentation.ui

/**
 * Default content type: always null
 */
val NullContentType: (Any?) -> Any? = { null }
