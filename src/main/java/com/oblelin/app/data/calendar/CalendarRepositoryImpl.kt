/*
 * Turns a date range into the device calendar's event instances. The range's two local midnights
 * become the begin and end appended to the Instances URI, and the content resolver returns rows
 * sorted by start time. Each row becomes a DeviceCalendarEvent, with times read in the local zone,
 * or in UTC for all-day rows. A null cursor gives an empty list.
 */
package com.oblelin.app.data.calendar

import android.content.ContentUris
import android.content.Context
import android.provider.CalendarContract
import com.oblelin.app.domain.models.DeviceCalendarEvent
import com.oblelin.app.domain.repositories.CalendarRepository
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the device calendar's instances (CalendarContract.Instances) in a time range.
 */
class CalendarRepositoryImpl(private val context: Context) : CalendarRepository {

    override suspend fun getEvents(from: LocalDate, until: LocalDate): List<DeviceCalendarEvent> = withContext(Dispatchers.IO) {
        val zone = ZoneId.systemDefault()
        val builder = CalendarContract.Instances.CONTENT_URI.buildUpon()
        // The range runs from the start of from to the start of until, so until's own day is not
        // covered; from 10 March to 11 March covers only 10 March.
        ContentUris.appendId(builder, from.atStartOfDay(zone).toInstant().toEpochMilli())
        ContentUris.appendId(builder, until.atStartOfDay(zone).toInstant().toEpochMilli())
        val projection = arrayOf(
            CalendarContract.Instances.EVENT_ID,
            CalendarContract.Instances.TITLE,
            CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END,
            CalendarContract.Instances.ALL_DAY
        )
        // use closes the cursor once the list is built.
        context.contentResolver.query(builder.build(), projection, null, null, "${CalendarContract.Instances.BEGIN} ASC")?.use { cursor ->
            buildList {
                while (cursor.moveToNext()) {
                    // Column indexes follow the projection's order: 0 is the id, 1 the title, 2
                    // the begin, 3 the end and 4 the all-day flag.
                    val allDay = cursor.getInt(4) != 0
                    // All-day instances are stored at UTC midnight.
                    val eventZone = if (allDay) ZoneOffset.UTC else zone
                    // Example at UTC+2 with from on 10 March: the range starts at 9 March 22:00
                    // UTC, so a 9 March all-day instance, which ends at 10 March 00:00 UTC,
                    // overlaps it. Read in UTC, its end is 10 March 00:00, which is not after
                    // from's start, so the check below drops it.
                    val end = LocalDateTime.ofInstant(Instant.ofEpochMilli(cursor.getLong(3)), eventZone)
                    // East of UTC the range, which starts at local midnight, also reaches the all-day
                    // instance that ended as that day began.
                    if (allDay && !end.isAfter(from.atStartOfDay())) continue
                    // A missing title becomes an empty string.
                    add(
                        DeviceCalendarEvent(
                            eventId = cursor.getLong(0),
                            title = cursor.getString(1) ?: "",
                            start = LocalDateTime.ofInstant(Instant.ofEpochMilli(cursor.getLong(2)), eventZone),
                            end = end,
                            isAllDay = allDay
                        )
                    )
                }
            }
        } ?: emptyList()
    }
}
