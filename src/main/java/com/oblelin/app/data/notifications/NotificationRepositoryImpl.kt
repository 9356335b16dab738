/*
 * Builds and posts every notification the app shows. createNotificationChannels creates the
 * channels at each start. showNotification builds a reminder from an OblelinNotification, adding
 * one button per action and, for critical alerts, a full-screen intent to CriticalAlertActivity,
 * while showNewTaskNotification posts a short notice. Notification ids and request codes come from
 * notificationId, so the posting, the cancelling and the PendingIntents of one task line up. post
 * is the only place that calls notify.
 */
package com.oblelin.app.data.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.oblelin.app.MainActivity
import com.oblelin.app.R
import com.oblelin.app.domain.debug.DebugLog
import com.oblelin.app.domain.entities.NotificationAction
import com.oblelin.app.domain.entities.NotificationType
import com.oblelin.app.domain.entities.OblelinNotification
import com.oblelin.app.domain.models.Task
import com.oblelin.app.domain.repositories.NotificationRepository
import com.oblelin.app.presentation.ui.CriticalAlertActivity
import javax.inject.Inject

/**
 * Posts the app's notifications on their channels: a tap opens MainActivity on the task, and each
 * NotificationAction becomes a button handled by NotificationActionReceiver.
 */
class NotificationRepositoryImpl @Inject constructor(
    private val context: Context,
    private val debugLog: DebugLog
) : NotificationRepository {

    /**
     * Looked up once when the repository is built, then reused for every post and cancel.
     */
    private val manager = context.getSystemService(NotificationManager::class.java)!!

    /**
     * Creating a channel whose id already exists updates its name and description instead of
     * adding a second channel, so this can run on every app start. The service channel has low
     * importance, so the ongoing foreground notification makes no sound.
     */
    override fun createNotificationChannels() {
        manager.createNotificationChannels(
            listOf(
                channel(GENERAL_CHANNEL, R.string.notification_general_channel_name, R.string.notification_general_channel_description, NotificationManager.IMPORTANCE_HIGH),
                channel(CRITICAL_CHANNEL, R.string.notification_critical_channel_name, R.string.notification_critical_channel_description, NotificationManager.IMPORTANCE_HIGH),
                channel(SERVICE_CHANNEL, R.string.notification_service_channel_name, R.string.notification_service_channel_description, NotificationManager.IMPORTANCE_LOW)
            )
        )
    }

    override fun showNotification(notification: OblelinNotification) {
        // Only CRITICAL_ALERT changes the title, priority, category and full-screen intent; every
        // other type becomes a general reminder. Priority matters only on Android versions before
        // channels, where afterwards the channel's importance decides.
        val critical = notification.type == NotificationType.CRITICAL_ALERT
        val builder = NotificationCompat.Builder(context, notification.channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(if (critical) R.string.notification_critical_alert_title else R.string.notification_general_title))
            .setContentText(notification.message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(notification.message))
            .setSubText(context.getString(R.string.notification_general_subtext))
            .setPriority(if (critical) NotificationCompat.PRIORITY_MAX else NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(openTaskIntent(notification.eventId))
        // ACKNOWLEDGE gets its own label, and any other action gets the finish label.
        notification.actions.forEach { action ->
            val label = if (action == NotificationAction.ACKNOWLEDGE) R.string.notification_action_acknowledge else R.string.notification_action_finish_done
            builder.addAction(R.drawable.ic_check, context.getString(label), actionIntent(notification.eventId, action))
        }
        if (critical) {
            // The full-screen intent carries the task id and the message to CriticalAlertActivity.
            val alert = Intent(context, CriticalAlertActivity::class.java)
                .putExtra(EXTRA_TASK_ID, notification.eventId)
                .putExtra(CriticalAlertActivity.EXTRA_MESSAGE, notification.message)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Together with high priority, a full-screen intent lets the system launch the
            // activity directly when the device is locked or idle, instead of showing only a
            // heads-up notification.
            builder.setCategory(NotificationCompat.CATEGORY_ALARM)
                .setFullScreenIntent(PendingIntent.getActivity(context, notificationId(notification.eventId), alert, IMMUTABLE_UPDATE), true)
        }
        // The id comes from eventId, the task id, so cancelTaskNotification and
        // NotificationActionReceiver can later close this notification.
        post(notificationId(notification.eventId), builder.build())
    }

    override fun showNewTaskNotification(task: Task) {
        val notification = NotificationCompat.Builder(context, GENERAL_CHANNEL)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.notification_general_title))
            .setContentText(context.getString(R.string.notification_new_task_added, task.title))
            .setAutoCancel(true)
            .setContentIntent(openTaskIntent(task.id))
            .build()
        // The "new_" prefix gives an id different from the task's reminder, so this notice and a
        // reminder can show side by side.
        post(notificationId("new_${task.id}"), notification)
    }

    override fun cancelTaskNotification(taskId: String) {
        manager.cancel(notificationId(taskId))
    }

    /**
     * A SecurityException from notify is logged and swallowed, so a caller that posts without
     * permission carries on.
     */
    private fun post(id: Int, notification: Notification) {
        try {
            manager.notify(id, notification)
        } catch (e: SecurityException) {
            debugLog.add("NOTIF: sin permiso para notificar (${e.message})")
        }
    }

    private fun channel(id: String, name: Int, description: Int, importance: Int) =
        NotificationChannel(id, context.getString(name), importance).apply { this.description = context.getString(description) }

    /**
     * FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent, so a reused request
     * code still carries the latest task id. The id reaches MainActivity through onCreate or
     * through onNewIntent.
     */
    private fun openTaskIntent(taskId: String): PendingIntent =
        PendingIntent.getActivity(
            context,
            notificationId(taskId),
            Intent(context, MainActivity::class.java)
                .putExtra(EXTRA_TASK_ID, taskId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP),
            IMMUTABLE_UPDATE
        )

    /**
     * With notificationId h, the action of ordinal 0 gets request code h + 1 and ordinal 1 gets h
     * + 2. The action name set here is what NotificationActionReceiver matches.
     */
    private fun actionIntent(taskId: String, action: NotificationAction): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            notificationId(taskId) + action.ordinal + 1,
            Intent(context, NotificationActionReceiver::class.java)
                .setAction(action.name)
                .putExtra(EXTRA_TASK_ID, taskId),
            IMMUTABLE_UPDATE
        )

    companion object {
        const val GENERAL_CHANNEL = "oblelin_general"
        const val CRITICAL_CHANNEL = "oblelin_critical"
        const val SERVICE_CHANNEL = "oblelin_service"
        const val EXTRA_TASK_ID = "task_id"
        // Android 12 and later require every PendingIntent to state its mutability; being
        // immutable, these intents cannot be filled in by the sender.
        private const val IMMUTABLE_UPDATE = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

        /** A task's notification keeps one id, so a new reminder replaces the last one. */
        fun notificationId(taskId: String): Int = taskId.hashCode()
    }
}
