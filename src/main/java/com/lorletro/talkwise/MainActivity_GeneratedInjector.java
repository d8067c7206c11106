/*
 * Declares the single method a component implements to inject a MainActivity.
 */
package com.lorletro.talkwise;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
