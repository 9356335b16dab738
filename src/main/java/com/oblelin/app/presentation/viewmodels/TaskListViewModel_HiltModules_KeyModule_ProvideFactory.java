/*
 * Presents KeyModule.provide for TaskListViewModel as a Factory of Boolean. create returns one
 * shared instance stored in a nested holder class. get boxes the boolean from provide, which is
 * always true.
 */
package com.oblelin.app.presentation.viewmodels;

import dagger.internal.Factory;

public final class TaskListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TaskListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TaskListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The instance is built on first access to the holder, so loading the outer class alone creates
   * nothing.
   */
  private static final class InstanceHolder {
    private static final TaskListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TaskListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
