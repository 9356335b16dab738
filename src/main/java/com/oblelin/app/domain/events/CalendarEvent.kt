/*
 * Outcome of one calendar sync, posted on the bus after each run.
 */
package com.oblelin.app.domain.events

sealed class CalendarEvent {
    data class SyncCompleted(val newTasksCount: Int) : CalendarEvent()
    data class SyncFailed(val error: String) : CalendarEvent()
}
