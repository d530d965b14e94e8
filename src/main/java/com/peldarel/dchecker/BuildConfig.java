package com.peldarel.dchecker;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.peldarel.dchecker";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "englobal";
  public static final int VERSION_CODE = 1131;
  public static final String VERSION_NAME = "1.1.29";
}
