/*
 * Stores tasks as rows of one SQLite table and maps them to Task objects both ways, with times as
 * fixed-width text and the conversation log as a JSON array. All reads and writes run on
 * Dispatchers.IO. Observed flows run their first query as soon as they are collected, because the
 * counter is a StateFlow that hands each new collector its current value. Partial updates go
 * through set, which touches only the named columns of one row.
 */
package com.oblelin.app.data.tasks

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import com.oblelin.app.data.tasks.TaskDatabaseHelper.Companion.TABLE
import com.oblelin.app.domain.models.ConversationEntry
import com.oblelin.app.domain.models.Sender
import com.oblelin.app.domain.models.Task
import com.oblelin.app.domain.models.TaskPriority
import com.oblelin.app.domain.models.TaskType
import com.oblelin.app.domain.repositories.TaskRepository
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Tasks in SQLite. Every write bumps a version that the observed flows follow, so each flow emits
 * again after each write.
 */
class TaskRepositoryImpl(context: Context) : TaskRepository {

    private val helper = TaskDatabaseHelper(context)
    /**
     * StateFlow skips equal values and keeps only the latest, so several quick writes may lead to
     * a single re-query that returns the newest rows.
     */
    private val version = MutableStateFlow(0L)

    override fun observeAllTasks(): Flow<List<Task>> = observe { query(null) }

    override fun observeTasksForDate(date: LocalDate): Flow<List<Task>> = observe { queryDate(date) }

    /**
     * Emits null while no row has this id, including after the task is deleted.
     */
    override fun observeTask(taskId: String): Flow<Task?> = observe { query("id = ?", taskId).firstOrNull() }

    override suspend fun getAllTasks(): List<Task> = io { query(null) }

    override suspend fun getTaskById(taskId: String): Task? = io { query("id = ?", taskId).firstOrNull() }

    /**
     * insertOrThrow throws on a duplicate id, since id is the primary key; the exception leaves
     * write before the counter is bumped.
     */
    override suspend fun insertTask(task: Task) = write { helper.writableDatabase.insertOrThrow(TABLE, null, values(task)) }

    /**
     * Rewrites every column from task. An id with no row changes nothing and raises no error.
     */
    override suspend fun updateTask(task: Task) = write { helper.writableDatabase.update(TABLE, values(task), "id = ?", arrayOf(task.id)) }

    override suspend fun deleteTask(taskId: String) = write { helper.writableDatabase.delete(TABLE, "id = ?", arrayOf(taskId)) }

    /**
     * next_reminder_time is always written, so a null clears it; count and last time are written
     * only when given. For example, updateReminder(id, null, null, null) clears just the next
     * time.
     */
    override suspend fun updateReminder(taskId: String, nextReminderTime: LocalDateTime?, reminderCount: Int?, lastReminderTime: LocalDateTime?) =
        set(taskId) {
            put("next_reminder_time", nextReminderTime?.let(::format))
            reminderCount?.let { put("reminder_count", it) }
            lastReminderTime?.let { put("last_reminder_time", format(it)) }
        }

    override suspend fun updateEventFields(taskId: String, title: String, scheduledTime: LocalDateTime, endTime: LocalDateTime, isAllDay: Boolean) =
        set(taskId) {
            put("title", title)
            put("scheduled_time", format(scheduledTime))
            put("end_time", format(endTime))
            put("is_all_day", isAllDay)
        }

    /**
     * The started_at IS NULL condition makes only the first start record a time; later calls match
     * no row and leave that time as it is.
     */
    override suspend fun startTask(taskId: String) = set(taskId, "started_at IS NULL") { put("started_at", format(LocalDateTime.now())) }

    /**
     * Clearing next_reminder_time along with the flag leaves no pending reminder time on a
     * finished task.
     */
    override suspend fun finishTask(taskId: String) = set(taskId) { put("is_finished", true); putNull("next_reminder_time") }

    override suspend fun acknowledgeTask(taskId: String) = set(taskId) { put("is_acknowledged", true) }

    /**
     * Writes only the given columns, so what other writers stored meanwhile stays; [condition]
     * narrows the row further.
     */
    private suspend fun set(taskId: String, condition: String = "1", columns: ContentValues.() -> Unit) =
        write { helper.writableDatabase.update(TABLE, ContentValues().apply(columns), "id = ? AND $condition", arrayOf(taskId)) }

    private fun <T> observe(read: () -> T): Flow<T> = version.map { read() }.flowOn(Dispatchers.IO)

