/*
 * Task changes on the bus, keyed by task id; the reminder engine posts TaskUpdated after each
 * reminder it sends.
 */
package com.oblelin.app.domain.events

sealed class TaskEvent {
    data class TaskStatusChanged(val taskId: String, val status: String, val isFinished: Boolean) : TaskEvent()
    data class TaskAcknowledged(val taskId: String) : TaskEvent()
    data class TaskUpdated(val taskId: String) : TaskEvent()
}
