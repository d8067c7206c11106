/*
 * Registers ProofreaderViewModel for Hilt's view model lookup: BindsModule places it in the
 * ViewModel map keyed by its fully qualified class name, and KeyModule contributes that same name
 * to the key set.
 */
package com.lorletro.talkwise.ui.proofreader;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ProofreaderViewModel_HiltModules {
  private ProofreaderViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The StringKey must match KeyModule.provide's return value character for character, since the
     * map entry and the key set entry are linked only by this text.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.lorletro.talkwise.ui.proofreader.ProofreaderViewModel")
    public abstract ViewModel binds(ProofreaderViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.lorletro.talkwise.ui.proofreader.ProofreaderViewModel";
    }
  }
}