    private suspend fun <T> io(block: () -> T): T = withContext(Dispatchers.IO) { block() }

    private suspend fun write(block: () -> Any) {
        io { block() }
        // Bumped only after block has returned, so collectors re-query data that is already in the
        // database.
        version.value++
    }

    /**
     * Half-open range from this day's midnight to the next. A task at 23:59:59.999 is in; one at
     * the next day's 00:00:00.000 is not. Text comparison matches time order because of the
     * fixed-width format.
     */
    private fun queryDate(date: LocalDate): List<Task> =
        query("scheduled_time >= ? AND scheduled_time < ?", format(date.atStartOfDay()), format(date.plusDays(1).atStartOfDay()))

    /**
     * A null selection reads every row. Rows always come ordered by scheduled_time, and use closes
     * the cursor even if mapping a row throws.
     */
    private fun query(selection: String?, vararg args: String): List<Task> =
        helper.readableDatabase.query(TABLE, null, selection, args, null, null, "scheduled_time").use { cursor ->
            buildList { while (cursor.moveToNext()) add(cursor.toTask()) }
        }

    private fun values(task: Task) = ContentValues().apply {
        put("id", task.id)
        put("title", task.title)
        put("scheduled_time", format(task.scheduledTime))
        put("end_time", format(task.endTime))
        put("task_type", task.taskType.name)
        put("is_all_day", task.isAllDay)
        put("calendar_event_id", task.calendarEventId)
        put("priority", task.priority.name)
        put("location_context", task.locationContext)
        put("travel_time_minutes", task.travelTimeMinutes)
        put("is_acknowledged", task.isAcknowledged)
        put("is_finished", task.isFinished)
        put("started_at", task.startedAt?.let(::format))
        put("reminder_count", task.reminderCount)
        put("last_reminder_time", task.lastReminderTime?.let(::format))
        put("next_reminder_time", task.nextReminderTime?.let(::format))
        put("conversation_log", encodeLog(task.conversationLog))
    }

    /**
     * Throws when a stored enum name no longer matches a constant, since valueOf accepts only
     * exact names. Renaming a TaskType or TaskPriority constant therefore breaks reading rows
     * saved under the old name.
     */
    private fun Cursor.toTask() = Task(
        id = text("id")!!,
        title = text("title")!!,
        scheduledTime = parse(text("scheduled_time")!!),
        endTime = parse(text("end_time")!!),
        taskType = TaskType.valueOf(text("task_type")!!),
        isAllDay = int("is_all_day") != 0,
        calendarEventId = getColumnIndexOrThrow("calendar_event_id").let { if (isNull(it)) null else getLong(it) },
        priority = TaskPriority.valueOf(text("priority")!!),
        locationContext = text("location_context"),
        travelTimeMinutes = int("travel_time_minutes"),
        isAcknowledged = int("is_acknowledged") != 0,
        isFinished = int("is_finished") != 0,
        startedAt = text("started_at")?.let(::parse),
        reminderCount = int("reminder_count"),
        lastReminderTime = text("last_reminder_time")?.let(::parse),
        nextReminderTime = text("next_reminder_time")?.let(::parse),
        conversationLog = decodeLog(text("conversation_log")!!)
    )

    private fun Cursor.text(column: String): String? = getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }

    private fun Cursor.int(column: String): Int = getInt(getColumnIndexOrThrow(column))

    private fun encodeLog(log: List<ConversationEntry>): String =
        JSONArray(log.map { JSONObject().put("sender", it.sender.name).put("message", it.message).put("timestamp", format(it.timestamp)) }).toString()

    /**
     * An empty array gives an empty list; malformed JSON or a missing key throws JSONException.
     */
    private fun decodeLog(json: String): List<ConversationEntry> {
        val array = JSONArray(json)
        return (0 until array.length()).map { i ->
            val entry = array.getJSONObject(i)
            ConversationEntry(Sender.valueOf(entry.getString("sender")), entry.getString("message"), parse(entry.getString("timestamp")))
        }
    }

    /**
     * Keeps milliseconds only: 10:00:00.123456 is stored as 10:00:00.123, so a task read back can
     * differ below the millisecond from the one written.
     */
    private fun format(time: LocalDateTime): String = time.format(FORMAT)

    private fun parse(text: String): LocalDateTime = LocalDateTime.parse(text, FORMAT)

    companion object {
        /** Fixed width, so text order is time order in the queries. */
        private val FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")
    }
}
