/*
 * Keeps the user's settings and a few timestamps in one private SharedPreferences file. The
 * settings are read into a StateFlow once, at construction. updateSettings writes the file and
 * then replaces the flow's value, so getSettings and collectors see that cached copy rather than a
 * fresh read. Alarm time and last-opened date are stored as ISO text and parsed back on each get.
 */
package com.oblelin.app.data.preferences

import android.content.Context
import com.oblelin.app.domain.models.AppSettings
import com.oblelin.app.domain.repositories.PreferencesRepository
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Settings and small app state in SharedPreferences; the settings flow follows each update.
 */
class PreferencesRepositoryImpl @Inject constructor(context: Context) : PreferencesRepository {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * Must stay below prefs: Kotlin initializes properties in order and read() uses prefs, so
     * swapping the two would read from a field that is still null.
     */
    private val _settings = MutableStateFlow(read())

    override val settings: StateFlow<AppSettings> = _settings.asStateFlow()

    override suspend fun getSettings(): AppSettings = _settings.value

    override suspend fun updateSettings(settings: AppSettings) {
        // apply() commits to memory at once and writes the file in the background, so a get right
        // after this already sees the new values.
        prefs.edit()
            .putString(KEY_USER_NAME, settings.userName)
            .putString(KEY_PERSONALITY, settings.personalityProfile)
            .putInt(KEY_FIRST_REMINDER, settings.firstReminder)
            .putInt(KEY_SECOND_REMINDER, settings.secondReminder)
            .putInt(KEY_THIRD_REMINDER, settings.thirdReminder)
            .putString(KEY_WORK_START, settings.workStartTime.toString())
            .putString(KEY_WORK_END, settings.workEndTime.toString())
            .apply()
        // StateFlow compares with equals, so saving settings equal to the current ones emits
        // nothing to collectors.
        _settings.value = settings
    }

    override suspend fun updateLastActivityTime(timeMillis: Long) {
        prefs.edit().putLong(KEY_LAST_ACTIVITY, timeMillis).apply()
    }

    override suspend fun getNextAlarmTime(): LocalDateTime? = prefs.getString(KEY_NEXT_ALARM, null)?.let(LocalDateTime::parse)

    override suspend fun setNextAlarmTime(time: LocalDateTime?) {
        // A null time makes putString remove the key, so getNextAlarmTime returns null afterwards.
        prefs.edit().putString(KEY_NEXT_ALARM, time?.toString()).apply()
    }

    override suspend fun getLastOpenedDate(): LocalDate? = prefs.getString(KEY_LAST_OPENED, null)?.let(LocalDate::parse)

    override suspend fun setLastOpenedDate(date: LocalDate) {
        prefs.edit().putString(KEY_LAST_OPENED, date.toString()).apply()
    }

    /**
     * Any missing key falls back to the matching field of a default AppSettings. Times are stored
     * by LocalTime.toString, for example "09:30", and parsed back with LocalTime.parse.
     */
    private fun read(): AppSettings {
        val defaults = AppSettings()
        return AppSettings(
            userName = prefs.getString(KEY_USER_NAME, defaults.userName)!!,
            personalityProfile = prefs.getString(KEY_PERSONALITY, defaults.personalityProfile)!!,
            firstReminder = prefs.getInt(KEY_FIRST_REMINDER, defaults.firstReminder),
            secondReminder = prefs.getInt(KEY_SECOND_REMINDER, defaults.secondReminder),
            thirdReminder = prefs.getInt(KEY_THIRD_REMINDER, defaults.thirdReminder),
            workStartTime = prefs.getString(KEY_WORK_START, null)?.let(LocalTime::parse) ?: defaults.workStartTime,
            workEndTime = prefs.getString(KEY_WORK_END, null)?.let(LocalTime::parse) ?: defaults.workEndTime
        )
    }

    companion object {
        const val PREFS_NAME = "oblelin_prefs"
        private const val KEY_USER_NAME = "user_name"
        private const val KEY_PERSONALITY = "personality_profile"
        private const val KEY_FIRST_REMINDER = "first_reminder"
        private const val KEY_SECOND_REMINDER = "second_reminder"
        private const val KEY_THIRD_REMINDER = "third_reminder"
        private const val KEY_WORK_START = "work_start"
        private const val KEY_WORK_END = "work_end"
        private const val KEY_LAST_ACTIVITY = "last_activity_time"
        private const val KEY_NEXT_ALARM = "next_alarm_time"
        private const val KEY_LAST_OPENED = "last_opened_date"
    }
}
