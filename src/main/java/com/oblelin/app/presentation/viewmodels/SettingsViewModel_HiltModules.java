/*
 * Enters SettingsViewModel into two Dagger map multibindings under the same lazy class key.
 * BindsModule maps the key to the view model typed as ViewModel, and KeyModule maps it to true.
 */
package com.oblelin.app.presentation.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A utility class to provide the Hilt bindings via {@link SettingsViewModel_HiltModules.KeyModule} and {@link SettingsViewModel_HiltModules.BindsModule}
 */
public final class SettingsViewModel_HiltModules {
  private SettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SettingsViewModel.class)
    public abstract ViewModel binds(SettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value carries no data beyond marking that an entry exists for this key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SettingsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
