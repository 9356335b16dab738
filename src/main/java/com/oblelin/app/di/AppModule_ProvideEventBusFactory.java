/*
 * Supplies EventBus from AppModule.INSTANCE.provideEventBus through a stateless factory that has
 * one shared instance.
 */
package com.oblelin.app.di;

import com.oblelin.app.domain.events.EventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideEventBusFactory implements Factory<EventBus> {
  @Override
  public EventBus get() {
    // Each get calls the module method again, so whether callers share one EventBus depends on
    // that method or on scoping outside this factory.
    return provideEventBus();
  }

  public static AppModule_ProvideEventBusFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EventBus provideEventBus() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideEventBus());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideEventBusFactory INSTANCE = new AppModule_ProvideEventBusFactory();
  }
}
