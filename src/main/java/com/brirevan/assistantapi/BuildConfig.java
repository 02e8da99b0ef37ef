package com.brirevan.assistantapi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.brirevan.assistantapi";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";

  public static final String JenkinsName = "Local";
  public static final String JenkinsRevision = "0";
  public static final String GitBranch = "abc_assistant_sdk";
  public static final String GitSHA = "88d2d32";
  public static final String GitTag = "v1.0.2_authapi-13-g88d2d32";
}
