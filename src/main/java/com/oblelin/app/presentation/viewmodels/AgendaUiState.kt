/*
 * Holds the agenda screen's state as one immutable value; the defaults describe the first load,
 * before any data arrives.
 */
package com.oblelin.app.presentation.viewmodels

import com.oblelin.app.domain.models.AppSettings
import java.time.LocalDateTime

/**
 * The currentTime default is read from the clock each time an instance is constructed.
 */
data class AgendaUiState(
    val daysInfo: List<DayInfo> = emptyList(),
    val todayItems: List<DisplayableItem> = emptyList(),
    val isLoading: Boolean = true,
    val needsPermission: Boolean = false,
    val error: String? = null,
    val showBatteryProtectionDialog: Boolean = false,
    val nextAlarmTime: LocalDateTime? = null,
    val currentTime: LocalDateTime = LocalDateTime.now(),
    val settings: AppSettings = AppSettings()
)
