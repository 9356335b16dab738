/*
 * Shares today's tasks from the repository as a StateFlow that starts as an empty list and keeps
 * its upstream active for 5 seconds after the last subscriber leaves.
 */
package com.oblelin.app.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.oblelin.app.domain.models.Task
import com.oblelin.app.domain.repositories.TaskRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import java.time.LocalDate

import javax.inject.Inject

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * Expone un Flow con la lista de tareas para hoy a la UI.
 */
@HiltViewModel
class AlarmViewModel @Inject constructor(
    private val taskRepository: TaskRepository,
) : ViewModel() {

    /**
     * LocalDate.now() is read once when the view model is created, so the flow keeps following
     * that date after midnight.
     */
    val todayTasks: StateFlow<List<Task>> = taskRepository.observeTasksForDate(LocalDate.now())
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )
}
