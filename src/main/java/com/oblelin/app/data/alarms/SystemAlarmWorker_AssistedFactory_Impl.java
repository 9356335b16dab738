/*
 * Implements the assisted factory by passing the runtime Context and WorkerParameters to
 * SystemAlarmWorker_Factory, which supplies the injected services. Both static methods wrap one
 * new instance in an InstanceFactory, so every get() on the returned provider yields that same
 * instance.
 */
package com.oblelin.app.data.alarms;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class SystemAlarmWorker_AssistedFactory_Impl implements SystemAlarmWorker_AssistedFactory {
  private final SystemAlarmWorker_Factory delegateFactory;

  SystemAlarmWorker_AssistedFactory_Impl(SystemAlarmWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SystemAlarmWorker create(Context context, WorkerParameters params) {
    return delegateFactory.get(context, params);
  }

  public static Provider<SystemAlarmWorker_AssistedFactory> create(
      SystemAlarmWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SystemAlarmWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Same as create except that the result is typed as dagger.internal.Provider rather than
   * javax.inject.Provider.
   */
  public static dagger.internal.Provider<SystemAlarmWorker_AssistedFactory> createFactoryProvider(
      SystemAlarmWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SystemAlarmWorker_AssistedFactory_Impl(delegateFactory));
  }
}
