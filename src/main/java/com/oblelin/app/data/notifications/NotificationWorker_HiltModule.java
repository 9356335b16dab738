/*
 * Registers the NotificationWorker factory in a map keyed by the worker's fully qualified class
 * name. A lookup by that name yields the factory that builds the worker.
 */
package com.oblelin.app.data.notifications;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface NotificationWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.oblelin.app.data.notifications.NotificationWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(NotificationWorker_AssistedFactory factory);
}
