/*
 * Declares the Dagger assisted factory type through which WorkManager's Hilt integration builds
 * RolloverTodosWorker.
 */
package com.oblelin.app.data.todo;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface RolloverTodosWorker_AssistedFactory extends WorkerAssistedFactory<RolloverTodosWorker> {
}
