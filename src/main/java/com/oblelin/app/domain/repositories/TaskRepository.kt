package com.oblelin.app.domain.repositories

import com.oblelin.app.domain.models.Task
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.flow.Flow

interface TaskRepository {
    fun observeAllTasks(): Flow<List<Task>>
    fun observeTasksForDate(date: LocalDate): Flow<List<Task>>
    fun observeTask(taskId: String): Flow<Task?>
    suspend fun getAllTasks(): List<Task>
    suspend fun getTaskById(taskId: String): Task?
    suspend fun insertTask(task: Task)
    suspend fun updateTask(task: Task)
    /** Writes only the reminder engine's fields (a null count or last time stays as stored). */
    suspend fun updateReminder(taskId: String, nextReminderTime: LocalDateTime?, reminderCount: Int? = null, lastReminderTime: LocalDateTime? = null)
    /** Writes only the fields that an event's task takes from the calendar. */
    suspend fun updateEventFields(taskId: String, title: String, scheduledTime: LocalDateTime, endTime: LocalDateTime, isAllDay: Boolean)
    suspend fun deleteTask(taskId: String)
    suspend fun startTask(taskId: String)
    suspend fun finishTask(taskId: String)
    suspend fun acknowledgeTask(taskId: String)
}
