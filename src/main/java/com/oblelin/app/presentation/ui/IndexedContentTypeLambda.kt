package com.oblelin.app.presentation.ui

import com.oblelin.app.presentation.viewmodels.DayInfo

/**
 * Helper class for indexed content type lambda
 */
class IndexedContentTypeLambda(
    private val contentType: (DayInfo) -> Any?,
    private val items: List<DayInfo>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
