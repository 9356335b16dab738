/*
 * Adapts KeyModule.provide for TomorrowViewModel to Dagger's Factory of Boolean. create returns
 * one shared instance kept in a nested holder class. get boxes the boolean from provide, which is
 * always true.
 */
package com.oblelin.app.presentation.viewmodels;

import dagger.internal.Factory;

public final class TomorrowViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TomorrowViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TomorrowViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM sets INSTANCE when this holder is first touched, through create.
   */
  private static final class InstanceHolder {
    private static final TomorrowViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TomorrowViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
