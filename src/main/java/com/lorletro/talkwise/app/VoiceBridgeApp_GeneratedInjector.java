/*
 * Declares the single method a component implements to inject a VoiceBridgeApp instance.
 */
package com.lorletro.talkwise.app;

public interface VoiceBridgeApp_GeneratedInjector {
  void injectVoiceBridgeApp(VoiceBridgeApp voiceBridgeApp);
}
