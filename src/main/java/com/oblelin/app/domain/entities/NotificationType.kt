package com.oblelin.app.domain.entities

/**
 * OblelinNotification defaults to EVENT_REMINDER when no type is given.
 */
enum class NotificationType {
    EVENT_REMINDER,  // Recordatorio de evento
    CRITICAL_ALERT   // Alerta crítica
}
