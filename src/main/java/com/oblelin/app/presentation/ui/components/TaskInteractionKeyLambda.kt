/*
 * Turns an (index, item) key function into the index-only form by looking up the item.
 */
package com.oblelin.app.presentation.ui.components

class TaskInteractionKeyLambda(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
