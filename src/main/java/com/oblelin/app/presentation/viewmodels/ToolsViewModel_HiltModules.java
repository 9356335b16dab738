/*
 * Adds ToolsViewModel to two Dagger map multibindings under the same lazy class key. BindsModule
 * maps the key to the view model as a ViewModel, and KeyModule maps it to the constant true.
 */
package com.oblelin.app.presentation.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A utility class to provide the Hilt bindings via {@link ToolsViewModel_HiltModules.KeyModule} and {@link ToolsViewModel_HiltModules.BindsModule}
 */
public final class ToolsViewModel_HiltModules {
  private ToolsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger uses the ToolsViewModel it already builds, so this abstract method needs no body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ToolsViewModel.class)
    public abstract ViewModel binds(ToolsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Static, so reading this entry never requires a KeyModule instance.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ToolsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
