/*
 * Builds SignInViewModel objects for Dagger. The factory keeps a provider of PrefsStore, and each
 * get() call asks that provider for a PrefsStore and passes it to the constructor through
 * newInstance.
 */
package com.lorletro.talkwise.ui.signin;

import com.lorletro.talkwise.app.PrefsStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignInViewModel_Factory implements Factory<SignInViewModel> {
  private final Provider<PrefsStore> userPrefsProvider;

  public SignInViewModel_Factory(Provider<PrefsStore> userPrefsProvider) {
    this.userPrefsProvider = userPrefsProvider;
  }

  @Override
  public SignInViewModel get() {
    return newInstance(userPrefsProvider.get());
  }

  public static SignInViewModel_Factory create(Provider<PrefsStore> userPrefsProvider) {
    return new SignInViewModel_Factory(userPrefsProvider);
  }

  /**
   * Static, so code that already holds a PrefsStore can build the view model without creating a
   * factory or provider.
   */
  public static SignInViewModel newInstance(PrefsStore userPrefs) {
    return new SignInViewModel(userPrefs);
  }
}
