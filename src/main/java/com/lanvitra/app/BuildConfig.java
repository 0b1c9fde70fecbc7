package com.lanvitra.app;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String BUILD_TYPE = "debug";
    public static final String APPLICATION_ID = "com.lanvitra.app";
    public static final String API_BASE_URL = "http://10.0.3.2:9003/";
    public static final String SSL_PIN_SHA256 = "";
    public static final int VERSION_CODE = 9;
    public static final String VERSION_NAME = "1.0.8";
}
