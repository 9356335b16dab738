package com.oblelin.app.domain.repositories

import com.oblelin.app.domain.models.Task
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow

interface TaskRepository {
    fun observeAllTasks(): Flow<List<Task>>
    fun observeTasksForDate(date: LocalDate): Flow<List<Task>>
    fun observeTask(taskId: String): Flow<Task?>
    suspend fun getAllTasks(): List<Task>
    suspend fun getTaskById(taskId: String): Task?
    suspend fun insertTask(task: Task)
    suspend fun updateTask(task: Task)
    suspend fun deleteTask(taskId: String)
    suspend fun startTask(taskId: String)
    suspend fun finishTask(taskId: String)
    suspend fun acknowledgeTask(taskId: String)
}
