package com.zenmebex.swiftfinder;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zenmebex.safetyabroad";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zenOverseas";
  public static final int VERSION_CODE = 72;
  public static final String VERSION_NAME = "2.5.1";
  public static final String GSC_API_URL = "https://api-gateway.example/api_be/"+"release"+"/v2/v201/";
  public static final String ALI_API_URL = "https://api-cn.example/api_be/"+"release"+"/v2/v201/";
  public static final String CN_API_URL = "https://app-api.example/app-api/";
  public static final String VERSION_CHECK_URL = "https://settings.example/"+"android-version.json";
  public static final String WEBSOCKET_URL = "wss://websocket.example/"+"release";
  public static final int CHANNEL_CODE = 1;
  public static final String APP_NAME = "SafetyAbroad";
}
