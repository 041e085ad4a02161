package com.norvobex;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alnotia";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "flavors_alnotia";
  public static final int VERSION_CODE = 17;
  public static final String VERSION_NAME = "1.1.7";
}
