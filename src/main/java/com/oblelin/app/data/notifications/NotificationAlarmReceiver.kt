/*
 * Turns a reminder alarm broadcast into a ProcessReminderWorker run that carries the task id under
 * the same key, so the work happens outside the receiver's short lifetime.
 */
package com.oblelin.app.data.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.oblelin.app.di.appGraph
import dagger.hilt.android.AndroidEntryPoint

/**
 * A task's reminder alarm: hands the task id to ProcessReminderWorker.
 */
@AndroidEntryPoint
class NotificationAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        context.appGraph.injectNotificationAlarmReceiver(this)
        // An alarm without the id enqueues nothing.
        val taskId = intent.getStringExtra(EXTRA_TASK_ID) ?: return
        val request = OneTimeWorkRequest.Builder(ProcessReminderWorker::class.java)
            .setInputData(Data.Builder().putString(EXTRA_TASK_ID, taskId).build())
            .build()
        WorkManager.getInstance(context).enqueue(request)
    }

    companion object {
        /**
         * Holds the same key string as NotificationRepositoryImpl.EXTRA_TASK_ID.
         */
        const val EXTRA_TASK_ID = "task_id"
    }
}
