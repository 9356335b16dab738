/*
 * Turns alarm events into screen state for the agenda and main view models. A scheduled alarm
 * leads to a fresh lookup of the next alarm. A cancelled or fired alarm clears what the screen
 * shows.
 */
package com.oblelin.app.presentation.viewmodels

import com.oblelin.app.domain.events.AlarmEvent

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class AlarmEventCollector(
    private val viewModel: AgendaViewModel,
) : FlowCollector<AlarmEvent> {
    override suspend fun emit(value: AlarmEvent) {
        when (value) {
            is AlarmEvent.AlarmScheduled -> {
                // The collector suspends here for 500 ms, so the next event is not handled until
                // this lookup returns.
                delay(500)
                viewModel.checkNextAlarm()
            }
            is AlarmEvent.AlarmCancelled, is AlarmEvent.AlarmTriggered -> {
                // Cancelling and firing are handled the same way: the shown next alarm time is
                // dropped.
                viewModel._uiState.update { it.copy(nextAlarmTime = null) }
            }
        }
    }
}

internal class MainAlarmEventCollector(
    private val model: MainViewModel,
) : FlowCollector<AlarmEvent> {
    override suspend fun emit(value: AlarmEvent) =
        when (value) {
            is AlarmEvent.AlarmScheduled -> {
                delay(500)
                model.checkNextAlarm()
            }
            is AlarmEvent.AlarmCancelled,
            is AlarmEvent.AlarmTriggered,
            -> {
                model.stopCountdown()
                model._uiState.update {
                    it.copy(
                        countdown = null,
                    )
                }
            }
        }
}
