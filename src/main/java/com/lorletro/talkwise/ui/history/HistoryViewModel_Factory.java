/*
 * Builds HistoryViewModel for injection by taking a PrefsStore from the held provider on each get
 * and handing it to newInstance.
 */
package com.lorletro.talkwise.ui.history;

import com.lorletro.talkwise.app.PrefsStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryViewModel_Factory implements Factory<HistoryViewModel> {
  private final Provider<PrefsStore> userPrefsProvider;

  public HistoryViewModel_Factory(Provider<PrefsStore> userPrefsProvider) {
    this.userPrefsProvider = userPrefsProvider;
  }

  @Override
  public HistoryViewModel get() {
    // A fresh HistoryViewModel comes back on every call; whether the PrefsStore is shared depends
    // on how that provider is bound.
    return newInstance(userPrefsProvider.get());
  }

  public static HistoryViewModel_Factory create(Provider<PrefsStore> userPrefsProvider) {
    return new HistoryViewModel_Factory(userPrefsProvider);
  }

  public static HistoryViewModel newInstance(PrefsStore userPrefs) {
    return new HistoryViewModel(userPrefs);
  }
}
