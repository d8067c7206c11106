/*
 * Builds AccountViewModel for injection: get asks the held provider for a PrefsStore and passes it
 * to newInstance.
 */
package com.lorletro.talkwise.ui.account;

import com.lorletro.talkwise.app.PrefsStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountViewModel_Factory implements Factory<AccountViewModel> {
  private final Provider<PrefsStore> userPrefsProvider;

  public AccountViewModel_Factory(Provider<PrefsStore> userPrefsProvider) {
    this.userPrefsProvider = userPrefsProvider;
  }

  @Override
  public AccountViewModel get() {
    // The provider is queried on every call; whether the store is shared depends on how it is
    // bound, but the view model is always new.
    return newInstance(userPrefsProvider.get());
  }

  public static AccountViewModel_Factory create(Provider<PrefsStore> userPrefsProvider) {
    return new AccountViewModel_Factory(userPrefsProvider);
  }

  public static AccountViewModel newInstance(PrefsStore userPrefs) {
    return new AccountViewModel(userPrefs);
  }
}
