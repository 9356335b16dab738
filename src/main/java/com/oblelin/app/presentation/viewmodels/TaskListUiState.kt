/*
 * Task list screen state, empty and loading until tasks arrive.
 */
package com.oblelin.app.presentation.viewmodels

import com.oblelin.app.domain.models.Task

data class TaskListUiState(
    val tasks: List<Task> = emptyList(),
    val isLoading: Boolean = true
)
