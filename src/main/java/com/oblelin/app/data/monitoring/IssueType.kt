package com.oblelin.app.data.monitoring

/**
 * Enum que define los tipos de problemas detectables
 */
enum class IssueType {
    /**
     * valueOf and name use these exact identifiers, so renaming breaks string lookups.
     */
    SERVICE_NOT_RUNNING,
    HUAWEI_NOT_CONFIGURED,
    LONG_INACTIVITY,
    PERMISSION_MISSING,
    BATTERY_OPTIMIZATION_ENABLED,
    NOTIFICATION_CHANNELS_DISABLED,
    ALARM_PERMISSION_MISSING,
    NO_ACTIVE_TASKS,
    STORAGE_ISSUES,
    MEMORY_ISSUES
}
