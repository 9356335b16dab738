/*
 * Exposes the repository's tasks for the next calendar day as a StateFlow. The flow is shared in
 * viewModelScope, starts as an empty list and collects only while subscribed, plus 5000 ms.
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
 * The target date is computed once when the view model is built, so it stays fixed for the view
 * model's lifetime.
 */
@HiltViewModel
class TomorrowViewModel @Inject constructor(
    private val taskRepository: TaskRepository
) : ViewModel() {

    // Listener para obtener tareas del día siguiente
    val tasksForTomorrow: StateFlow<List<Task>> =
        taskRepository.observeTasksForDate(LocalDate.now().plusDays(1))
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = emptyList()
            )
}
