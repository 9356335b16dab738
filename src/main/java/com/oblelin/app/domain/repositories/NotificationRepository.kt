/*
 * Contract for creating the channels and for showing and cancelling notifications; the reminder
 * engine and calendar sync depend only on it.
 */
package com.oblelin.app.domain.repositories

import com.oblelin.app.domain.entities.OblelinNotification
import com.oblelin.app.domain.models.Task

interface NotificationRepository {
    fun createNotificationChannels()
    fun showNotification(notification: OblelinNotification)
    fun showNewTaskNotification(task: Task)
    fun cancelTaskNotification(taskId: String)
}
