/*
 * Wraps KeyModule.provide for TaskDetailViewModel as a Factory of Boolean. create always hands
 * back one shared instance from a nested holder class. get boxes the result of provide, which is
 * always true.
 */
package com.oblelin.app.presentation.viewmodels;

import dagger.internal.Factory;

public final class TaskDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TaskDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TaskDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays creating the single instance until create first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final TaskDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TaskDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
