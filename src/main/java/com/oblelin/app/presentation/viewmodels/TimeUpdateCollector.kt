/*
 * Writes each received time into UI state as the last activity time.
 */
package com.oblelin.app.presentation.viewmodels

import java.time.LocalDateTime
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class TimeUpdateCollector(
    private val model: MainViewModel,
) : FlowCollector<LocalDateTime> {
    override suspend fun emit(value: LocalDateTime) {
        model._uiState.update {
            it.copy(
                lastActivityTime = value,
            )
        }
        // Saves only on second zero, for example at 10:15:00 but not at 10:15:01, and stores the
        // system clock rather than the received time.
        if (value.second == 0) {
            model.preferencesRepository.updateLastActivityTime(System.currentTimeMillis())
        }
    }
}
