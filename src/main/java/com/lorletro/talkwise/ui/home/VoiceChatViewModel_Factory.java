/*
 * Builds VoiceChatViewModel for injection: each get fetches a PrefsStore from the held provider
 * and passes it to newInstance.
 */
package com.lorletro.talkwise.ui.home;

import com.lorletro.talkwise.app.PrefsStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoiceChatViewModel_Factory implements Factory<VoiceChatViewModel> {
  private final Provider<PrefsStore> userPrefsProvider;

  public VoiceChatViewModel_Factory(Provider<PrefsStore> userPrefsProvider) {
    this.userPrefsProvider = userPrefsProvider;
  }

  @Override
  public VoiceChatViewModel get() {
    // The view model is always newly constructed; sharing of the PrefsStore is decided by that
    // provider's binding, not here.
    return newInstance(userPrefsProvider.get());
  }

  public static VoiceChatViewModel_Factory create(Provider<PrefsStore> userPrefsProvider) {
    return new VoiceChatViewModel_Factory(userPrefsProvider);
  }

  public static VoiceChatViewModel newInstance(PrefsStore userPrefs) {
    return new VoiceChatViewModel(userPrefs);
  }
}
