/*
 * Registers VoiceChatViewModel for Hilt's view model lookup: BindsModule places it in the
 * ViewModel map keyed by its fully qualified class name, and KeyModule adds the same name to the
 * key set.
 */
package com.lorletro.talkwise.ui.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class VoiceChatViewModel_HiltModules {
  private VoiceChatViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Keep this StringKey and the text returned by KeyModule.provide identical, because the map
     * entry and the key set entry are paired by it.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.lorletro.talkwise.ui.home.VoiceChatViewModel")
    public abstract ViewModel binds(VoiceChatViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.lorletro.talkwise.ui.home.VoiceChatViewModel";
    }
  }
}
