package com.example.pyrc;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.pyrc";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 34;
  public static final String VERSION_NAME = "1.3.4";
  public static final String AES_KEY = "AES_KEY_16_CHARS";
}
