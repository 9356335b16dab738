/*
 * Puts SystemAlarmWorker's assisted factory into a Dagger map keyed by the worker's fully
 * qualified class name, the key Hilt's worker factory uses for lookup.
 */
package com.oblelin.app.data.alarms;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface SystemAlarmWorker_HiltModule {
  /**
   * The key must equal the worker's class name exactly, or no factory is found for it.
   */
  @Binds
  @IntoMap
  @StringKey("com.oblelin.app.data.alarms.SystemAlarmWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      SystemAlarmWorker_AssistedFactory factory);
}
