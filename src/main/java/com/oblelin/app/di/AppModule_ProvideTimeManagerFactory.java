/*
 * Supplies TimeManager from AppModule.INSTANCE.provideTimeManager through a stateless factory
 * whose create returns one shared instance.
 */
package com.oblelin.app.di;

import com.oblelin.app.domain.time.TimeManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideTimeManagerFactory implements Factory<TimeManager> {
  @Override
  public TimeManager get() {
    return provideTimeManager();
  }

  public static AppModule_ProvideTimeManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TimeManager provideTimeManager() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideTimeManager());
  }

  /**
   * The class holds the single factory instance; it is built on first access, when the holder
   * class is initialised.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvideTimeManagerFactory INSTANCE = new AppModule_ProvideTimeManagerFactory();
  }
}
