/*
 * Publishes a TaskStatusChanged event on the view model's event bus that marks the stored task
 * FINISHED, both as status text and as a flag.
 */
package com.oblelin.app.presentation.viewmodels

import com.oblelin.app.domain.events.TaskEvent

internal class FinishStatusEmit(
    private val model: MainViewModel,
    private val taskId: String,
) {
    suspend fun run() {
        model.eventBus.emit(
            TaskEvent.TaskStatusChanged(
                taskId = taskId,
                status = "FINISHED",
                isFinished = true,
            ),
        )
    }
}
