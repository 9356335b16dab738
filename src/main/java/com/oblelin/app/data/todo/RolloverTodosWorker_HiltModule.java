/*
 * Registers the worker's assisted factory in Dagger's map of worker factories, keyed by the worker
 * class name.
 */
package com.oblelin.app.data.todo;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface RolloverTodosWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.oblelin.app.data.todo.RolloverTodosWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(RolloverTodosWorker_AssistedFactory factory);
}
