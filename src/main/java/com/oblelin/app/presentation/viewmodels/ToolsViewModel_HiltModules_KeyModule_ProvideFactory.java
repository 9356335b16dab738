/*
 * Exposes KeyModule.provide for ToolsViewModel as a Factory of Boolean. create always returns one
 * instance held in a nested holder class. get boxes the boolean from provide, which is always
 * true.
 */
package com.oblelin.app.presentation.viewmodels;

import dagger.internal.Factory;

public final class ToolsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ToolsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ToolsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The shared instance is created only when create first reads it.
   */
  private static final class InstanceHolder {
    private static final ToolsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ToolsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
