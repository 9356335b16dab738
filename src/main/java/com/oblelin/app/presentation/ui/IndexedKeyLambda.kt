package com.oblelin.app.presentation.ui

import com.oblelin.app.presentation.viewmodels.DayInfo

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
