/*
 * Exposes the TravelTranslatorViewModel key string as a Factory<String>. Both get() and the static
 * provide() delegate to KeyModule.provide, and create() hands back one shared instance.
 */
package com.lorletro.talkwise.ui.travel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TravelTranslatorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static TravelTranslatorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if KeyModule.provide returns null.
    return Preconditions.checkNotNullFromProvides(TravelTranslatorViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Class initialization runs once, so every create() call returns the same object.
   */
  private static final class InstanceHolder {
    private static final TravelTranslatorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TravelTranslatorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
