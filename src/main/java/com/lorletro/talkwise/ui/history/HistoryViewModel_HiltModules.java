/*
 * Registers HistoryViewModel for Hilt's view model lookup: BindsModule maps it into the ViewModel
 * map under its fully qualified class name, while KeyModule contributes that same name to the key
 * set.
 */
package com.lorletro.talkwise.ui.history;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class HistoryViewModel_HiltModules {
  private HistoryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The StringKey here must stay identical to the string KeyModule.provide returns, since the
     * two entries are matched by that text.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.lorletro.talkwise.ui.history.HistoryViewModel")
    public abstract ViewModel binds(HistoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.lorletro.talkwise.ui.history.HistoryViewModel";
    }
  }
}
