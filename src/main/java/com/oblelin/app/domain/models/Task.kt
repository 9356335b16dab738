package com.oblelin.app.domain.models

import java.time.LocalDateTime
import java.util.UUID

/**
 * A calendar event or a to-do. Its status is not stored: it is worked out from its times and flags.
 */
data class Task(
    val id: String = UUID.randomUUID().toString(),
    val title: String,
    val scheduledTime: LocalDateTime,
    val endTime: LocalDateTime = scheduledTime.plusHours(1),
    val taskType: TaskType = TaskType.EVENT,
    val isAllDay: Boolean = false,
    val calendarEventId: Long? = null,
    val priority: TaskPriority = TaskPriority.NORMAL,
    val locationContext: String? = null,
    val travelTimeMinutes: Int = 0,
    val isAcknowledged: Boolean = false,
    val isFinished: Boolean = false,
    val startedAt: LocalDateTime? = null,
    val reminderCount: Int = 0,
    val lastReminderTime: LocalDateTime? = null,
    val nextReminderTime: LocalDateTime? = null,
    val conversationLog: List<ConversationEntry> = emptyList()
) {
    /**
     * Finished comes first; a to-do is in progress once started; an event is upcoming before its
     * start, ongoing until its end and delayed after it.
     */
    val status: TaskStatus
        get() {
            val now = LocalDateTime.now()
            return when {
                isFinished -> TaskStatus.FINISHED
                isTodo() -> if (isStarted()) TaskStatus.IN_PROGRESS else TaskStatus.TODO
                now.isBefore(scheduledTime) -> TaskStatus.UPCOMING
                now.isBefore(endTime) -> TaskStatus.ONGOING
                else -> TaskStatus.DELAYED
            }
        }

    fun isTodo(): Boolean = taskType == TaskType.TODO

    fun isStarted(): Boolean = startedAt != null
}

enum class TaskType {
    EVENT,
    TODO
}

enum class TaskStatus {
    TODO,
    IN_PROGRESS,
    UPCOMING,
    ONGOING,
    DELAYED,
    FINISHED
}

enum class TaskPriority {
    NORMAL,
    HIGH,
    CRITICAL
}
