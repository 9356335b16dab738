// Stand-in for the device calendar's provider (authority com.android.calendar), which the host
// has and Robolectric does not. It holds events in memory and answers CalendarContract.Events
// inserts and deletes and CalendarContract.Instances queries by time range. The start and the
// tests register it with Robolectric.setupContentProvider.
package com.oblelin.stubs

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CalendarContract

class CalendarStubProvider : ContentProvider() {

    private data class Event(val id: Long, val title: String, val begin: Long, val end: Long, val allDay: Boolean)

    private val events = mutableListOf<Event>()
    private var nextId = 1L

    override fun onCreate(): Boolean = true

    /**
     * Takes only title, start, end and all-day, and a missing end becomes the start. The device
     * calendar also requires a calendar id and a time zone and rejects an insert without them.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        require(isEvents(uri)) { "Only events can be inserted: $uri" }
        val v = requireNotNull(values)
        val begin = v.getAsLong(CalendarContract.Events.DTSTART)
        val event = Event(
            id = nextId++,
            title = v.getAsString(CalendarContract.Events.TITLE).orEmpty(),
            begin = begin,
            end = v.getAsLong(CalendarContract.Events.DTEND) ?: begin,
            allDay = (v.getAsInteger(CalendarContract.Events.ALL_DAY) ?: 0) != 0
        )
        synchronized(events) { events += event }
        return ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.id)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        require(isEvents(uri)) { "Only events can be deleted: $uri" }
        val id = ContentUris.parseId(uri)
        return synchronized(events) { if (events.removeAll { it.id == id }) 1 else 0 }
    }

    /** content://com.android.calendar/instances/when/<begin>/<end>: the events overlapping the range. */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val segments = uri.pathSegments
        require(segments.size == 4 && segments[0] == "instances" && segments[1] == "when") { "Unsupported query: $uri" }
        val from = segments[2].toLong()
        val until = segments[3].toLong()
        val columns = projection ?: arrayOf(
            CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.TITLE,
            CalendarContract.Instances.BEGIN, CalendarContract.Instances.END, CalendarContract.Instances.ALL_DAY
        )
        val cursor = MatrixCursor(columns)
        synchronized(events) { events.filter { it.begin < until && it.end > from }.sortedBy { it.begin } }.forEach { event ->
            cursor.addRow(columns.map { column ->
                when (column) {
                    CalendarContract.Instances.EVENT_ID -> event.id
                    CalendarContract.Instances.TITLE -> event.title
                    CalendarContract.Instances.BEGIN -> event.begin
                    CalendarContract.Instances.END -> event.end
                    CalendarContract.Instances.ALL_DAY -> if (event.allDay) 1 else 0
                    else -> null
                }
            })
        }
        return cursor
    }

    /**
     * Changes nothing and returns 0, whereas the device calendar updates the matching events and
     * returns their count.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun getType(uri: Uri): String? = null

    private fun isEvents(uri: Uri) = uri.pathSegments.firstOrNull() == "events"
}
