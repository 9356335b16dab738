/*
 * Turns calendar sync results into screen state for the agenda and main view models. A completed
 * sync clears loading and any earlier error. A failed sync clears loading and stores a message
 * built from the event's error. Only a sync that added at least one task writes a debug log line
 * and reschedules the next alarm.
 */
package com.oblelin.app.presentation.viewmodels

import com.oblelin.app.domain.events.CalendarEvent

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class CalendarEventCollector(
    private val viewModel: AgendaViewModel,
) : FlowCollector<CalendarEvent> {
    override suspend fun emit(value: CalendarEvent) {
        when (value) {
            is CalendarEvent.SyncCompleted -> {
                viewModel._uiState.update { it.copy(isLoading = false, error = null) }
                // A count of zero or less leaves alarms as they are.
                if (value.newTasksCount > 0) {
                    viewModel.debugLog.add("VIEWMODEL: Sync completado con ${value.newTasksCount} tareas nuevas.")
                    viewModel.alarmScheduler.scheduleNextAlarm()
                }
            }
            is CalendarEvent.SyncFailed -> {
                viewModel._uiState.update {
                    it.copy(
                        isLoading = false,
                        error = "Error sincronizando: ${value.error}",
                    )
                }
            }
        }
    }
}

internal class MainCalendarEventCollector(
    private val model: MainViewModel,
) : FlowCollector<CalendarEvent> {
    override suspend fun emit(value: CalendarEvent) {
        // Event types other than SyncCompleted and SyncFailed fall through both branches and
        // change nothing.
        if (value is CalendarEvent.SyncCompleted) {
            model._uiState.update {
                it.copy(
                    isLoading = false,
                    error = null,
                )
            }
            if (value.newTasksCount > 0) {
                model.debugLog.add(
                    "VIEWMODEL: Sync completado con ${value.newTasksCount} tareas nuevas.",
                )
                model.alarmScheduler.scheduleNextAlarm()
            }
        } else if (value is CalendarEvent.SyncFailed) {
            model._uiState.update {
                it.copy(
                    isLoading = false,
                    error = "Error sincronizando: ${value.error}",
                )
            }
        }
    }
}
