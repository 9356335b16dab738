/*
 * Registers TaskListViewModel in two Dagger map multibindings that share a lazy class key.
 * BindsModule maps the key to the view model typed as ViewModel. KeyModule maps the same key to
 * true.
 */
package com.oblelin.app.presentation.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A utility class to provide the Hilt bindings via {@link TaskListViewModel_HiltModules.KeyModule} and {@link TaskListViewModel_HiltModules.BindsModule}
 */
public final class TaskListViewModel_HiltModules {
  private TaskListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * No method body is needed, because Dagger supplies the TaskListViewModel it builds elsewhere
     * as the map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TaskListViewModel.class)
    public abstract ViewModel binds(TaskListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Static and constant, so Dagger never needs a KeyModule instance to read this entry.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TaskListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
