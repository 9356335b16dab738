/*
 * Counts a duration down once per second, writing each remaining value into the view model's UI
 * state, then clears it to null.
 */
package com.oblelin.app.presentation.viewmodels

import java.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal class CountdownRunner(
    private val model: MainViewModel,
    private val duration: Duration,
) {
    suspend fun run() {
        var remaining = duration
        // Uses the view model's own positivity check for the remaining time
        while (with(model) { remaining.isPositive() }) {
            model._uiState.update {
                it.copy(
                    countdown = remaining,
                )
            }
            delay(1000)
            remaining = remaining.minusSeconds(1)
        }
        // This is reached immediately if the starting duration fails the positivity check.
        model._uiState.update {
            it.copy(
                countdown = null,
            )
        }
    }
}
