/*
 * Collects task events and adds a debug log entry in the view model for status changes,
 * acknowledgements and updates.
 */
package com.oblelin.app.presentation.viewmodels

import com.oblelin.app.domain.events.TaskEvent
import kotlinx.coroutines.flow.FlowCollector

internal class TaskEventLogger(
    private val model: MainViewModel,
) : FlowCollector<TaskEvent> {
    override suspend fun emit(value: TaskEvent) {
        // Every other event type passes with no effect.
        if (value is TaskEvent.TaskStatusChanged ||
            value is TaskEvent.TaskAcknowledged ||
            value is TaskEvent.TaskUpdated
        ) {
            model.debugLog.add("VIEWMODEL: Evento de tarea recibido, UI se actualizará automáticamente")
        }
    }
}
