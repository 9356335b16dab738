/*
 * Enters TomorrowViewModel into two Dagger map multibindings keyed by one lazy class key.
 * BindsModule provides the view model under that key as a ViewModel, and KeyModule provides the
 * constant true under the same key.
 */
package com.oblelin.app.presentation.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A utility class to provide the Hilt bindings via {@link TomorrowViewModel_HiltModules.KeyModule} and {@link TomorrowViewModel_HiltModules.BindsModule}
 */
public final class TomorrowViewModel_HiltModules {
  private TomorrowViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binding to ViewModel lets the entry share a map with other view model types.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TomorrowViewModel.class)
    public abstract ViewModel binds(TomorrowViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value true only marks that an entry exists for this key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TomorrowViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
