package com.oblelin.app.data.monitoring

/**
 * Data class que representa el estado de salud de la app
 */
data class HealthStatus(
    val isHealthy: Boolean,
    val issues: List<HealthIssue>,
    val lastCheck: Long,
    val recommendations: List<String> = emptyList()
)
