/*
 * Finishes a task by id. A to-do that was never started is started first. Then the task is
 * finished, its notification cancelled and reminders rebuilt, and a FINISHED status event is
 * emitted last.
 */
package com.oblelin.app.presentation.viewmodels

import com.oblelin.app.domain.events.TaskEvent
import com.oblelin.app.domain.models.Task

class TaskFinishAction(
    private val task: Task,
    private val viewModel: AgendaViewModel,
) : suspend (String) -> Unit {
    override suspend fun invoke(taskId: String) {
        // The check reads the task given at construction, while every repository call uses the
        // taskId passed in.
        if (task.isTodo() && !task.isStarted()) {
            viewModel.taskRepository.startTask(taskId)
        }
        viewModel.taskRepository.finishTask(taskId)
        viewModel.notificationRepository.cancelTaskNotification(taskId)
        viewModel.reminderEngine.initializeOrUpdateAllReminders()
        viewModel.eventBus.emit(TaskEvent.TaskStatusChanged(taskId, "FINISHED", true))
    }
}
