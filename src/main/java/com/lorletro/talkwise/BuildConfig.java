package com.lorletro.talkwise;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.lorletro.talkwise.voicebridge";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "voicebridge";

  public static final int VERSION_CODE = 27100800;

  public static final String VERSION_NAME = "1.0.8";
}
