package com.oblelin.app.presentation.viewmodels

import com.oblelin.app.domain.events.SystemEvent
import kotlinx.coroutines.flow.FlowCollector

private class SystemEventCollector(
    private val model: MainViewModel,
) : FlowCollector<SystemEvent> {
    override suspend fun emit(value: SystemEvent) {
        // Only alarm settings changes reschedule the next alarm; other system events are ignored.
        if (value is SystemEvent.AlarmSettingsChanged) {
            model.alarmScheduler.scheduleNextAlarm()
        }
    }
}
