/*
 * Supplies the VoiceChatViewModel key string as a Factory: get and provide both return
 * KeyModule.provide's value after a null check, and create hands out one shared instance.
 */
package com.lorletro.talkwise.ui.home;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VoiceChatViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static VoiceChatViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(VoiceChatViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class delays building the shared instance until create first touches it.
   */
  private static final class InstanceHolder {
    private static final VoiceChatViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VoiceChatViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
