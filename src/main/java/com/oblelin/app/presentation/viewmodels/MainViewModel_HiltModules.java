/*
 * Contributes MainViewModel to two map multibindings keyed by its class through LazyClassKey.
 * BindsModule binds the key to the view model as a ViewModel, and KeyModule binds it to true.
 */
package com.oblelin.app.presentation.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    /**
     * The private constructor stops this abstract module from being subclassed outside the
     * enclosing class.
     */
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MainViewModel.class)
    public abstract ViewModel binds(MainViewModel input);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MainViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
