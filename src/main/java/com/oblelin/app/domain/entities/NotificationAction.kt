package com.oblelin.app.domain.entities

/**
 * Actions offered on a notification; OblelinNotification carries them as a list.
 */
enum class NotificationAction {
    ACKNOWLEDGE, // Enterado
    FINISH_DONE  // Ya terminé
}
