/*
 * Builds a PrefsStore for injection: get pulls a Context from the held provider and hands it to
 * the static providePrefsStore.
 */
package com.lorletro.talkwise.di;

import android.content.Context;

import com.lorletro.talkwise.app.PrefsStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePrefsStoreFactory implements Factory<PrefsStore> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvidePrefsStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PrefsStore get() {
    return providePrefsStore(contextProvider.get());
  }

  public static AppModule_ProvidePrefsStoreFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvidePrefsStoreFactory(contextProvider);
  }

  public static PrefsStore providePrefsStore(Context context) {
    // checkNotNullFromProvides throws if the module method returns null, so a missing store fails
    // here rather than inside a dependent.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePrefsStore(context));
  }
}
