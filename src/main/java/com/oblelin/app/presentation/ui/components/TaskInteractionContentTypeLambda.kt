/*
 * Content-type function for a lazy list that returns null for every index.
 */
package com.oblelin.app.presentation.ui.components

class TaskInteractionContentTypeLambda(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Items carry no content type
        items[index]
        return null
    }
}
