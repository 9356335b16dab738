/*
 * A Hilt view model whose only content is its two injected dependencies, the preferences
 * repository and the calendar sync use case; it declares no members.
 */
package com.oblelin.app.presentation.viewmodels

import androidx.lifecycle.ViewModel
import com.oblelin.app.domain.repositories.PreferencesRepository
import com.oblelin.app.domain.usecases.CalendarSyncUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class RootViewModel @Inject constructor(
    private val preferencesRepository: PreferencesRepository,
    private val calendarSyncUseCase: CalendarSyncUseCase
) : ViewModel()
