/*
 * Supplies the application-wide Dagger component and injects VoiceBridgeApp's fields once, at the
 * start of onCreate. The manager is created with the object, and its supplier builds the component
 * around this application as its context. generatedComponent() always goes through that manager.
 */
package com.lorletro.talkwise.app;

import android.app.Application;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The base that Hilt's processor and Gradle plugin would put under VoiceBridgeApp: builds the
 * Dagger component (SingletonC) and injects the application before its onCreate runs.
 */
public abstract class Hilt_VoiceBridgeApp extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * The supplier only says how to build the component; the manager decides when to call it.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerVoiceBridgeApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_VoiceBridgeApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection comes before super.onCreate(), and the flag stops a second onCreate call from
    // injecting again.
    if (!injected) {
      injected = true;
      ((VoiceBridgeApp_GeneratedInjector) generatedComponent())
          .injectVoiceBridgeApp(UnsafeCasts.<VoiceBridgeApp>unsafeCast(this));
    }
    super.onCreate();
  }
}
