package com.oblelin.app.data.monitoring

/**
 * Data class que representa un problema de salud específico
 */
data class HealthIssue(
    val type: IssueType,
    val severity: IssueSeverity,
    val description: String,
    val recommendation: String? = null
)
