/*
 * Four priority levels, of which OblelinNotification defaults to HIGH.
 */
package com.oblelin.app.domain.entities

enum class NotificationPriority {
    LOW,
    NORMAL,
    HIGH,
    CRITICAL
}
