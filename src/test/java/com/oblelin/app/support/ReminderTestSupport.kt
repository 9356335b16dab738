package com.oblelin.app.support

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Intent
import com.oblelin.app.data.notifications.NotificationAlarmReceiver
import com.oblelin.app.data.notifications.NotificationRepositoryImpl
import com.oblelin.app.support.AppTestSupport.app
import org.robolectric.Shadows.shadowOf

private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))

/** The alarms that the reminder engine set (to NotificationAlarmReceiver). */
fun reminderAlarms() = alarms.scheduledAlarms.filter {
    it.operation?.let { op -> shadowOf(op).savedIntent.component?.className } == NotificationAlarmReceiver::class.java.name
}

/** Hands a broadcast PendingIntent to its manifest receiver, as the host would (Robolectric here does not). */
fun deliver(pending: PendingIntent) = deliver(shadowOf(pending).savedIntent)

fun deliver(intent: Intent) =
    (Class.forName(intent.component!!.className).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, intent)

fun notification(taskId: String): Notification? =
    shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(NotificationRepositoryImpl.notificationId(taskId))
