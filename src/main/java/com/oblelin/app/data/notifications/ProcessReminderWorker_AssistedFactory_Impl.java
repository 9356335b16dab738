/*
 * Implements the ProcessReminderWorker factory by forwarding the runtime Context and
 * WorkerParameters to a ProcessReminderWorker_Factory, which adds the injected dependencies. Both
 * static methods wrap a new instance in a constant provider. One returns it as
 * javax.inject.Provider and the other as dagger.internal.Provider.
 */
package com.oblelin.app.data.notifications;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class ProcessReminderWorker_AssistedFactory_Impl implements ProcessReminderWorker_AssistedFactory {
  private final ProcessReminderWorker_Factory delegateFactory;

  ProcessReminderWorker_AssistedFactory_Impl(ProcessReminderWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ProcessReminderWorker create(Context context, WorkerParameters workerParams) {
    // Every call returns a new worker. The delegate fills in ReminderEngine and DebugLog from its
    // providers.
    return delegateFactory.get(context, workerParams);
  }

  public static Provider<ProcessReminderWorker_AssistedFactory> create(
      ProcessReminderWorker_Factory delegateFactory) {
    return InstanceFactory.create(new ProcessReminderWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ProcessReminderWorker_AssistedFactory> createFactoryProvider(
      ProcessReminderWorker_Factory delegateFactory) {
    return InstanceFactory.create(new ProcessReminderWorker_AssistedFactory_Impl(delegateFactory));
  }
}
