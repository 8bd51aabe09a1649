package com.book;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "biblia.cornilescu.romana.romanian.bible";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 640;
  public static final String VERSION_NAME = "6.4";
}
