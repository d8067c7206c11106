/*
 * Builds ProofreaderViewModel for injection: get obtains a PrefsStore from the held provider and
 * passes it to newInstance.
 */
package com.lorletro.talkwise.ui.proofreader;

import com.lorletro.talkwise.app.PrefsStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProofreaderViewModel_Factory implements Factory<ProofreaderViewModel> {
  private final Provider<PrefsStore> userPrefsProvider;

  public ProofreaderViewModel_Factory(Provider<PrefsStore> userPrefsProvider) {
    this.userPrefsProvider = userPrefsProvider;
  }

  @Override
  public ProofreaderViewModel get() {
    // Every call constructs a new ProofreaderViewModel; whether the PrefsStore behind it is shared
    // depends on how the provider is bound.
    return newInstance(userPrefsProvider.get());
  }

  public static ProofreaderViewModel_Factory create(Provider<PrefsStore> userPrefsProvider) {
    return new ProofreaderViewModel_Factory(userPrefsProvider);
  }

  public static ProofreaderViewModel newInstance(PrefsStore userPrefs) {
    return new ProofreaderViewModel(userPrefs);
  }
}
