/*
 * Builds TravelTranslatorViewModel objects for Dagger from a PrefsStore. The instance factory
 * reads its stored provider on every get() call, and the static newInstance does the constructor
 * call for both paths.
 */
package com.lorletro.talkwise.ui.travel;

import com.lorletro.talkwise.app.PrefsStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TravelTranslatorViewModel_Factory implements Factory<TravelTranslatorViewModel> {
  private final Provider<PrefsStore> userPrefsProvider;

  public TravelTranslatorViewModel_Factory(Provider<PrefsStore> userPrefsProvider) {
    this.userPrefsProvider = userPrefsProvider;
  }

  @Override
  public TravelTranslatorViewModel get() {
    // The provider is read here rather than in the constructor, so no PrefsStore is requested
    // until a view model is actually built.
    return newInstance(userPrefsProvider.get());
  }

  public static TravelTranslatorViewModel_Factory create(
      Provider<PrefsStore> userPrefsProvider) {
    return new TravelTranslatorViewModel_Factory(userPrefsProvider);
  }

  public static TravelTranslatorViewModel newInstance(PrefsStore userPrefs) {
    return new TravelTranslatorViewModel(userPrefs);
  }
}
