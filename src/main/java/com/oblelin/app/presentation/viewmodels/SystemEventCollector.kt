/*
 * Reschedules the next alarm whenever alarm settings change, for both the agenda and main view
 * models; the main collector ignores every other system event.
 */
package com.oblelin.app.presentation.viewmodels

import com.oblelin.app.domain.events.SystemEvent

import kotlinx.coroutines.flow.FlowCollector

class SystemEventCollector(
    private val viewModel: AgendaViewModel,
) : FlowCollector<SystemEvent> {
    override suspend fun emit(value: SystemEvent) {
        when (value) {
            is SystemEvent.AlarmSettingsChanged -> {
                viewModel.alarmScheduler.scheduleNextAlarm()
            }
        }
    }
}

internal class MainSystemEventCollector(
    private val model: MainViewModel,
) : FlowCollector<SystemEvent> {
    override suspend fun emit(value: SystemEvent) {
        if (value is SystemEvent.AlarmSettingsChanged) {
            model.alarmScheduler.scheduleNextAlarm()
        }
    }
}
