package com.oblelin.app.domain.events

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance

/**
 * The app's single bus: every event goes through one shared flow, and each kind has its own view.
 */
class EventBus {
    private val events = MutableSharedFlow<Any>(extraBufferCapacity = 64)

    val taskEvents: Flow<TaskEvent> = events.filterIsInstance()
    val alarmEvents: Flow<AlarmEvent> = events.filterIsInstance()
    val calendarEvents: Flow<CalendarEvent> = events.filterIsInstance()
    val systemEvents: Flow<SystemEvent> = events.filterIsInstance()

    suspend fun emit(event: Any) {
        events.emit(event)
    }
}
