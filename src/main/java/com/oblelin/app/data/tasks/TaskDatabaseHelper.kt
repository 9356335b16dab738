/*
 * Creates the SQLite file holding the single tasks table that TaskRepositoryImpl reads and writes.
 */
package com.oblelin.app.data.tasks

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * One table of tasks; the conversation log is kept in its row as JSON.
 */
class TaskDatabaseHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, VERSION) {

    /**
     * Times are TEXT in the repository's fixed-width pattern, so ordering and range queries on
     * scheduled_time work as text. Booleans are INTEGER 0 or 1. calendar_event_id,
     * location_context and the three optional times are the only nullable columns.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            """
            CREATE TABLE $TABLE (
                id TEXT PRIMARY KEY NOT NULL,
                title TEXT NOT NULL,
                scheduled_time TEXT NOT NULL,
                end_time TEXT NOT NULL,
                task_type TEXT NOT NULL,
                is_all_day INTEGER NOT NULL,
                calendar_event_id INTEGER,
                priority TEXT NOT NULL,
                location_context TEXT,
                travel_time_minutes INTEGER NOT NULL,
                is_acknowledged INTEGER NOT NULL,
                is_finished INTEGER NOT NULL,
                started_at TEXT,
                reminder_count INTEGER NOT NULL,
                last_reminder_time TEXT,
                next_reminder_time TEXT,
                conversation_log TEXT NOT NULL
            )
            """.trimIndent()
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    companion object {
        const val DATABASE_NAME = "oblelin.db"
        const val TABLE = "tasks"
        /**
         * SQLiteOpenHelper calls onUpgrade when an existing database carries a lower number than
         * this.
         */
        private const val VERSION = 1
    }
}
