/*
 * Exposes the stored settings as a StateFlow and saves edits. save writes the settings and emits
 * AlarmSettingsChanged on the event bus only after updateSettings returns.
 */
package com.oblelin.app.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblelin.app.domain.events.EventBus
import com.oblelin.app.domain.events.SystemEvent
import com.oblelin.app.domain.models.AppSettings
import com.oblelin.app.domain.personality.PersonalityProvider
import com.oblelin.app.domain.repositories.PreferencesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The stored settings, and their save: the alarm settings changed, so the next alarm is set again.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val preferencesRepository: PreferencesRepository,
    private val eventBus: EventBus,
    private val personalityProvider: PersonalityProvider
) : ViewModel() {

    /**
     * Eagerly starts collecting at construction. Until the repository's first value arrives, the
     * state holds the AppSettings defaults.
     */
    val settings: StateFlow<AppSettings> =
        preferencesRepository.settings.stateIn(viewModelScope, SharingStarted.Eagerly, AppSettings())

    /**
     * Read once at construction.
     */
    val personalities: List<String> = personalityProvider.personalities

    fun save(settings: AppSettings) {
        viewModelScope.launch {
            preferencesRepository.updateSettings(settings)
            eventBus.emit(SystemEvent.AlarmSettingsChanged)
        }
    }
}
