package com.oblelin.app.presentation.ui.components

import kotlin.jvm.internal.Lambda

/**
 * Turns an (index, item) key function into an index-only one.
 */
class TaskInteractionKeyLambda(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : Lambda<Any>(1), (Int) -> Any {
    override fun invoke(it: Int): Any {
        return key.invoke(it, items[it])
    }
}
