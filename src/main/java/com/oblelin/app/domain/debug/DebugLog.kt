/*
 * Keeps a bounded in-memory buffer of timestamped debug messages and publishes it newest first
 * through a read-only StateFlow, while each add also prints the line to standard output.
 */
package com.oblelin.app.domain.debug

import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.LinkedList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

object DebugLog {
    private const val MAX_LOGS = 100
    private val formatter = DateTimeFormatter.ofPattern("HH:mm:ss.SSS")
    
    private val _logs = MutableStateFlow<List<String>>(emptyList())
    val logs: StateFlow<List<String>> = _logs.asStateFlow()

    private val logQueue = LinkedList<String>()

    /**
     * Synchronized so that concurrent callers cannot interleave queue edits with the snapshot
     * pushed to the flow.
     */
    @Synchronized
    fun add(message: String) {
        val timestamp = LocalTime.now().format(formatter)
        val fullMessage = "[$timestamp] $message"
        
        // Log to Logcat too
        println("DEBUG_LOG: $fullMessage")

        // At 100 entries the oldest is dropped before appending, so the 101st call evicts the
        // first message.
        if (logQueue.size >= MAX_LOGS) {
            logQueue.removeFirst()
        }
        logQueue.add(fullMessage)
        
        // Update StateFlow with reversed list (newest first)
        _logs.update { logQueue.reversed() }
    }
}
