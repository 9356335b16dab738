package com.oblelin.app.data.monitoring

/**
 * Enum que define la severidad de un problema
 */
enum class IssueSeverity {
    /**
     * Order runs from most to least severe; ordinal and compareTo depend on it.
     */
    CRITICAL,
    HIGH,
    MEDIUM,
    LOW
}
