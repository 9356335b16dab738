package com.oblelin.app.domain.usecases

import com.oblelin.app.domain.repositories.TaskRepository
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import javax.inject.Inject

/**
 * Moves every unfinished to-do of an earlier day to today, keeping its time of day.
 */
class RolloverTodosUseCase @Inject constructor(
    private val taskRepository: TaskRepository
) {
    /** Returns how many to-dos moved. */
    suspend operator fun invoke(): Int {
        val today = LocalDate.now()
        val stale = taskRepository.getAllTasks().filter {
            it.isTodo() && !it.isFinished && it.scheduledTime.toLocalDate().isBefore(today)
        }
        stale.forEach { task ->
            val days = ChronoUnit.DAYS.between(task.scheduledTime.toLocalDate(), today)
            taskRepository.updateTask(task.copy(scheduledTime = task.scheduledTime.plusDays(days), endTime = task.endTime.plusDays(days)))
        }
        return stale.size
    }
}
