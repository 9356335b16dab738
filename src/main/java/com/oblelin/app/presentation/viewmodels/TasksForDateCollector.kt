/*
 * Forwards every task list from the repository's date-filtered observation into the given
 * collector, suspending until that source flow completes.
 */
package com.oblelin.app.presentation.viewmodels

import com.oblelin.app.domain.models.Task
import java.time.LocalDate
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class TasksForDateCollector(
    private val model: MainViewModel,
) {
    suspend operator fun invoke(
        flowCollector: FlowCollector<List<Task>>,
        date: LocalDate,
    ) = flowCollector.emitAll(model.taskRepository.observeTasksForDate(date))
}
