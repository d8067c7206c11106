/*
 * Supplies the WaitMessageViewModel key string as a Factory: get and provide both return
 * KeyModule.provide's result after a null check, and create returns a single shared instance.
 */
package com.lorletro.talkwise.ui.home;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WaitMessageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static WaitMessageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(WaitMessageViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Nested holder so the shared instance is only built when create first reads it.
   */
  private static final class InstanceHolder {
    private static final WaitMessageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WaitMessageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
