/*
 * Draws one row of a lazy conversation list. It looks up the entry at the given index in the list
 * held at construction, then chooses the user bubble or the Oblelin bubble based on the entry's
 * sender.
 */
package com.oblelin.app.presentation.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.oblelin.app.domain.models.ConversationEntry
import com.oblelin.app.domain.models.Sender

class TaskInteractionItemContent(
    private val items: List<ConversationEntry>
) {
        @Composable
        operator fun LazyItemScope.invoke(index: Int) {
            // The index must be within items, so the lazy list's count has to come from this same
            // list.
            val entry = items[index]
            when (entry.sender) {
                Sender.USUARIO -> UserMessageBubble(entry)
                Sender.OBLELIN -> OblelinMessageBubble(entry)
            }
        }
    }
