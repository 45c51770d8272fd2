package com.calnolix.lockenkeyring;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calnolix.lockenkeyring";
  public static final String BUILD_TYPE = "prod";
  public static final int VERSION_CODE = 54;
  public static final String VERSION_NAME = "1.4.8";
  public static final String FEEDBACK_EMAIL = "feedback@vendor.example";
  public static final String IDP_ENDPOINT = "https://federation.vendor.example/";
  public static final String URL_ENDPOINT = "https://federation.vendor.example/";
}
