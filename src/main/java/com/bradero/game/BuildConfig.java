package com.bradero.game;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bradero.hm2clean";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "clean";
  public static final int VERSION_CODE = 120;
  public static final String VERSION_NAME = "8.1";
}
