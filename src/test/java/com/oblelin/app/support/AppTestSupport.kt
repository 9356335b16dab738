package com.oblelin.app.support

import android.Manifest
import android.content.ContentValues
import android.os.Looper
import android.provider.CalendarContract
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.oblelin.app.OblelinApplication
import com.oblelin.app.di.AppGraph
import com.oblelin.stubs.CalendarStubProvider
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The real Application of the test, its graph, and the calendar stand-in. */
object AppTestSupport {

    val app: OblelinApplication get() = ApplicationProvider.getApplicationContext()

    val graph: AppGraph get() = app.graph

    /**
     * Grants the calendar permission (unless told not to), registers the calendar stand-in and a
     * synchronous WorkManager. The work that the Application enqueued at its start (audit,
     * keep-alive, next alarm) is cancelled first, so that it cannot race with the test.
     */
    fun setUp(calendarPermission: Boolean = true): CalendarStubProvider {
        WorkManager.getInstance(app).cancelAllWork().result.get()
        val permissions = listOf(Manifest.permission.READ_CALENDAR, Manifest.permission.POST_NOTIFICATIONS)
        if (calendarPermission) shadowOf(app).grantPermissions(*permissions.toTypedArray())
        else shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app,
            Configuration.Builder().setWorkerFactory(graph.workerFactory).setExecutor(SynchronousExecutor()).build()
        )
        return Robolectric.setupContentProvider(CalendarStubProvider::class.java, CalendarContract.AUTHORITY)
    }

    /** Adds an event to the device calendar; an all-day one is kept at UTC midnight, as the calendar does. */
    fun addEvent(title: String, start: LocalDateTime, end: LocalDateTime, allDay: Boolean = false): Long {
        val zone = if (allDay) ZoneOffset.UTC else ZoneId.systemDefault()
        val uri = app.contentResolver.insert(CalendarContract.Events.CONTENT_URI, ContentValues().apply {
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DTSTART, start.atZone(zone).toInstant().toEpochMilli())
            put(CalendarContract.Events.DTEND, end.atZone(zone).toInstant().toEpochMilli())
            put(CalendarContract.Events.ALL_DAY, if (allDay) 1 else 0)
        })!!
        return uri.lastPathSegment!!.toLong()
    }

    /** Runs the main looper (its clock moving on) until the condition holds, or fails after a few seconds. */
    fun awaitUntil(condition: suspend () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (runBlocking { condition() }) return
            Thread.sleep(20)
        }
        throw AssertionError("Condition not met in time")
    }
}
