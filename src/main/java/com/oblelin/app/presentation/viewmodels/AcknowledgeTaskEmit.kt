/*
 * Emits a TaskAcknowledged event for the stored task id onto the view model's event bus each time
 * run is called.
 */
package com.oblelin.app.presentation.viewmodels

import com.oblelin.app.domain.events.TaskEvent

internal class AcknowledgeTaskEmit(
    private val model: MainViewModel,
    private val taskId: String,
) {
    suspend fun run() {
        model.eventBus.emit(
            TaskEvent.TaskAcknowledged(
                taskId = taskId,
            ),
        )
    }
}
