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
                // Any completed sync clears a previous error, even when it brought no new tasks.
                viewModel._uiState.update { it.copy(isLoading = false, errorMessage = null) }
                // Alarms are rescheduled only when the sync added tasks.
                if (value.newTasksCount > 0) {
                    viewModel.debugLog.add("VIEWMODEL: Sync completado con ${value.newTasksCount} tareas nuevas.")
                    viewModel.alarmScheduler.scheduleNextAlarm()
                }
            }
            is CalendarEvent.SyncFailed -> {
                // Failure also ends loading, so loading never stays on after a failed sync.
                viewModel._uiState.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = "Error sincronizando: ${value.error}",
                    )
                }
            }
        }
    }
}
