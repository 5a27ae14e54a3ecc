package jp.co.pridatro.chatnow;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jp.co.pridatro.chatnow2";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gyaruruV2";
  public static final int VERSION_CODE = 208;
  public static final String VERSION_NAME = "2.2.208";
  // Fields from product flavor: gyaruruV2
  public static final String FLAVOR_app = "gyaruru";
  public static final String FLAVOR_version = "v2";
}
