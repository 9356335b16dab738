/*
 * Adds SevenDaysViewModel to two Dagger map multibindings keyed by the same lazy class key.
 * BindsModule maps the key to the view model as a ViewModel, and KeyModule maps the key to true.
 */
package com.oblelin.app.presentation.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A utility class to provide the Hilt bindings via {@link SevenDaysViewModel_HiltModules.KeyModule} and {@link SevenDaysViewModel_HiltModules.BindsModule}
 */
public final class SevenDaysViewModel_HiltModules {
  private SevenDaysViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binding the concrete view model to ViewModel lets it sit in a map whose values share that
     * supertype.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SevenDaysViewModel.class)
    public abstract ViewModel binds(SevenDaysViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Static, so Dagger can call it without creating a KeyModule, whose constructor is private.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SevenDaysViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
