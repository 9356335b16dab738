package com.oblelin.app.presentation.ui

import com.oblelin.app.presentation.viewmodels.DayInfo

/**
 * Default content type: always null
 */
val NullItemKey: (Any?) -> Any? = { null }

/**
 * Helper class for indexed key lambda
 */
class IndexedKeyLambda(
    private val key: (DayInfo) -> Any?,
    private val items: List<DayInfo>
) : (Int) -> Any? {
    /**
     * The lazy list asks by position, and this maps it to items[index], so indices must stay
     * within items.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}

/**
 * Helper class for indexed content type lambda
 */
class IndexedContentTypeLambda(
    private val contentType: (DayInfo) -> Any?,
    private val items: List<DayInfo>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
