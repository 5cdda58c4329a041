package org.dordetor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.dordetor";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2119000;
  public static final String VERSION_NAME = "2.119.0";
}
