/*
 * Stored settings, read either as a flow or once, plus small pieces of state: last activity time,
 * next alarm-clock time and last-opened date.
 */
package com.oblelin.app.domain.repositories

import com.oblelin.app.domain.models.AppSettings
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.flow.Flow

interface PreferencesRepository {
    val settings: Flow<AppSettings>
    suspend fun getSettings(): AppSettings
    suspend fun updateSettings(settings: AppSettings)
    suspend fun updateLastActivityTime(timeMillis: Long)
    /**
     * Null means no alarm clock is set; the alarm scheduler writes null when it cancels.
     */
    suspend fun getNextAlarmTime(): LocalDateTime?
    suspend fun setNextAlarmTime(time: LocalDateTime?)
    suspend fun getLastOpenedDate(): LocalDate?
    suspend fun setLastOpenedDate(date: LocalDate)
}
