package com.rcPatient;

/**
 * The build's constants, as the Android build tool would generate them for this development (debug) build.
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.rcPatient";
  public static final String BUILD_TYPE = "debug";
  public static final String VERSION_NAME = "3.13.0";
}
