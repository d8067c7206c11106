/*
 * Sets MainActivity's prefsStore field from a PrefsStore provider, either through injectMembers or
 * by passing an existing instance to the static injectPrefsStore.
 */
package com.lorletro.talkwise;

import com.lorletro.talkwise.app.PrefsStore;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<PrefsStore> prefsStoreProvider;

  public MainActivity_MembersInjector(Provider<PrefsStore> prefsStoreProvider) {
    this.prefsStoreProvider = prefsStoreProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<PrefsStore> prefsStoreProvider) {
    return new MainActivity_MembersInjector(prefsStoreProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Calls get() once per injection, so whether repeated injections share one PrefsStore depends
    // on how that binding is scoped.
    injectPrefsStore(instance, prefsStoreProvider.get());
  }

  public static void injectPrefsStore(MainActivity instance, PrefsStore prefsStore) {
    instance.prefsStore = prefsStore;
  }
}
