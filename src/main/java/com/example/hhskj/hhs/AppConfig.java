/*
 * Compile-time build constants: application id, release build type, distribution flavor, version
 * code 6 and name 1.0.6, with DEBUG and FLAG_ENABLED both false.
 */
package com.example.hhskj.hhs;

public final class AppConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.hhskj.hhs";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyongbao";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.0.6";
  public static final boolean FLAG_ENABLED = false;
}
