package com.rcPatient;

/**
 * The build's constants, as the Android build tool would generate them for this release build.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.rcPatient";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.13.0";
}
