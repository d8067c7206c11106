/*
 * Registers TravelTranslatorViewModel with Hilt. BindsModule binds the class into the ViewModel
 * map under its class-name key, and KeyModule contributes the identical name to the key set.
 */
package com.lorletro.talkwise.ui.travel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class TravelTranslatorViewModel_HiltModules {
  private TravelTranslatorViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.lorletro.talkwise.ui.travel.TravelTranslatorViewModel")
    public abstract ViewModel binds(TravelTranslatorViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.lorletro.talkwise.ui.travel.TravelTranslatorViewModel";
    }
  }
}
