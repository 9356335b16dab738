/*
 * Registers AlarmViewModel in two class-keyed map multibindings. One entry resolves to the
 * injected AlarmViewModel viewed as a ViewModel, and the other is the constant true.
 */
package com.oblelin.app.presentation.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AlarmViewModel_HiltModules {
  private AlarmViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds has no body to run; the entry is satisfied by whatever binding produces
     * AlarmViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AlarmViewModel.class)
    public abstract ViewModel binds(AlarmViewModel input);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AlarmViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
