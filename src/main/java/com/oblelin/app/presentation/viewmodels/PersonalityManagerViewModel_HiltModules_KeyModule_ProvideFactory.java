/*
 * Adapts PersonalityManagerViewModel_HiltModules.KeyModule.provide to the Factory interface, and
 * both get and the static provide yield true. create returns a shared instance with no fields,
 * built lazily when InstanceHolder is first initialized.
 */
package com.oblelin.app.presentation.viewmodels;

import dagger.internal.Factory;

public final class PersonalityManagerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PersonalityManagerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PersonalityManagerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PersonalityManagerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PersonalityManagerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
