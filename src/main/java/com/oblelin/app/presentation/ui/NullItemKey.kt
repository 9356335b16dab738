package com.oblelin.app.presentation.ui

/**
 * Default content type: always null
 */
val NullItemKey: (Any?) -> Any? = { null }
