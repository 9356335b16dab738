/*
 * A Hilt view model that only holds its injected task and preferences repositories; it declares no
 * members.
 */
package com.oblelin.app.presentation.viewmodels

import androidx.lifecycle.ViewModel
import com.oblelin.app.domain.repositories.PreferencesRepository
import com.oblelin.app.domain.repositories.TaskRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SevenDaysViewModel @Inject constructor(
    private val taskRepository: TaskRepository,
    private val preferencesRepository: PreferencesRepository
) : ViewModel()
