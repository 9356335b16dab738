package com.oblelin.app.domain.models

import java.time.LocalDateTime

/**
 * One line of a task's conversation log.
 */
data class ConversationEntry(
    val sender: Sender,
    val message: String,
    val timestamp: LocalDateTime = LocalDateTime.now()
)

enum class Sender {
    USUARIO,
    OBLELIN
}
