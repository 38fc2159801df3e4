/*
 * Build constants for the release build type: the application id, DEBUG off, version code 1 and
 * version name "1.0".
 */
package vivo.pay.util;

public final class SdkConfig {
  // Fields from build type: release
  public static final String APPLICATION_ID = "game.qyg.sdk.vivopay";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
