/*
 * Handles the two buttons that NotificationRepositoryImpl puts on a reminder by matching the
 * broadcast's action string to a NotificationAction name. The repository change runs off the main
 * thread under goAsync. After it, the task's notification is removed and a one-time
 * AlarmAuditWorker run is queued to recompute the reminders.
 */
package com.oblelin.app.data.notifications

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.oblelin.app.data.alarms.AlarmAuditWorker
import com.oblelin.app.di.appGraph
import com.oblelin.app.domain.entities.NotificationAction
import com.oblelin.app.domain.repositories.TaskRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A notification's buttons: Enterado acknowledges the task, Ya terminé finishes it. Either closes
 * the notification and has the reminders recomputed.
 */
@AndroidEntryPoint
class NotificationActionReceiver : BroadcastReceiver() {

    @Inject
    lateinit var taskRepository: TaskRepository

    override fun onReceive(context: Context, intent: Intent) {
        // Fills taskRepository, which the coroutine below reads.
        context.appGraph.injectNotificationActionReceiver(this)
        // A broadcast without a task id, or with an action that names no NotificationAction, is
        // ignored before goAsync is called.
        val taskId = intent.getStringExtra(NotificationRepositoryImpl.EXTRA_TASK_ID) ?: return
        val action = NotificationAction.entries.firstOrNull { it.name == intent.action } ?: return
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                when (action) {
                    NotificationAction.ACKNOWLEDGE -> taskRepository.acknowledgeTask(taskId)
                    NotificationAction.FINISH_DONE -> {
                        // The task is started before it is finished, and each call completes
                        // before the next one begins.
                        taskRepository.startTask(taskId)
                        taskRepository.finishTask(taskId)
                    }
                }
                // Uses the same id the notification was posted with, so the matching notification
                // is closed.
                context.getSystemService(NotificationManager::class.java)!!.cancel(NotificationRepositoryImpl.notificationId(taskId))
                // This is not unique work, so each button press queues its own audit run.
                WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.Builder(AlarmAuditWorker::class.java).build())
            } finally {
                pending?.finish()
            }
        }
    }
}
