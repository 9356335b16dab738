package com.oblelin.app.domain.models

import java.time.LocalTime

/**
 * Every field has a default, so a new install works before anything is saved.
 */
data class AppSettings(
    val userName: String = "",
    val personalityProfile: String = DEFAULT_PERSONALITY,
    val firstReminder: Int = 30,
    val secondReminder: Int = 15,
    val thirdReminder: Int = 5,
    val workStartTime: LocalTime = LocalTime.of(9, 0),
    val workEndTime: LocalTime = LocalTime.of(18, 0)
) {
    companion object {
        const val DEFAULT_PERSONALITY = "amigable"
    }
}
