/*
 * Exposes KeyModule.provide for SevenDaysViewModel through Dagger's Factory of Boolean. create
 * returns one shared instance held in a nested holder class. get boxes the boolean from provide,
 * which is always true.
 */
package com.oblelin.app.presentation.viewmodels;

import dagger.internal.Factory;

public final class SevenDaysViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SevenDaysViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SevenDaysViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder on its first use, which happens only when create is called.
   */
  private static final class InstanceHolder {
    private static final SevenDaysViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SevenDaysViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
