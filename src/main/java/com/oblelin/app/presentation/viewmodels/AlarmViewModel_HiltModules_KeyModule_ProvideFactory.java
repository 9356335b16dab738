/*
 * Wraps AlarmViewModel_HiltModules.KeyModule.provide, which returns true, in a Factory, and get
 * boxes that value. create always returns the one instance that InstanceHolder builds when it is
 * first loaded.
 */
package com.oblelin.app.presentation.viewmodels;

import dagger.internal.Factory;

public final class AlarmViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AlarmViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AlarmViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AlarmViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AlarmViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
