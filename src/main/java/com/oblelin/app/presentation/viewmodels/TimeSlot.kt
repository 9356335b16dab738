/*
 * Time range with a description and a separately stored minute duration.
 */
package com.oblelin.app.presentation.viewmodels

import java.time.LocalTime

data class TimeSlot(val start: LocalTime, val end: LocalTime, val description: String, val durationMinutes: Long)
