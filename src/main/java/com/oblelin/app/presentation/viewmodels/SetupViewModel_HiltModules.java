/*
 * Registers SetupViewModel in two Dagger map multibindings that share one lazy class key.
 * BindsModule contributes the view model as a ViewModel value, while KeyModule contributes the
 * constant true for the same key.
 */
package com.oblelin.app.presentation.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A utility class to provide the Hilt bindings via {@link SetupViewModel_HiltModules.KeyModule} and {@link SetupViewModel_HiltModules.BindsModule}
 */
public final class SetupViewModel_HiltModules {
  private SetupViewModel_HiltModules() {
  }

  /**
   * Kept abstract with a private constructor because its only method is an abstract binding and no
   * instance is ever needed.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SetupViewModel.class)
    public abstract ViewModel binds(SetupViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The entry's value is fixed at true; only its key distinguishes it.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SetupViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
