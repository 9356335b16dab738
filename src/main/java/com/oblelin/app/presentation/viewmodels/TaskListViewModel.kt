/*
 * Turns the repository's task stream into screen state, ordering each emission by scheduledTime
 * and clearing the loading flag. The result is shared as a StateFlow in viewModelScope, starting
 * from a loading value.
 */
package com.oblelin.app.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.oblelin.app.domain.repositories.TaskRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class TaskListViewModel @Inject constructor(
    taskRepository: TaskRepository
) : ViewModel() {

    /**
     * Collection pauses 5000 ms after the last subscriber leaves, so short gaps such as a
     * configuration change keep the upstream alive. sortedBy is stable, so tasks with equal times
     * keep their repository order.
     */
    val uiState: StateFlow<TaskListUiState> = taskRepository.observeAllTasks()
        .map { tasks ->
            // Solo muestra las tareas que NO están finalizadas
            TaskListUiState(
                tasks = tasks.filter { !it.isFinished }.sortedBy { it.scheduledTime },
                isLoading = false
            )
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = TaskListUiState(isLoading = true)
        )
}
