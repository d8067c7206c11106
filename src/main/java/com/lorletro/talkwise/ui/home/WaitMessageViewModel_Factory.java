/*
 * Builds WaitMessageViewModel, which takes no dependencies; create returns one shared factory from
 * the nested holder, yet each get still constructs a new view model.
 */
package com.lorletro.talkwise.ui.home;

import dagger.internal.Factory;

public final class WaitMessageViewModel_Factory implements Factory<WaitMessageViewModel> {
  @Override
  public WaitMessageViewModel get() {
    return newInstance();
  }

  public static WaitMessageViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WaitMessageViewModel newInstance() {
    return new WaitMessageViewModel();
  }

  private static final class InstanceHolder {
    private static final WaitMessageViewModel_Factory INSTANCE = new WaitMessageViewModel_Factory();
  }
}
