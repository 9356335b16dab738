/*
 * Value holder for a notification linked to an event by eventId; callers must give id, eventId,
 * message and actions, while channel, type and priority have defaults.
 */
package com.oblelin.app.domain.entities

data class OblelinNotification(
    val id: String,
    val eventId: String, // Para identificar a qué evento pertenece
    val message: String,
    val actions: List<NotificationAction>,
    val channelId: String = "oblelin_general",
    val type: NotificationType = NotificationType.EVENT_REMINDER,
    val priority: NotificationPriority = NotificationPriority.HIGH
)
