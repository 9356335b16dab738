package com.oblelin.app.presentation.viewmodels

import com.oblelin.app.domain.models.Task
import java.time.LocalDateTime

/**
 * A row of today's section: events and free times in time order, then the to-do header and the
 * to-dos.
 */
sealed class DisplayableItem {
    abstract val id: String

    data class Event(val task: Task) : DisplayableItem() {
        override val id: String get() = task.id
    }

    data class FreeTime(val startTime: LocalDateTime, val endTime: LocalDateTime, val durationMinutes: Long) : DisplayableItem() {
        override val id: String get() = "free_$startTime"
    }

    data object TodoHeader : DisplayableItem() {
        override val id: String get() = "todo_header"
    }

    data class Todo(val task: Task) : DisplayableItem() {
        override val id: String get() = task.id
    }
}
