package br.com.bellalio.minhaoiempresas;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "br.com.bellalio.minhaoiempresas";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "playStore";
  public static final int VERSION_CODE = 17179;
  public static final String VERSION_NAME = "1.7.9";
  public static final String URL_END_POINT = "https://backend.example";
}
