package com.oblelin.app.domain.time

import java.time.LocalDateTime
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The app's clock: each collector gets the current time now and then once a second.
 */
class TimeManager {
    val currentTime: Flow<LocalDateTime> = flow {
        while (true) {
            emit(LocalDateTime.now())
            delay(1000)
        }
    }
}
