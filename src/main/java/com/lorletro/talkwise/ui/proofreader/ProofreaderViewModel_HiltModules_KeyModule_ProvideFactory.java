/*
 * Supplies the ProofreaderViewModel key string as a Factory: get and provide both return
 * KeyModule.provide's value after a null check, and create hands back one shared instance.
 */
package com.lorletro.talkwise.ui.proofreader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProofreaderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ProofreaderViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ProofreaderViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder class so the single instance is created lazily, the first time create reads it.
   */
  private static final class InstanceHolder {
    private static final ProofreaderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProofreaderViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
