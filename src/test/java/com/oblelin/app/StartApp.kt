package com.oblelin.app

import android.Manifest
import android.content.ContentValues
import android.provider.CalendarContract
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.core.view.drawToBitmap
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.oblelin.app.data.notifications.OblelinNotificationService
import com.oblelin.stubs.CalendarStubProvider
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start, not a test: `mvn -B test -Dtest=StartApp -Devents=FILE [-Dpng=FILE]` fills the
 * calendar stand-in from FILE (a line an event: title, start, end, all-day; a time is
 * yyyy-MM-ddTHH:mm or +Nd HH:mm, N days from today), starts the app, prints the screen's text and
 * writes a PNG of it.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<OblelinApplication>()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.POST_NOTIFICATIONS)
        Robolectric.setupContentProvider(CalendarStubProvider::class.java, CalendarContract.AUTHORITY)
        val events = System.getProperty("events")?.let(::File)
        events?.readLines()?.filter { it.isNotBlank() && !it.startsWith("#") }?.forEach { line ->
            val (title, start, end, allDay) = line.split(",").map { it.trim() }
            val isAllDay = allDay.lowercase() in setOf("true", "sí", "si", "yes", "1")
            app.contentResolver.insert(CalendarContract.Events.CONTENT_URI, ContentValues().apply {
                put(CalendarContract.Events.TITLE, title)
                put(CalendarContract.Events.DTSTART, millis(parse(start), isAllDay))
                put(CalendarContract.Events.DTEND, millis(parse(end), isAllDay))
                put(CalendarContract.Events.ALL_DAY, if (isAllDay) 1 else 0)
            })
        }
        // The host starts the service that the Application asked for.
        shadowOf(app).nextStartedService?.let { Robolectric.buildService(OblelinNotificationService::class.java, it).create().startCommand(0, 1) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The sync runs on the main looper; give it and the agenda time to settle.
        repeat(20) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(50)
        }
        compose.waitForIdle()
        println("===== Pantalla =====")
        printTree(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode(), 0)
        val png = File(System.getProperty("png") ?: "target/start.png")
        png.parentFile?.mkdirs()
        png.outputStream().use { activity.window.decorView.drawToBitmap().compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        println("PNG: ${png.absolutePath}")
    }

    private fun printTree(node: SemanticsNode, depth: Int) {
        val text = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
        val description = node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
        listOfNotNull(text, description?.let { "[$it]" }).filter { it.isNotBlank() }.forEach { println("  ".repeat(depth) + it) }
        node.children.forEach { printTree(it, depth + 1) }
    }

    private fun parse(text: String): LocalDateTime =
        if (text.startsWith("+")) {
            val (days, time) = text.removePrefix("+").split(" ").filter { it.isNotBlank() }
            LocalDate.now().plusDays(days.removeSuffix("d").toLong()).atTime(LocalTime.parse(time))
        } else {
            LocalDateTime.parse(text)
        }

    /** All-day events are kept at UTC midnight, as the calendar does. */
    private fun millis(time: LocalDateTime, allDay: Boolean): Long =
        (if (allDay) time.toLocalDate().atStartOfDay(ZoneOffset.UTC) else time.atZone(ZoneId.systemDefault())).toInstant().toEpochMilli()
}
