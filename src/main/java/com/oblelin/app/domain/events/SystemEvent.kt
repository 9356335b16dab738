/*
 * A system-wide event kind, received through the bus's systemEvents view.
 */
package com.oblelin.app.domain.events

sealed class SystemEvent {
    data object AlarmSettingsChanged : SystemEvent()
}
