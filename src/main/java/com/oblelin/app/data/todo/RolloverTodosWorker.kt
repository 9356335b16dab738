/*
 * Runs the to-do rollover use case as WorkManager work and writes the number it returns to the
 * debug log.
 */
package com.oblelin.app.data.todo

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.oblelin.app.domain.debug.DebugLog
import com.oblelin.app.domain.usecases.RolloverTodosUseCase
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/**
 * Daily work, shortly after midnight, that brings yesterday's unfinished to-dos into today.
 */
@HiltWorker
class RolloverTodosWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters,
    private val rolloverTodosUseCase: RolloverTodosUseCase,
    private val debugLog: DebugLog
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        // The work reports success whenever the use case returns without throwing, whatever number
        // it moved.
        val moved = rolloverTodosUseCase()
        debugLog.add("ROLLOVER: $moved tareas movidas a hoy")
        return Result.success()
    }
}
